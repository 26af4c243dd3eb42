// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISessionMgr {
    IEnterpriseSession logon(String user, String password, String cmsName, String authentication) throws SDKException;
}
