/*
 * Template for commands applied to several servers at once. Each positional argument, plus the
 * srv, srv_id and srv_ids options, names one or more servers, and invokeOnServer runs once per
 * server found, in that order. With re set, names from the arguments and from srv are treated as
 * regular expressions and matched against the session's server list.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.admin.ServerInfo;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

public class AdminOnServersInterpreterCommand extends AdminInterpreterCommand {	
	public AdminOnServersInterpreterCommand(final String cmdName, 
		final String cmdUsage, 
		final String cmdDescription) {
		
		// Accepts zero positional arguments. With none and no server option, invoke does nothing.
		super(cmdName, cmdUsage, cmdDescription, 0, - 1, new AdminServerFactory());

		addBooleanOption("re", "use regular expression for server names");

		addDeprecatedOption("srv", "server name");
		addDeprecatedOption("srv_id", "server id");
		addDeprecatedOption("srv_ids", "comma separated list of service ids");
	}
	
	protected void invokeOnServer(final AdminServer admServer, final CommandLine cmdLine) throws Exception {
		invokeOnServer(admServer);
	}

	protected void invokeOnServer(final AdminServer admServer) throws Exception {
		throw new Exception("not implemented");
	}
	
	/**
	 * Without a list, the text is used as one id or name. With a list, every server whose whole
	 * name matches the pattern is acted on, so web.* matches web01 but not myweb, and no match
	 * means no action.
	 */
	protected void expandAndInvokeOnServer(final String serverNameOrPattern,
											final Collection admServerList, 
											final CommandLine cmdLine) throws Exception {
		
		if (admServerList == null) {
			invokeOnServer(getServer(serverNameOrPattern, null), cmdLine);
			
		} else {
			final Pattern pattern = Pattern.compile(serverNameOrPattern);
			
			for (final Iterator it = admServerList.iterator(); it.hasNext(); ) {
				final ServerInfo serverInfo = (ServerInfo)it.next();
				final String serverName = serverInfo.getName();
				
				if (pattern.matcher(serverName).matches()) {
					invokeOnServer(getServer(serverName, null), cmdLine);
				}
			}	
		}
	}
	
	public void invoke(final CommandLine cmdLine) throws Exception {
		Collection serverList = null;
		
		if (cmdLine.hasOption("re") == true) {
			serverList = session.getServerList();
		}
		
		for(final Iterator it = cmdLine.iterator(); it.hasNext(); ) {
			final String serverNameOrPattern = (String)it.next();
			
			expandAndInvokeOnServer(serverNameOrPattern, serverList, cmdLine);
		}
		
		if (cmdLine.hasOption("srv") == true) {
			expandAndInvokeOnServer(cmdLine.getStringOption("srv"), serverList, cmdLine);
		}
		
		if (cmdLine.hasOption("srv_id") == true) {
			// srv_id is never pattern-expanded, even when re is set.
			invokeOnServer(getServer(cmdLine.getStringOption("srv_id"), null), cmdLine);
		}
		
		if (cmdLine.hasOption("srv_ids") == true) {
			// Each comma-separated piece is resolved by id or name, like any other server text.
			final Vector srv_ids = CommandLine.splitString(cmdLine.getStringOption("srv_ids"), ",");
			
			for(final Iterator it = srv_ids.iterator(); it.hasNext(); ) {
				final String serverIdString = (String)it.next();
				
				invokeOnServer(getServer(serverIdString, null), cmdLine);
			}
		}
	}
}
