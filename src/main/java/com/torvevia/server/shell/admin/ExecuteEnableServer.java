/*
 * Command enable_srv enables each server named by argument, option or pattern, one at a time,
 * through the inherited invoke.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;

public class ExecuteEnableServer extends AdminOnServersInterpreterCommand {
	
	public ExecuteEnableServer() {
		super("enable_srv", 
				"[SRV_NAME_ID ...]", 
				"enable a server instance in the cluster defined in the CMS of the current session");
	}
	
	protected void invokeOnServer(final AdminServer admServer) throws Exception {
		admServer.enable();
	}
}
