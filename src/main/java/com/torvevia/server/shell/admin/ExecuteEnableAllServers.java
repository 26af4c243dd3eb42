/*
 * Command enable_all_srv takes no arguments and hands the whole job to the open session's
 * enableAllServers.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.shell.CommandLine;

public class ExecuteEnableAllServers extends AdminInterpreterCommand {
	
	public ExecuteEnableAllServers() {
		super("enable_all_srv", null, "enable all the servers, except the CMS", 0, 0, null);
	}
	
	public void invoke(final CommandLine cmdLine) throws Exception {
		// enable all servers on the cluster
		session.enableAllServers();
	}
}
