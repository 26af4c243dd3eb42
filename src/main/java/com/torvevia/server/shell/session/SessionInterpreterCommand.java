/*
 * Base class for session shell commands, which all share one CMS session manager through a static
 * field. openSession must create the manager before logon or logoff use it. closeSession logs off
 * and then discards the manager. The prompt shows the domain and user while logged in.
 */
package com.torvevia.server.shell.session;

import com.torvevia.server.session.CmsSessionManager;
import com.torvevia.server.shell.InterpreterCommand;

public class SessionInterpreterCommand extends InterpreterCommand {

	protected static CmsSessionManager sessionMgr = null;
	
	public SessionInterpreterCommand(String name, String usage,
			String description, int minArgs, int maxArgs) {
		super(name, usage, description, minArgs, maxArgs);
	}

	public static void openSession() {
		sessionMgr = new CmsSessionManager();
	}
	
	public static void closeSession() throws Exception {
		// logoff dereferences sessionMgr, so this call needs openSession to have run before it.
		ExecuteLogoff.logoff();
		sessionMgr = null;
	}
	
	public static boolean isLogged() {
		return sessionMgr != null && sessionMgr.isLogged();
	}
	
	public static String getPrompt() {
		if (isLogged())
			return sessionMgr.getDomain() + " (" + sessionMgr.getUser() + ")";
		else
			return "(not logged)";
	}
}
