// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.plugin.desktop.server;

/** The command line arguments of a server process. */
public interface IExecProps {
    String getArgs();
    void setArgs(String args);
}
