/*
 * Prints the parameters stored in one service's definition. invoke resolves the service with
 * getService and passes a ServiceParameterGetter over it to printParameters.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminService;
import com.torvevia.server.shell.CommandLine;

public class ExecuteListServiceParameters extends AdminOnServerServiceInterpreterCommand
{
    public ExecuteListServiceParameters()
    {
        super("prm_svc_list",
            "[SERVICE]",
            "display the administrable parameters stored in "
             + "the definition of a specific service",
            0, 1, null);
        addDeprecatedOption("svc", "service name");
        addDeprecatedOption("svc_id", "service id");
    }

    public void invoke( CommandLine cmdline )
        throws Exception
    {
        // The service name or id comes from argument 0 or from the deprecated -svc or -svc_id
        // options, chosen by getStringArgOrOption.
        AdminService aserv = getService(getStringArgOrOption(cmdline, 0,
                                                             "svc", "svc_id"));

        printParameters( new ServiceParameterGetter(aserv) );
    }
}
