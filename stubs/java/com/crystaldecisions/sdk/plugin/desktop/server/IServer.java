// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.plugin.desktop.server;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;

public interface IServer extends IInfoObject {
    String getName();
    boolean isAlive();
    boolean isDisabled();
    int getPID();
    String getCurrentCommandLine();
    void setFriendlyName(String name);
    void setServerKind(String kind);
    void setDisabled(boolean disabled);
    void setAutoBoot(boolean autoBoot);
    void setExpectedRunState(ExpectedRunState state);
    void setDescription(String description);
    void setContainer(int containerId);
    void setEnterpriseNode(int nodeId);
    IConfiguredServices getHostedServices();
    IServerContainer getContainer();
    IServerMetrics getMetrics() throws SDKException;
    Object getServerAdmin() throws SDKException;
}
