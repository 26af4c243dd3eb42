// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

/** The answer to a logon: the token that names the session in later calls. */
public class SessionInfo {
    private final String logonToken;

    public SessionInfo(String logonToken) {
        this.logonToken = logonToken;
    }

    public String logonToken() {
        return logonToken;
    }
}
