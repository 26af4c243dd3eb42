/*
 * Command disable_srv disables each server named by argument, option or pattern, one at a time,
 * through the inherited invoke.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;

public class ExecuteDisableServer extends AdminOnServersInterpreterCommand {
	
	public ExecuteDisableServer() {
		super("disable_srv", 
				"[SRV_NAME_ID ...]", 
				"disable a server instance in the cluster defined in the CMS of the current session");
	}
	
	protected void invokeOnServer(final AdminServer admServer) throws Exception {
		admServer.disable();
	}
}
