/*
 * Prints the name of the session's current folder, or "/" when no current folder is set, which is
 * the state left by cd with no argument.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.serialization.Folder;
import com.torvevia.server.shell.CommandLine;

public class ExecuteCurrentFolder extends RepoInterpreterCommand {

	public ExecuteCurrentFolder() {
		super("pwd", null, "print current working directory", 0,0);
	}

	public void invoke(CommandLine cmdLineArguments) throws Exception {
		Folder currentFolder= session.getCurrentFolder();
    String currentFolderName = "/";
    if (currentFolder != null) {
    	currentFolderName = currentFolder.folderName;
    }
    echo("Current folder: "+currentFolderName);
	}
}
