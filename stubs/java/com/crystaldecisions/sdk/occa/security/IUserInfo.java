// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.occa.security;

public interface IUserInfo {
    String getUserName();
    String getAuthenMethod();
}
