/*
 * Prints the actual parameter values of one server instance. invokeOnServer wraps the AdminServer
 * it receives in a ServerActualParameterGetter and hands that to printParameters. The usage names
 * optional SERVICE and SERVER arguments.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;

public class ExecuteListActualServerParameters extends AdminOnServerServiceInterpreterCommand
{
    public ExecuteListActualServerParameters(AdminServerFactory aservf)
    {
        super("actual_prm_srv_list",
            "[SERVICE SERVER]",
            "display the administrable actual parameters stored in"
             + " the definition of a specific server instance",
            0, 2,
            aservf);
    }

    public void invokeOnServer( AdminServer aserv )
        throws Exception
    {
        printParameters(new ServerActualParameterGetter(aserv));
    }
}
