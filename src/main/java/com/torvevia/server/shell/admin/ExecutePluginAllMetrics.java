/*
 * Prints the name and value of every metric a WebIServer reports. invokeOnServer casts the
 * AdminServer to WebIServer and echoes each entry of getFinalAllMetricValues as "name = 'value'".
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.admin.Metric;
import com.torvevia.server.admin.WebIServer;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;

/**
 * This command displays all metric values for a Webi server
 *
 */
public class ExecutePluginAllMetrics extends AdminOnServerInterpreterCommand
{
    public ExecutePluginAllMetrics(AdminServerFactory aservf)
    {
        super("all_metrics",
            "SERVER",
            "display the value of all metrics",
            1, 1, aservf);
    }

    protected void invokeOnServer(AdminServer aserv, CommandLine cmdline)
        throws Exception
    {
        echo("metrics for the server instance '"+aserv.getName()+" :");
        
    	// WebIServer.class.cast throws ClassCastException when the server is of another type, so
    	// this command needs a factory that produces WebIServer instances.
    	Collection allMetrics = WebIServer.class.cast(aserv).getFinalAllMetricValues();
    	
        // The raw collection is cast without a check; an element that is not a Metric fails with
        // ClassCastException inside the loop.
        for (Metric metric : (Collection<Metric>) allMetrics) {
            echo("  - " + metric.getName() + " = '" +
                    metric.getValue()+ "'");
        }

    }
}
