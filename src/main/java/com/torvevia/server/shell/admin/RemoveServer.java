package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;

/**
 * Remove a server from the cluster
 *
 */
public class RemoveServer extends AdminOnServersInterpreterCommand
{
    public RemoveServer()
    {
        super("remove_srv", "[SRV_NAME_ID ...]", "remove a specific server instance from the cluster");
    }

    /**
     * Despite the parameter name, this receives a server, which is deleted from the cluster once
     * for each argument.
     */
    public void invokeOnServer(AdminServer aservice)
        throws Exception
    {
        echo("removing the server instance '"+aservice.getName()
             +"' (id="+aservice.getId()+")");

        aservice.deleteInstance();

        echo("server removed from the cluster node");
    }
}
