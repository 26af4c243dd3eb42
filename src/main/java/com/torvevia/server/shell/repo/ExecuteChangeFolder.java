/*
 * Changes the session's current folder. A numeric argument selects that folder id, ".." selects
 * the parent of the current folder, and no argument sets the current folder to null, which the pwd
 * command shows as "/".
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Folder;
import com.torvevia.server.shell.CommandLine;

public class ExecuteChangeFolder extends RepoInterpreterCommand {

	public ExecuteChangeFolder() {
		super("cd", "[FOLDER_ID | ..]", "change current folder", 0,1);
	}
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			Object subFolders = null;
			Folder currentFolder = session.getCurrentFolder();
			if (currentFolder == null) {
				subFolders = session.getRootFolders();
			} else {
				subFolders = session.getSubFolders(currentFolder.folderId);
			}
			
			Folder newFolder = null;
			if (cmdLineArguments.size() >= 1) {
				String arg = cmdLineArguments.getString(0);
				int folderId = -1;
				if (arg.equals("..")) {
					if (currentFolder != null) {
						folderId = currentFolder.parentId;
					}
				} else {
					folderId = Integer.parseInt(arg);
				}
				// A negative id comes from ".." with no current folder, from a negative parentId,
				// or from a negative number typed by the user.
				if (folderId < 0) {
					error(arg + ": unknown folder");
				} else {
					newFolder = session.getFolder(folderId);
				}
			} 
			
			session.setCurrentFolder(newFolder);
			
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
