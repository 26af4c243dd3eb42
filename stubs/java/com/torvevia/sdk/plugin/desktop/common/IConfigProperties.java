// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.common;

/** Named configuration properties; a property's value may itself be a group of properties. */
public interface IConfigProperties {
    String[] getPropNames();
    IConfigProperty getProp(String name);
    IConfigProperty addProp(String name);
}
