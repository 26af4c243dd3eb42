/*
 * Shell command logon that opens the CMS session manager from its options, then opens the admin
 * and repository sessions on top of it. Defaults are user "administrator", an empty password and
 * secEnterprise authentication. The CMS name is taken from the first argument if there is one,
 * else from the cms option, else from the local host name.
 */
package com.torvevia.server.shell.session;

import com.torvevia.server.shell.CommandLine;
import com.torvevia.server.shell.admin.AdminInterpreterCommand;
import com.torvevia.server.shell.repo.RepoInterpreterCommand;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ExecuteLogon extends SessionInterpreterCommand {

	public ExecuteLogon() {
		super("logon", "[CMS]", "log in CMS", 0, 1);
		addOption("cms", "CMS name and port (same as first argument)");
		addOption("user", "default is administrator");
		addOption("pass", "empty by default");
		addOption("auth", "one of secEnterprise(default), secLDAP, secWinAD, secWindowsNT");
	}
	
	public String getHostName() {
		String name = "localhost";
		try {
			// If the local host name cannot be resolved, the exception is ignored and "localhost"
			// is returned.
			name = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {

		}
		return name;
	}

	public void invoke(CommandLine cmd) throws Exception {
		String auth = cmd.getStringOption("auth", "secEnterprise");
		String user = cmd.getStringOption("user", "administrator");
		String pass = cmd.getStringOption("pass", "");
		String cms = cmd.getStringOption("cms", getHostName());
		// A positional argument overrides the cms option.
		if (cmd.size() > 0) cms = cmd.getString(0);
		
		// The manager is opened first because the repository session reads its session and
		// credentials; sessionMgr must already exist through
		// SessionInterpreterCommand.openSession.
		sessionMgr.openSession(cms, user, pass, auth);
		
		AdminInterpreterCommand.openSession(sessionMgr);
		RepoInterpreterCommand.openSession(sessionMgr);
	}

}
