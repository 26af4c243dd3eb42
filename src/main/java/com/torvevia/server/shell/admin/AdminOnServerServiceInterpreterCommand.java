/*
 * Template for commands on a server within a named service. The service comes from svc, svc_id or
 * the first argument, and the server from srv, srv_id or the second argument, each resolved by id
 * or name. Because it extends the parameter command, subclasses also have printParameters.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.admin.AdminService;
import com.torvevia.server.shell.CommandLine;

public class AdminOnServerServiceInterpreterCommand extends AdminParameterInterpreterCommand {	
	public AdminOnServerServiceInterpreterCommand(final String cmdName, 
		final String cmdUsage, 
		final String cmdDescription,
		final int minArguments,
		final int maxArguments, 
		final AdminServerFactory factory)	{
		
		super(cmdName, cmdUsage, cmdDescription, minArguments, maxArguments, factory);
		
		addDeprecatedOption("srv", "server name");
		addDeprecatedOption("srv_id", "server id");

		addDeprecatedOption("svc", "service name");
		addDeprecatedOption("svc_id", "service id");
	}
	
	protected void invokeOnServer(final AdminServer admServer, final CommandLine cmdLine) throws Exception {
		invokeOnServer(admServer);
	}

	protected void invokeOnServer(final AdminServer admServer) throws Exception {
		throw new Exception("not implemented");
	}

	public void invoke(final CommandLine cmdLine) throws Exception {
		final String serviceName = getStringArgOrOption(cmdLine, 0, "svc", "svc_id");
		final AdminService serviceInstance = getService(serviceName);
		
		final String serverName	= getStringArgOrOption(cmdLine, 1, "srv", "srv_id");
		final AdminServer serverInstance = getServer(serverName, serviceInstance);
		
		// With maxArgs from 0 to 2, the one-argument invokeOnServer is called. With 3 or more, or
		// a negative maxArgs, the command line is passed as well.
		if (getMaxArgs() >= 0 && getMaxArgs() <= 2) {
			invokeOnServer(serverInstance);
			
		} else {
			invokeOnServer(serverInstance, cmdLine);
		}
	}
}
