// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.plugin.desktop.server;

/** The run state that a server is asked to reach when it is saved. */
public enum ExpectedRunState {
    RUNNING, STOPPED, RESTART, UNMANAGED
}
