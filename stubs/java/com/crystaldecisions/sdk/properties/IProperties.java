// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.properties;

/** A bag of properties; null for a name it does not hold. */
public interface IProperties {
    IProperty getProperty(Object name);
}
