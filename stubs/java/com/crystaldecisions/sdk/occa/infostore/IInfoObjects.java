// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

public interface IInfoObjects {
    int size();
    Object get(int index);
    int getResultSize();
    IInfoObject add(IPluginInfo pluginInfo) throws SDKException;
    IInfoObject add(String kind) throws SDKException;
}
