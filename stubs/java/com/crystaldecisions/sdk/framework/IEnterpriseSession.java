// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

public interface IEnterpriseSession {
    String getCMSName();
    IUserInfo getUserInfo();
    Object getService(String name) throws SDKException;
    Object getService(String server, String name) throws SDKException;
    IPluginMgr getPluginManager() throws SDKException;
    void logoff();
}
