// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.plugin.desktop.server;

/** The process that runs a server. */
public interface IServerContainer {
    IExecProps getExecProps();
}
