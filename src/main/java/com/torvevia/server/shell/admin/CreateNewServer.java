/*
 * Command create_srv builds a ServerSpec from the container_id, node_name and srv_name options. It
 * then asks the open session to create the server instance and echoes the new server's name and
 * id.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.ServerSpec;
import com.torvevia.server.shell.CommandLine;

public class CreateNewServer extends AdminInterpreterCommand {
	
	public CreateNewServer() {
		// Takes no positional arguments and has no factory, so it must not call getServer.
		super("create_srv", "SERVER", "create a new server instance", 0, 0, null);
		
		addIntegerOption("container_id", "");
		addOption("node_name", "");
		addOption("srv_name", "");
		
	}
	
	public void invoke(final CommandLine cmdLine) throws Exception {
		final int		containerId = cmdLine.getIntegerOption("container_id");
		final String	nodeName = cmdLine.getStringOption("node_name");
		final String	serverName = cmdLine.getStringOption("srv_name");

		echo("creating a new server on node '" + nodeName + "' with name '" + serverName + "'...");
		
		final ServerSpec serverSpecification = new ServerSpec();
		serverSpecification.setContainerId(containerId);
		serverSpecification.setNodeName(nodeName);
		serverSpecification.setServerName(serverName);

		final AdminServer adminServer = session.createServerInstance(serverSpecification);
		
		// The name and id come from the returned server, while the node is read back from the
		// spec.
		echo("server '" + adminServer.getName() + "' created on node '" + serverSpecification.getNodeName() + "' with id " + adminServer.getId());
	}	
}
