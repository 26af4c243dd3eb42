// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

public class SessionSpec {
    public String domain;
    public String userName;
    public String userPass;
    public String authMode;
    public boolean mustLogoff;
    public String appName;

    public void domain(String domain) {
        this.domain = domain;
    }

    public void userName(String userName) {
        this.userName = userName;
    }

    public void userPass(String userPass) {
        this.userPass = userPass;
    }

    public void authMode(String authMode) {
        this.authMode = authMode;
    }

    public void mustLogoff(boolean mustLogoff) {
        this.mustLogoff = mustLogoff;
    }

    public void appName(String appName) {
        this.appName = appName;
    }
}
