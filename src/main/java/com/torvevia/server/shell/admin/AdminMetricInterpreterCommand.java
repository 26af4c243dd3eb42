/*
 * Prints a server's metrics grouped by interface, with each group sorted by metric name ignoring
 * case. The ISGeneralAdmin group comes first when present, and the rest follow in name order.
 * Subclasses fetch IServerMetrics and call printMetrics or printInterfaceMetrics, and the
 * overloads without a flag include the values.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.server.admin.AdminServerFactory;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerMetrics;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class AdminMetricInterpreterCommand extends AdminOnServerInterpreterCommand {
	
	/**
	 * Orders metrics by name ignoring case. In a TreeSet, two metrics whose names differ only in
	 * case count as one, and only the first added is kept.
	 */
	public class IMetricComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return ((IMetric) o1).getName().compareToIgnoreCase(((IMetric) o2).getName());
		}

		public boolean equals(Object o1, Object o2) {
			return ((IMetric) o1).getName().equalsIgnoreCase(((IMetric) o2).getName());
		}
	}

	public AdminMetricInterpreterCommand(final String commandName,
										final String arguments,
										final String description,
										final int minArguments,
										final int maxArguments,
										final AdminServerFactory serverFactory) {
		
		super(commandName, arguments, description, minArguments, maxArguments, serverFactory);
	}
	
	/**
	 * The output line is "  - NAME", with " = VALUE" appended when includeValue is set. Strings
	 * are quoted by quoteValue.
	 */
	protected void printMetric(final IMetric metric, final boolean includeValue) {
		String valuePart = "";
		
		if (includeValue == true) {
			valuePart = " = " + quoteValue(metric.getValue());
		}
		
		echo("  - " + metric.getName() + valuePart);
	}
	
	protected void printMetric(final IMetric metric) {
		printMetric(metric, true);
	}
	
	protected void printInterfaceMetrics(final IServerMetrics serverMetrics, 
										final String ifaceName,
										final boolean withValue) {
		
		final Collection iMetricList = serverMetrics.getMetrics(ifaceName);
		final TreeSet sortedSet = new TreeSet(new IMetricComparator());
		
		// sort the metrics
		sortedSet.addAll(iMetricList);
		
		// The count is taken after sorting, so it can be lower than the raw list when names
		// collide ignoring case.
		echo("Interface " + ifaceName + " (count = " + sortedSet.size() + ") :");
		
		for(final Iterator it = sortedSet.iterator(); it.hasNext();) {
			final IMetric metric = (IMetric)it.next();
			
			printMetric(metric, withValue);
		}
	}
	
	protected void printInterfaceMetrics(final IServerMetrics serverMetrics, 
										final String interfaceName) {

		printInterfaceMetrics(serverMetrics, interfaceName, true);		
	}
	
	protected void printMetrics(final IServerMetrics serverMetrics, final boolean withValue) {
		// Natural String order is case-sensitive, so names starting with an uppercase letter sort
		// before lowercase ones.
		final TreeSet sortedSet = new TreeSet();
		sortedSet.addAll(serverMetrics.getServiceInterfaceNames());
		
		if (sortedSet.contains("ISGeneralAdmin") == true) {
			printInterfaceMetrics(serverMetrics, "ISGeneralAdmin", withValue);
		}
		
		for(final Iterator it = sortedSet.iterator(); it.hasNext();) {
			final String name = (String)it.next();
			
			// Skips ISGeneralAdmin so that it is printed only once, ahead of the others.
			if (name.equals("ISGeneralAdmin") == false) {
				printInterfaceMetrics(serverMetrics, name, withValue);			
			}
		}
	}
	
	protected void printMetrics(final IServerMetrics serverMetrics) {
		printMetrics(serverMetrics, true);
	}	
}
