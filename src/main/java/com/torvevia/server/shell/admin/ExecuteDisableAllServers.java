/*
 * Command disable_all_srv takes no arguments and hands the whole job to the open session's
 * disableAllServers.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.shell.CommandLine;

public class ExecuteDisableAllServers extends AdminInterpreterCommand {
	
	public ExecuteDisableAllServers() {
		super("disable_all_srv", null, "disable all the servers, except the CMS", 0, 0, null);
	}
	
	public void invoke(final CommandLine cmdLine) throws Exception {
		// disable all servers on the cluster
		session.disableAllServers();
	}
}
