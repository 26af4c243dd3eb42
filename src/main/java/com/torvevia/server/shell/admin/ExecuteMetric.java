/*
 * Prints the values of named metrics for one server instance. invokeOnServer gathers metrics from
 * one interface or from all of them into a name-keyed map with populateMetricMap. It then looks up
 * each metric name given after the server argument and prints it or reports it as unknown.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.shell.CommandLine;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerMetrics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ExecuteMetric extends AdminMetricInterpreterCommand
{
    public ExecuteMetric(AdminServerFactory aservf)
    {
        super("metric",
            "SERVER METRIC_NAME ...",
            "display the value of a specific metric",
            2, -1, aservf);

        addOption("iface", "interface name");
    }

    /**
     * Merges metrics into metric_map keyed by name. A name already present is accepted only when
     * its value equals the stored one, and the first stored metric is kept. Differing values
     * throw, because one name would then stand for two readings.
     */
    protected void populateMetricMap(HashMap metric_map, IMetrics metrics)
        throws Exception
    {
        for (Iterator it = metrics.iterator(); it.hasNext();)
        {
            IMetric m = (IMetric)it.next();

            String metric_name = m.getName();

            if (metric_map.containsKey(metric_name))
            {
                IMetric m1 = (IMetric)metric_map.get(metric_name);

                if (!m1.getValue().equals(m.getValue()))
                {
                    throw new Exception(metric_name+": metric belongs to"
                        +" several interfaces ("+m1.getValue()
                        +" <> "+m.getValue()+")");
                }
            }
            else
            {
                metric_map.put(metric_name, m);
            }
        }
    }

    public void invokeOnServer(AdminServer aserv, CommandLine cmdline)
        throws Exception
    {
        IServerMetrics sm = aserv.getServerMetrics();
        HashMap metric_map = new HashMap();

        // With -iface only that interface's metrics are loaded. Otherwise every interface name is
        // merged, so a value conflict in any interface aborts the command even when the requested
        // names are unrelated.
        if (cmdline.hasOption("iface"))
        {
            populateMetricMap(metric_map,
                sm.getMetrics(cmdline.getStringOption("iface")));
        }
        else
        {
            Set services = sm.getServiceInterfaceNames();

            for (Iterator it = services.iterator(); it.hasNext();)
            {
                populateMetricMap(metric_map, sm.getMetrics((String)it.next()));
            }
        }

        echo("server instance '"+aserv.getName()+" :");

        // Index 0 holds the server, so names start at 1; for "SRV a b" the lookups are a, then b.
        for (int i=1; i < cmdline.size(); ++i)
        {
            String metric_name = cmdline.getString(i);

            if (!metric_map.containsKey(metric_name))
            {
                // An unknown name is reported through error and the loop carries on with the next
                // name.
                error(metric_name, "unknown metric");
            }
            else
            {
                printMetric((IMetric)metric_map.get(metric_name));
            }
        }
    }
}
