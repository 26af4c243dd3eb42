/*
 * Prints every parameter value a WebIServer reports. invokeOnServer casts the AdminServer to
 * WebIServer, takes getFinalAllParameterValues and echoes each entry as "name = 'value'". The
 * usage names one optional SERVER argument.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.admin.Parameter;
import com.torvevia.server.admin.WebIServer;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;

/**
 * This command displays all WebI specific parameter values for a WebI server
 *
 */
public class ExecutePluginListActualServerParameters extends AdminOnServerInterpreterCommand
{
    public ExecutePluginListActualServerParameters(AdminServerFactory aservf)
    {
        super("actual_prm_srv_list",
            "[SERVER]",
            "display the administrable actual WebI parameters",
            0, 1, aservf);
    }

    protected void invokeOnServer(AdminServer aserv, CommandLine cmdline)
        throws Exception
    {
        echo("parameters for the server instance '"+aserv.getName()+" :");
        
		// The cast throws ClassCastException if the factory produced a server that is not a
		// WebIServer.
		Collection allParameters = 
			WebIServer.class.cast(aserv).getFinalAllParameterValues();
		
		// The unchecked cast means any element that is not a Parameter fails at this point inside
		// the loop, not at the cast above.
		for (Parameter parameter : (Collection<Parameter>) allParameters) {
	    	echo("  - " + parameter.getName() + " = '" +
	    			parameter.getValue() + "'");
		}
    }
}
