/*
 * Prints details for each named server instance. The details are its id and name, started or
 * stopped state, enabled status, process id when running, and the services it hosts.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminService;
import com.torvevia.server.admin.ServerInfo;

public class ExecuteServerInfo extends AdminOnServersInterpreterCommand
{
    public ExecuteServerInfo()
    {
        super("srv_info", "[SRV_NAME_ID ...]", "info on specific server instances");
    }

    protected void invokeOnServer(AdminServer aserv)
        throws Exception
    {
        // State flags and id come from the session's ServerInfo, looked up by the server's name
        // rather than read from aserv.
        ServerInfo si = session.getServerInfo(aserv.getName());

        String str_state = si.isAlive() ? "started" : "stopped";
        String str_status = si.isDisabled() ? "disabled" : "enabled";

        echo("- ["+si.getId()+"] "+si.getName());

        final String indent = "        ";
        echo(indent+"status:   "+str_state+" - "+str_status);
        // A pid is printed only for a started server.
        if (si.isAlive())
        {
            echo(indent+"pid:      "+aserv.getPid());
        }

        int[] service_ids = aserv.getServiceIds();

        // The services heading is left out entirely when the server hosts no service ids.
        if (service_ids.length != 0)
        {
            echo(indent+"services:");

            for (int i=0; i < service_ids.length; ++i)
            {
                // Each hosted id is resolved through the session to get the service's name.
                AdminService  service = session.getService(service_ids[i]);
                echo("          . ["+service.getId()+"] "+service.getName());
            }
        }
    }
}
