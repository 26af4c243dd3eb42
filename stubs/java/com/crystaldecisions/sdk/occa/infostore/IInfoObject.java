// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject {
    int getID();
    String getKind();
    String getTitle();
    void setTitle(String title);
    String getDescription();
    void setParentID(int parentId);
    IProperties properties();
    void save() throws SDKException;
    void deleteNow() throws SDKException;
}
