/*
 * Describes a folder given by id, or the current folder when there is no argument, through the
 * shared printFolderDescription output.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Folder;
import com.torvevia.server.shell.CommandLine;

public class ExecuteDescribeFolder extends RepoInterpreterCommand {

	public ExecuteDescribeFolder() {
		super("folder", "[FOLDER_ID]", "describe a folder", 0,1);
	}
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			Folder folder = null;
			if (cmdLineArguments.size() == 0) {
				folder = session.getCurrentFolder();
			} else {
				int folderId = cmdLineArguments.getInteger(0);
				folder = session.getFolder(folderId);
			}
			// With no argument and no current folder set, the folder is null and an error is
			// reported instead of a description.
			if (folder == null) {
				error("folder not specified");
			} else {
				printFolderDescription(folder);
			}
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
