/*
 * Prints the parameters stored in one server instance's definition. invokeOnServer passes a
 * ServerParameterGetter over the AdminServer it receives to printParameters. It differs from
 * actual_prm_srv_list only in which getter is used.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;

public class ExecuteListServerParameters extends AdminOnServerServiceInterpreterCommand
{
    public ExecuteListServerParameters(AdminServerFactory aservf)
    {
        super("prm_srv_list",
            "[SERVICE SERVER]",
            "display the administrable parameters stored in"
             + " the definition of a specific server instance",
            0, 2,
            aservf);
    }

    public void invokeOnServer( AdminServer aserv )
        throws Exception
    {
        printParameters(new ServerParameterGetter(aserv));
    }
}
