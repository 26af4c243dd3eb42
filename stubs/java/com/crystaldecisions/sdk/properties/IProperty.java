package com.crystaldecisions.sdk.properties;

// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
public interface IProperty {
    Object getValue();
}
