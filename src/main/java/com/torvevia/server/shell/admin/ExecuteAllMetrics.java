/*
 * Command all_metrics prints every metric of one server, or only those of the interface named by
 * iface.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.shell.CommandLine;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerMetrics;

public class ExecuteAllMetrics extends AdminMetricInterpreterCommand {
	
	public ExecuteAllMetrics(final AdminServerFactory factory) {
		// Takes exactly one argument, the server, which the inherited invoke resolves.
		super("all_metrics", "SERVER", "display the value of all metrics", 1, 1, factory);
		
		addOption("iface", "interface name");
	}
	
	protected void invokeOnServer(final AdminServer admServer, final CommandLine cmdLine) throws Exception {
		echo("metrics for the server instance '" + admServer.getName() + " :"); 
		
		final IServerMetrics serverMetrics = admServer.getServerMetrics();
		
		// With iface, only that interface is listed. Otherwise every interface is listed, with
		// ISGeneralAdmin first.
		if (cmdLine.hasOption("iface") == true) {
			printInterfaceMetrics(serverMetrics, cmdLine.getStringOption("iface"));
		} else {
			printMetrics(serverMetrics);
		}
	}
}
