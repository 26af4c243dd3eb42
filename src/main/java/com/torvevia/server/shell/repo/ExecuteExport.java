/*
 * Exports each file argument into the repository: as a document into the current folder or, with
 * "unv", as a universe into the root folder. A directory argument opens an interactive choice of
 * one file in it. Every new id is printed and saved as a result.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Folder;
import com.torvevia.server.shell.CommandLine;
import com.torvevia.server.shell.Console;

import java.io.File;

public class ExecuteExport extends RepoInterpreterCommand {

	public ExecuteExport() {
		super("export", "FILE_OR_DIR ...", "export documents (default) or universes to the CMS (ids are saved)", 1, -1);
		addBooleanOption("overwrite", "if true or yes, overwrite the file if it exists");
    addBooleanOption("unv", "export a universe");
	}

	protected void exportDocument(File f, boolean overwrite) throws Exception {
		Folder currentFolder = session.getCurrentFolder();
		// Only the document path needs a current folder. This Exception is not a
		// RepoAccessException, so it passes straight out of invoke and ends the loop, with earlier
		// files already exported.
		if (currentFolder == null) {
			throw new Exception("current folder not set");
		}
		int id = session.exportDocumentToCurrentFolder(f, currentFolder.folderId, overwrite);
		echo("New document "+id);
		saveResult(id);
	}

  protected void exportUniverseAndConnections(File unvPath, boolean overwrite) throws Exception {
    // export universe and attached connections   
    int id = session.exportUniverseToRootFolder(unvPath, overwrite);

    echo("New universe "+id);
    saveResult(id);
  }
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			boolean overwrite = cmdLineArguments.hasOption("overwrite");
      boolean exportUniverse = cmdLineArguments.hasOption("unv");      
			for (int i=0;i<cmdLineArguments.size();i++) {
				String boeFilename = cmdLineArguments.getString(i);
				File boe = new File(boeFilename);
				if (boe.isDirectory()) {
					boe = new Console().selectFromDirectory("? ", boe);
					// A null selection from the directory leaves boe null, and that argument is
					// skipped without exporting.
					if (boe != null) {
						echo("Exporting "+boe.getName());
					}
				}
				if (boe != null) {
          if (exportUniverse) exportUniverseAndConnections(boe, overwrite);
          else exportDocument(boe, overwrite);					
				}
			} 
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
