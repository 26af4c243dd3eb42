// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.install;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/** A deployed installation, under parent id 53. */
public interface IInstall extends IInfoObject {
}
