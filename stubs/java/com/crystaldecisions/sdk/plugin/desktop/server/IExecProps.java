package com.crystaldecisions.sdk.plugin.desktop.server;

// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
/** The command line arguments of a server process. */
public interface IExecProps {
    String getArgs();
    void setArgs(String args);
}
