// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.servicecontainer;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Map;
import java.util.Set;

/** A kind of server process and the ids of the services it can run. */
public interface IServiceContainer extends IInfoObject {
    String getServerKind();
    Set getServices();
    Map getContainerInstalls();
}
