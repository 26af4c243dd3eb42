/*
 * Base class for repository shell commands, which all share one repository session through a
 * static field. These commands are enabled only while that session exists and reports being logged
 * in. openSession closes any earlier session, then builds a new one from the CMS session manager's
 * connection and logs it in with the manager's domain, user, password and authentication mode.
 * closeSession closes the session and clears the field.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.serialization.Folder;
import com.torvevia.server.repo.RepoSession;
import com.torvevia.server.session.CmsSessionManager;
import com.torvevia.server.shell.InterpreterCommand;

public class RepoInterpreterCommand extends InterpreterCommand {

	//-- Repository session
	
	protected static RepoSession session = null;
	
	public RepoInterpreterCommand(String name, String usage,
			String description, int minArgs, int maxArgs) {
		super(name, usage, description, minArgs, maxArgs);
	}
	
	public boolean isEnabled() {
		return session != null && session.isLogged();
	}

	//-- Shared helpers
	
	protected void printFolderDescription(Folder folder) {
		echo("Folder ID:   " + folder.folderId);
		// The ID line stays at the margin, and the fields below it are indented by two spaces
		// until the prefix is reset.
		setEchoPrefix("  ");
		echo("Parent ID: " + folder.parentId);
		echo("Name:      " + folder.folderName);
		echo("Path:      " + folder.folderPath);
		echo("Cuid:      " + folder.cuid);
		echo("Owner:     " + folder.ownerName);


		unsetEchoPrefix();
	}
	
	public static void openSession(CmsSessionManager sMgr) throws Exception {
		// The earlier session is closed first so a repeated logon does not leave it open; if
		// closing throws, no new session is created.
		closeSession();
		session = new RepoSession(sMgr.getSession());
		session.openSession(sMgr.getDomain(), sMgr.getUser(), sMgr.getPassword(), sMgr.getAuthenticationMode());
	}
	
	public static void closeSession() throws Exception {
		if (session != null) {
			session.closeSession();
			// The field is cleared only after closeSession returns, so if closing throws, the old
			// session stays referenced.
			session = null;
		}
	}
}
