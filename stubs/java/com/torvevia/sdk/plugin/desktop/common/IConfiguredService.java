// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.common;

/** A service as a server hosts it, with its own configuration. */
public interface IConfiguredService {
    IConfigProperties getConfigProps();
    IActualConfigProperties getActualConfigProps();
}
