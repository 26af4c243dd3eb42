/*
 * Lists every service known to the session, printing the count followed by one line per service.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.ServiceInfo;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;

public class ExecuteListServices extends AdminInterpreterCommand
{
    public ExecuteListServices()
    {
        super("svc_list", null, "list all services", 0, 0, null);
    }

    public void invoke(CommandLine cmdline) throws Exception
    {
        Collection services = session.getServiceList();
        echo("services count : "+services.size());

        for (Iterator it = services.iterator(); it.hasNext();)
        {
            ServiceInfo si = (ServiceInfo)it.next();
            // Each line has the form "- [id] name", the same id that get_id -svc can save.
            echo("- ["+si.getId()+"] "+si.getName());
        }
    }
}
