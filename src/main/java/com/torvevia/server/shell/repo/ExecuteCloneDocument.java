/*
 * Copies one document into the current folder one or more times. The new name comes from the
 * "name" option or from the source document's name, and each created name is saved as a result.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.Folder;
import com.torvevia.server.shell.CommandLine;

public class ExecuteCloneDocument extends RepoInterpreterCommand {

	public ExecuteCloneDocument() {
		super("clone", "DOC_ID", "copy a document in current folder", 1,1);
		addOption("name", "new name");
		addIntegerOption("nb", "number of documents (using NEW_NAME as prefix), default is 1");
	}
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			Folder currentFolder = session.getCurrentFolder();
			if (currentFolder == null) {
				error("current folder not set");
			} else {			
				int docId = cmdLineArguments.getInteger(0);
				int nb = cmdLineArguments.getIntegerOption("nb", 1);
				Document doc = session.getDocument(docId);
				String docName = cmdLineArguments.getStringOption("name", doc.getName());
				for (int i=0; i<nb; i++) {
					String name = docName;
					// With nb above 1 the loop index is appended, so nb 3 and name "Rep" give
					// Rep0, Rep1 and Rep2. A single copy into the document's own parent folder,
					// under the very String returned by doc.getName(), is named "Copy of " plus
					// that name.
					if (nb > 1) {
						name = docName + i;
					} else if ( (name == doc.getName()) && (currentFolder.folderId == doc.getParentId()) ) {
						name = "Copy of " + doc.getName();
					}
					session.copyWebiDocument(doc.getId(), currentFolder.folderId, name);
					echo("Creating \""+name+"\"");
					saveResult(name);
				}
			}
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
