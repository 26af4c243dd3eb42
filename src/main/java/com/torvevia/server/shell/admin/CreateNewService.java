/*
 * Command create_svc creates a service from a ServiceSpec built from options. It then optionally
 * links the service to a ServiceContainer and to a Server instance, echoing progress at each step.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminContainer;
import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminService;
import com.torvevia.server.admin.ServiceSpec;
import com.torvevia.server.shell.CommandLine;

public class CreateNewService extends AdminInterpreterCommand {
	
	/**
	 * Takes no positional arguments and has no factory, so every input comes from options.
	 */
	public CreateNewService() {
		super("create_svc", 
						"SERVICE", 
						"create a new service in an existing Install. If ServiceContainer and Server are specified, the service will be linked to them",
						0, 
						0, 
						null);
		
		// svc_name, svc_desc and install_name are read without defaults.
		addOption("svc_name", "name for the new service");
		addOption("svc_desc", "description for the new service");
		addOption("install_name", "name of the Install");
		addOption("svc_cfg", "path to the XML file containing the configuration for the service to be created");
		
		addIntegerOption("sc_id", "id of the ServiceContainer to link with the new service");
		addIntegerOption("srv_id", "id of the Server to link with the new service");
	}
	
	public void invoke(final CommandLine cmdLine) throws Exception {
		final String	svcName = cmdLine.getStringOption("svc_name");
		final String	svcDescription = cmdLine.getStringOption("svc_desc");
		final String	installName = cmdLine.getStringOption("install_name");
		// svc_cfg is optional. sc_id and srv_id default to 0, which is taken to mean the option
		// was not given.
		final String	svcCfgFileName = cmdLine.getStringOption("svc_cfg", "");
		final int	containerId = cmdLine.getIntegerOption("sc_id", 0);
		final int	serverId = cmdLine.getIntegerOption("srv_id", 0);

		echo("creating the service '" + svcName + "' on Install '" + installName + "'...");
		
		final ServiceSpec serviceSpecification = new ServiceSpec();
		serviceSpecification.setDescription(svcDescription);
		serviceSpecification.setName(svcName);
		serviceSpecification.setInstallName(installName);
		serviceSpecification.setConfig(svcCfgFileName);

		// The service exists from here on, so if a later link step throws, it remains created but
		// unlinked.
		final AdminService adminService = session.createService(serviceSpecification);
		
		echo("service created with id " + adminService.getId());
		
		// see if a container was specified
		if (containerId != 0) {
			echo("linking the service '" + svcName + "' to the ServiceContainer having id " + containerId);
			
			// The container link runs before the server link, and both run when both ids are
			// non-zero.
			final AdminContainer containerInstance = session.getContainerInfo(containerId);
			
			adminService.addServiceToContainer(containerInstance);
			
			echo("service '" + svcName + "' linked to the ServiceContainer '" + containerInstance.getName() + "'");
		}
		
		// see if a server was specified
		if (serverId != 0) {
			echo("linking the service '" + svcName + "' to the Server having id " + serverId);
			
			// The server is looked up by id directly from the session, without the factory.
			final AdminServer serverInstance = session.getServer(serverId);
			
			adminService.addServiceToServerInstance(serverInstance);
			
			echo("service '" + svcName + "' linked to the Server instance '" + serverInstance.getName() + "'");
		}
		
		// This message is printed only after any requested links have succeeded.
		echo("service '" + svcName + "' created");
	}	
}
