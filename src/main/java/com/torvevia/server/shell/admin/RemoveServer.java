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
     * The server is deleted from the cluster once for each argument.
     */
    public void invokeOnServer(AdminServer aserv)
        throws Exception
    {
        echo("removing the server instance '"+aserv.getName()
             +"' (id="+aserv.getId()+")");

        aserv.deleteInstance();

        echo("server removed from the cluster node");
    }
}
