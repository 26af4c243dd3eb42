// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy;

/** An open repository session: its user and its session in the CMS. */
public class InternalSessionInfo {
    public final String userName;
    public final int connectionId;

    public InternalSessionInfo(String userName, int connectionId) {
        this.userName = userName;
        this.connectionId = connectionId;
    }
}
