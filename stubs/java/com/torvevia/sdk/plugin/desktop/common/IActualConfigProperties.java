// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.common;

/** The configuration properties in effect in a running server. */
public interface IActualConfigProperties extends IConfigProperties {
}
