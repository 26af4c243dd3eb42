/*
 * Prints the parameters of a server or service through the ParameterGetter interface. The getter
 * hides whether names and values come from a server's configured set, a server's actual set, or a
 * service. printParameters lists the names in sorted order, each with its value, its type and any
 * allowed ranges, and subclasses choose which getter to pass.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.admin.AdminService;
import com.torvevia.server.admin.ParameterRange;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

public class AdminParameterInterpreterCommand extends AdminInterpreterCommand {	
	public AdminParameterInterpreterCommand(final String commandName,
		final String usage, 
		final String descriptionOfTheCommand,
		final int minArguments,
		final int maxArguments, AdminServerFactory factory) {
		
		super(commandName, usage, descriptionOfTheCommand, minArguments, maxArguments, factory);
	}
		
	/**
	 * Source of parameter names, values and allowed ranges for printParameters.
	 */
	interface ParameterGetter {
		public Collection getParameterNameList() throws Exception;
		public Object getParameterValue(final String paramName) throws Exception;
		public Collection getParameterRanges(final String paramName) throws Exception;
	}
	
	/**
	 * Reads the server's parameter names and values through AdminServer. _server is shared with
	 * the subclass.
	 */
	class ServerParameterGetter implements ParameterGetter {
		protected AdminServer _server = null;
		
		public ServerParameterGetter(final AdminServer server) {
			_server = server;
		}
		
		public Collection getParameterNameList() throws Exception {
			return _server.getParameterNameList();
		}

		public Object getParameterValue(final String paramName) throws Exception {
			return _server.getParameterValue(paramName);
		}

		public Collection getParameterRanges(final String paramName) throws Exception {
			return _server.getParameterRanges(paramName).getRanges();
		}
	}

	/**
	 * Names and values come from the actual-parameter calls, while ranges come from the same call
	 * as in its parent.
	 */
	class ServerActualParameterGetter extends ServerParameterGetter {
		public ServerActualParameterGetter(final AdminServer server) {
			super(server);
		}
		
		public Collection getParameterNameList() throws Exception {
			return _server.getActualParameterNameList();
		}

		public Object getParameterValue(final String paramName) throws Exception {
			return _server.getActualParameterValue(paramName);
		}

		public Collection getParameterRanges(final String paramName) throws Exception {
			return _server.getParameterRanges(paramName).getRanges();
		}
	}
	
	/**
	 * Performs the same lookups on an AdminService instead of a server.
	 */
	class ServiceParameterGetter implements ParameterGetter {
		protected AdminService _service = null;
		
		public ServiceParameterGetter(final AdminService service) {
			_service = service;
		}
		
		public Collection getParameterNameList() throws Exception {
			return _service.getParameterNameList();
		}

		public Object getParameterValue(final String paramName) throws Exception {
			return _service.getParameterValue(paramName);
		}

		public Collection getParameterRanges(final String paramName) throws Exception {
			return _service.getParameterRanges(paramName).getRanges();
		}
	}
	
	protected void printParameters(final ParameterGetter paramGetter) throws Exception {
		// The TreeSet sorts names in natural String order and collapses duplicate names into one
		// entry.
		final TreeSet param_names = new TreeSet(paramGetter.getParameterNameList());
		final Iterator it = param_names.iterator();
		
		echo("parameters count : " + param_names.size());
		
		while(it.hasNext()) {
			final String param_name = (String)it.next();
			final Object param_value = paramGetter.getParameterValue(param_name);
			
			// Null values are printed as <null> because quoteValue and getValueType need a
			// non-null value.
			if (param_value == null) {
				echo("- " + param_name + " = <null>");
			} else {
				echo("- " + param_name + " = " + quoteValue(param_value) + " (type = " + getValueType(param_value) + ")");
			}
			
			final Collection param_ranges = paramGetter.getParameterRanges(param_name);
			
			// The range header is skipped when there are no ranges. One range prints "1 range",
			// and three print "3 ranges".
			if (param_ranges.size() != 0) {
				echo("	" + param_ranges.size() + " range" + (param_ranges.size() == 1 ? "" : "s") + " for this parameter :");
				
				final Iterator it_range = param_ranges.iterator();

				while (it_range.hasNext()) {
					final ParameterRange param_range = (ParameterRange)it_range.next();
					
					// Each range prints as [MIN MAX], for example [0 100].
					echo("	[" + param_range.getMinValue() + " " + param_range.getMaxValue() + "]");
				}
			}
		}
	}
}
