/*
 * Prints the metric names available on one server instance by passing its server metrics to
 * printMetrics. The server is given as the single SERVER argument.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.crystaldecisions.sdk.exception.SDKException;

public class ExecuteMetricNames extends AdminMetricInterpreterCommand
{
    public ExecuteMetricNames(AdminServerFactory aservf)
    {
        super("metric_names",
            "SERVER",
            "display the metric names available for a specific server instance",
            1, 1, aservf);
    }

    protected void invokeOnServer(AdminServer aserv)
        throws Exception
    {
        echo("metrics available for the server instance '"+aserv.getName()
                +" :");

        try
        {
            printMetrics( aserv.getServerMetrics(), false );
        }
        catch (SDKException sdke)
        {
            // The SDKException is rethrown as a plain Exception whose message is the
            // SDKException's toString text.
            throw new Exception( sdke.toString() );
        }
    }
}
