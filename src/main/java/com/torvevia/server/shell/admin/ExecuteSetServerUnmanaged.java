/*
 * Marks each named server instance as unmanaged. The command echoes what the change means and how
 * to undo it, then calls setAsUnmanaged.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;

/**
 * Set server as unmanaged
 */
public class ExecuteSetServerUnmanaged extends AdminOnServersInterpreterCommand
{
    public ExecuteSetServerUnmanaged()
    {
        super("set_unmanaged", "[SRV_NAME_ID ...]", 
              "set a server instance as unmanaged (SIA doesn't manage it anymore)" 
              + " in the cluster defined in the CMS of the current session. " 
              + "Tu set it as managed again, run start_srv, stop_srv or restart_srv command");
    }

    protected void invokeOnServer(AdminServer aserv)
        throws Exception
    {
        echo("Turn the server '"+aserv.getName()+"' as an unmanaged server.");
        echo("The server will not be managed by the Server Intelligence " +
            "Activation daemon.");
        echo("To turn the server as a managed server, call the stop or " +
            "start command.");

        // The messages are echoed before the call, so they appear even if setAsUnmanaged throws.
        aserv.setAsUnmanaged();
    }
}
