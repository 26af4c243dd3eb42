/*
 * Command container_info looks up one ServiceContainer by the id option. It prints the container's
 * id, name, server kind, description and the services it holds, framed by blank lines.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminContainer;
import com.torvevia.server.admin.AdminService;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;

public class ExecuteContainerInfo extends AdminInterpreterCommand {
	
	public ExecuteContainerInfo() {
		// Takes no positional arguments, so the container is chosen only by the id option.
		super("container_info", "SERVER", "display the service container list", 0, 0, null);
		
		addIntegerOption("id", "if of the container to be displayed");
	}
	
	public void invoke(final CommandLine cmdLine) throws Exception {
		final int containerId = cmdLine.getIntegerOption("id");
		
		final AdminContainer containerInstance = session.getContainerInfo(containerId);
		
		newline();
		echo("[" + containerInstance.getId() + "] " + containerInstance.getName());
		echo("	- server kind : " + containerInstance.getServerKind());
		echo("	- description : " + containerInstance.getDescription());
		
		final Collection serviceInstanceList = containerInstance.getServices();
		
		echo("	- defined services count : " + serviceInstanceList.size());
		
		// Each service prints indented as [ID] NAME. An empty container prints a count of 0 and no
		// rows.
		for(final Iterator it = serviceInstanceList.iterator(); it.hasNext(); ) {
			final AdminService serviceInstance = (AdminService)it.next();
			
			echo("		- [" + serviceInstance.getId() + "] " + serviceInstance.getName());
		}
		
		newline();
	}
}
