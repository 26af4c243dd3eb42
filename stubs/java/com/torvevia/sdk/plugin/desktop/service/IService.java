// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.service;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

/** A service; its id sets name the services it depends on, its installs, containers and hosts. */
public interface IService extends IInfoObject {
    void setDescription(String description, Locale locale);
    Collection getParentService();
    Set getServiceInstalls();
    Set getContainers();
    Set getServiceHosts();
    IConfigProperties getConfigProps();
    IConfigProperties addConfigProps();
}
