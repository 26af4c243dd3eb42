// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.occa.pluginmgr;

/** Describes a kind of object that a new info object collection can create. */
public interface IPluginInfo {
    String getKind();
}
