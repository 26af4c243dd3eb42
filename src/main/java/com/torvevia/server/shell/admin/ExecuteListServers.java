/*
 * Lists every server in the session, split into running and stopped groups. The total count is
 * printed first. Servers are then sorted into two collections by isAlive, and each group is
 * printed with its own count, showing id, name and enabled or disabled state.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.ServerInfo;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ExecuteListServers extends AdminInterpreterCommand
{
    public ExecuteListServers()
    {
        super("srv_list", null, "list all servers", 0, 0, null);
    }

    public void invoke(CommandLine cmdline) throws Exception
    {
        Collection servers = session.getServerList();
        echo("Servers count : "+servers.size());

        Iterator it = servers.iterator();

        // Separate collections let each group be printed under its own heading with its own count;
        // both keep the order of the session list.
        Collection running_servers = new Vector();
        Collection off_servers = new Vector();

        while (it.hasNext())
        {
            ServerInfo server = (ServerInfo)it.next();

            // Only isAlive picks the group; the disabled flag is just shown, so a disabled server
            // that is alive still appears under running.
            if (server.isAlive())
            {
                running_servers.add(server);
            }
            else
            {
                off_servers.add(server);
            }
        }

        newline();
        echo("Running Servers : (count = "+running_servers.size()+")");
        for (it = running_servers.iterator(); it.hasNext();)
        {
            ServerInfo si = (ServerInfo)it.next();

            echo("\t- ["+si.getId()+"] "+si.getName()
                 +" ("+(si.isDisabled() ? "disabled" : "enabled")+")"
            );
        }

        echo("Stopped Servers : (count = "+off_servers.size()+")");
        for (it = off_servers.iterator(); it.hasNext();)
        {
            ServerInfo si = (ServerInfo)it.next();

            echo("\t- ["+si.getId()+"] "+si.getName()
                 +" ("+(si.isDisabled() ? "disabled" : "enabled")+")"
            );
        }
    }
}
