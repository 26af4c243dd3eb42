/*
 * Starts each server instance named in the arguments.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;

/**
 * Start a server
 *
 */
public class ExecuteStartServer extends AdminOnServersInterpreterCommand
{
    public ExecuteStartServer()
    {
        super("start_srv",
            "[SRV_NAME_ID ...]",
            "start a server instance in the cluster defined in the CMS"
               + " of the current session");
    }

    protected void invokeOnServer(AdminServer aserv)
        throws Exception
    {
        // Echoing first shows which server was being handled if start throws.
        echo("starting "+aserv.getName());
        aserv.start();
    }
}
