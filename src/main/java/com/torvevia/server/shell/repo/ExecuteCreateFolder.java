/*
 * Creates one folder per argument, all public or all personal according to the "public" flag,
 * printing each folder and saving its id in argument order.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Folder;
import com.torvevia.server.shell.CommandLine;

public class ExecuteCreateFolder extends RepoInterpreterCommand {

	public ExecuteCreateFolder() {
		super("mkdir", "FOLDER_NAME ...", "create folders (save folder ID)", 1,-1);
		addBooleanOption("public", "create public folders instead of a personal ones.");
	}
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			// Nothing is created without a current folder; if a later creation fails, folders made
			// earlier in the loop remain.
			if (session.getCurrentFolder() == null) {
				error("current folder not set");
			} else {
				boolean isPublic = cmdLineArguments.hasOption("public");
				for (int i=0;i<cmdLineArguments.size();i++) {
					String folderName = cmdLineArguments.getString(i);
					Folder f = session.createSubFolder(folderName, isPublic);
					printFolderDescription(f);
					saveResult(f.folderId);
				}
			}
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
