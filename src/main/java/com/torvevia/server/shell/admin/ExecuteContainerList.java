/*
 * Command container_list prints the number of ServiceContainers in the open session, then one [ID]
 * NAME line for each. With details, it also prints each container's server kind, description and
 * services.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminContainer;
import com.torvevia.server.admin.AdminService;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;

public class ExecuteContainerList extends AdminInterpreterCommand {
	
	public ExecuteContainerList() {
		super("container_list", "SERVER", "display the service container list", 0, 0, null);
		
		addBooleanOption("details", "display the container list details");
	}
	
	public void invoke(final CommandLine cmdLine) throws Exception {
		// details is a boolean flag, so only its presence matters.
		final boolean detailsOn = cmdLine.hasOption("details");
		
		final Collection containerList = session.getContainerList();
		
		newline();
		// The count is printed before the list, between blank lines.
		echo("Service Containers count : " + containerList.size());
		newline();
		
		for(final Iterator it = containerList.iterator(); it.hasNext(); ) {
			final AdminContainer container = (AdminContainer)it.next();
			
			echo("[" + container.getId() + "] " + container.getName());
			
			// For each container, this block prints the same details and service rows as
			// container_info, without the blank lines around them.
			if (detailsOn == true) {
				echo("	- server kind : " + container.getServerKind());
				echo("	- description : " + container.getDescription());
				
				final Collection serviceInstanceList = container.getServices();
				
				echo("	- defined services count : " + serviceInstanceList.size());
				
				for(final Iterator it_svc = serviceInstanceList.iterator(); it_svc.hasNext(); ) {
					final AdminService serviceInstance = (AdminService)it_svc.next();
					
					echo("		- [" + serviceInstance.getId() + "] " + serviceInstance.getName());
				}
			}
		}
	}
}
