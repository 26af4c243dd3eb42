/*
 * Template for commands that act on one server. invoke resolves an optional service from svc_id or
 * svc, then a server by id or name from srv, srv_id or the first positional argument, and passes
 * that server to invokeOnServer, which subclasses override.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.admin.AdminService;
import com.torvevia.server.shell.CommandLine;

public class AdminOnServerInterpreterCommand extends AdminInterpreterCommand {	
	public AdminOnServerInterpreterCommand(final String cmdName, 
		final String cmdUsage, 
		final String cmdDescription,
		final int minArguments,
		final int maxArguments, 
		final AdminServerFactory factory)	{
		
		super(cmdName, cmdUsage, cmdDescription, minArguments, maxArguments, factory);

		addDeprecatedOption("srv", "server name");
		addDeprecatedOption("srv_id", "server id");

		addOption("svc", "service name");
		addOption("svc_id", "service id");
	}
	
	/**
	 * The default ignores the command line, so subclasses may override either overload.
	 */
	protected void invokeOnServer(final AdminServer admServer, final CommandLine cmdLine) throws Exception {
		invokeOnServer(admServer);
	}

	protected void invokeOnServer(final AdminServer admServer) throws Exception {
		throw new Exception("not implemented");
	}

	public void invoke(final CommandLine cmdLine) throws Exception {		
		AdminService	serviceInstance	= null;
		
		// svc_id wins over svc when both are given. With neither, the service stays null.
		if (cmdLine.hasOption("svc_id") == true) {
			final String serviceIdString = cmdLine.getStringOption("svc_id");
			
			try {
				serviceInstance = session.getService(Integer.parseInt(serviceIdString));
				
			} catch(final NumberFormatException parserException) {
				throw new Exception(serviceIdString + ": invalid server id");
			}

		} else if (cmdLine.hasOption("svc") == true) {
			final String serviceNameString = cmdLine.getStringOption("svc");
			
			serviceInstance = session.getService(serviceNameString);
		}
		
		// Throws when no server is named by an option or by the first argument.
		final String serverName = getStringArgOrOption(cmdLine, 0, "srv", "srv_id");
		invokeOnServer(getServer(serverName, serviceInstance), cmdLine);
	}
}
