/*
 * Base for the admin shell commands: one static AdminSession, shared by every subclass, is set by
 * openSession and cleared by closeSession, and a command reports itself enabled only while it is
 * set. The helpers resolve services and servers from user text, trying the text as an int id first
 * and as a name otherwise, and they format values for echo output. They read session without a
 * null check, so openSession must run first.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.admin.AdminService;
import com.torvevia.server.admin.AdminSession;
import com.torvevia.server.session.CmsSessionManager;
import com.torvevia.server.shell.CommandLine;
import com.torvevia.server.shell.InterpreterCommand;

public class AdminInterpreterCommand extends InterpreterCommand {
	private AdminServerFactory _serverFactory;

	/**
	 * Static, so opening or closing the session affects every command instance at once.
	 */
	protected static AdminSession session = null;
	
	public AdminInterpreterCommand(final String cmdName, 
		final String cmdUsage, 
		final String cmdDescription,
		final int minArguments,
		final int maxArguments, 
		final AdminServerFactory factory) {
		
		super(cmdName, cmdUsage, cmdDescription, minArguments, maxArguments);
		
		_serverFactory = factory;
	}

	public boolean isEnabled() {
		return (session != null);
	}
	
	/**
	 * Text that parses as an int, such as "42" or "-3", is looked up by id. Anything else,
	 * including "9999999999" which overflows int, is looked up by name.
	 */
	protected AdminService getService(final String serviceIdOrName) throws Exception {
		AdminService serviceInstance = null;
			
		try {
			final int serviceId = Integer.parseInt(serviceIdOrName);
			serviceInstance = session.getService(serviceId);
			
		} catch(final NumberFormatException parserException) {
			serviceInstance = session.getService(serviceIdOrName);			
		}
		
		return serviceInstance;		
	}
	
	/**
	 * Follows the same id-then-name rule as getService. It needs a non-null factory, while
	 * serviceInstance may be null.
	 */
	protected AdminServer getServer(final String serverIdOrName, final AdminService serviceInstance) throws Exception {
		AdminServer serverInstance = null;
			
		try {
			final int serverId = Integer.parseInt(serverIdOrName);
			serverInstance = _serverFactory.make(session, serviceInstance, serverId);
			
		} catch(final NumberFormatException parserException) {
			serverInstance = _serverFactory.make(session, serviceInstance, serverIdOrName);			
		}
		
		return serverInstance;		
	}
	
	/**
	 * Precedence is the current option, then its deprecated name, then the positional argument at
	 * argIndex. If argIndex is not below size, it throws.
	 */
	protected String getStringArgOrOption(final CommandLine cmdLine, final int argIndex, 
											final String optionName, final String optionDeprecatedName) throws Exception {	
		
		if (cmdLine.hasOption(optionName) == true) {
			return cmdLine.getStringOption(optionName);
		}
				
		if (cmdLine.hasOption(optionDeprecatedName) == true) {
			return cmdLine.getStringOption(optionDeprecatedName);
		}
		
		if (argIndex < cmdLine.size()) {
			return cmdLine.getString(argIndex);
		} else {
			throw new Exception("not enough argument");
		}
	}
	
	/**
	 * Any other class keeps its full name, for example java.lang.Long. value must be non-null.
	 */
	protected String getValueType(final Object value) {
		String typeName			= value.getClass().getName();
		
		if (typeName.equals("java.lang.Boolean")) {
			typeName = "bool";
		} else if (typeName.equals("java.lang.Integer")) {
			typeName = "int";
		} else if (typeName.equals("java.lang.String")) {
			typeName = "string";
		}
		
		return typeName;
	} 
	
	/**
	 * A String abc prints as 'abc', and an Integer 7 prints as 7. value must be non-null.
	 */
	protected String quoteValue(final Object value) {
		final String typeName	= value.getClass().getName();
		String valueRep			= value.toString();
		// string values are quoted
		if (typeName.equals("java.lang.String")) {
			valueRep = "'" + valueRep + "'";
		}
			
		return valueRep;
	}
	
	public static void openSession(final CmsSessionManager sessionManager) throws Exception {
		// Clearing first means that a failure while building the new session leaves no session
		// open, rather than the old one.
		closeSession();
		
		session = new AdminSession(sessionManager.getSession());
	}
	
	public static void closeSession() throws Exception {
		session = null;
	}
}
