/*
 * Calls stopAllServers on the session and echoes that the expected state for all servers except
 * the CMS is now NotRunning.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.shell.CommandLine;

public class ExecuteStopAllServers extends AdminInterpreterCommand
{
    public ExecuteStopAllServers()
    {
        super("stop_all_srv", null, "stop all the servers, except the CMS", 0, 0, null);
    }

    public void invoke(CommandLine cmdline) throws Exception
    {
        session.stopAllServers();
        echo("expected state for all servers except the CMS"
             + " has been set to NotRunning");
    }
}
