package com.crystaldecisions.sdk.occa.security;

// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
public interface IUserInfo {
    String getUserName();
    String getAuthenMethod();
}
