// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.plugin.desktop.connection;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Date;

/** An open session of the CMS. */
public interface IConnection extends IInfoObject {
    String getAuthenticationMethod();
    Date getLastAccess();
    Date getLastLogon();
    String getUserAlias();
    String getUserID();
}
