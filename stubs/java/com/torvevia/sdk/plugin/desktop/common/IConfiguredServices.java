// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/** The services that a server hosts, by service id. */
public interface IConfiguredServices {
    IConfiguredService get(int serviceId);
    Set getConfiguredServiceIDs();
    void add(int serviceId);
}
