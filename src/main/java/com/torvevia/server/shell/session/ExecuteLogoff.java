/*
 * Shell command logoff that closes the shared repository session and then the CMS session
 * manager's session. logoff is static so that SessionInterpreterCommand.closeSession can reuse the
 * same sequence.
 */
package com.torvevia.server.shell.session;

import com.torvevia.server.shell.CommandLine;
import com.torvevia.server.shell.repo.RepoInterpreterCommand;

public class ExecuteLogoff extends SessionInterpreterCommand {

	public ExecuteLogoff() {
		super("logoff", null, "log off CMS", 0, 0);
	}

	public static void logoff() throws Exception {
		RepoInterpreterCommand.closeSession();
		sessionMgr.closeSession();
	}
	
	public void invoke(CommandLine cmd) throws Exception {
		logoff();
	}
	
}
