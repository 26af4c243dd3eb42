/*
 * Stops each named server instance. With the -unmanage flag, it also marks the server as
 * unmanaged.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.shell.CommandLine;

public class ExecuteStopServer extends AdminOnServersInterpreterCommand
{
    public ExecuteStopServer()
    {
        super("stop_srv",
            "[SRV_NAME_ID ...]",
            "stop a server instance in the cluster defined in the CMS"
               + " of the current session");
        addBooleanOption("unmanage", "set the server as unmanaged " + 
            "(not longer controlled by the SIA)");
    }

    protected void invokeOnServer(AdminServer aserv, CommandLine cmdline)
        throws Exception
    {
       echo("stopping "+aserv.getName());

       aserv.stop();

       // Unmanaging happens only after stop returns, so a stop that throws leaves the server
       // managed.
       if (cmdline.hasOption("unmanage"))
       {
           aserv.setAsUnmanaged();
       }
     }
}
