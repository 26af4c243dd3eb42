/*
 * Restarts each server instance named in the arguments.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;

/**
 * Restarts a server
 *
 */
public class ExecuteRestartServer extends AdminOnServersInterpreterCommand
{
    public ExecuteRestartServer()
    {
        super("restart_srv",
            "[SRV_NAME_ID ...]",
            "restart a server instance in the cluster defined in the CMS"
               + " of the current session");
    }

    protected void invokeOnServer(AdminServer aserv)
       throws Exception
    {
        // The name is echoed before restart, so the output shows which server was being handled if
        // restart throws.
        echo("restarting "+aserv.getName());
        aserv.restart();
    }
}
