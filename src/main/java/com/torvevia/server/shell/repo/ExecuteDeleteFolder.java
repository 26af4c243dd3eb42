/*
 * Deletes each folder id given as an argument, in order, applying the "public" flag to all of
 * them; no current folder is needed.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.torvevia.server.shell.CommandLine;

public class ExecuteDeleteFolder extends RepoInterpreterCommand {

	public ExecuteDeleteFolder() {
		super("rmdir", "FOLDER_ID ...", "delete folders", 1,-1);
		addBooleanOption("public", "delete public folders instead of a personal ones.");
	}
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			boolean isPublic = cmdLineArguments.hasOption("public");
			// A failure stops the loop, so folders listed before it are already deleted.
			for (int i=0;i<cmdLineArguments.size();i++) {
				int folderId = cmdLineArguments.getInteger(i);
				session.deleteFolder(folderId, isPublic);
			}
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
