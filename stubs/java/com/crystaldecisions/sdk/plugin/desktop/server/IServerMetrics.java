// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.plugin.desktop.server;

import com.torvevia.sdk.plugin.desktop.common.IMetrics;

import java.util.Set;

/** The metrics of a server, grouped by service interface name. */
public interface IServerMetrics {
    IMetrics getMetrics(String interfaceName);
    Set getServiceInterfaceNames();
}
