/*
 * Calls startAllServers on the session and echoes that the expected state for all servers except
 * the CMS is now Running.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.shell.CommandLine;

public class ExecuteStartAllServers extends AdminInterpreterCommand
{
    public ExecuteStartAllServers()
    {
        super("start_all_srv", null, "start all the servers, except the CMS", 0, 0, null);
    }

    public void invoke(CommandLine cmdline) throws Exception
    {
        session.startAllServers();
        echo("expected state for all servers except the CMS"
             + " has been set to Running");
    }
}
