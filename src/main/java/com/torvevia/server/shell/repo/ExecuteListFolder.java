/*
 * Shell command ls that prints the subfolders and then the documents of one repository folder, one
 * line each as "[TYPE] ID NAME". The folder is the argument if one is given, otherwise the
 * session's current folder. If there is neither, the root folders are printed and no documents.
 * Type labels come from the session and are padded so the columns line up.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.Folder;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;

public class ExecuteListFolder extends RepoInterpreterCommand {

	public ExecuteListFolder() {
		super("ls", "[FOLDER_ID]", "list current folder content", 0, 1);
	}

	// We pad document type names to at least three characters so that
	// listings are aligned
	private String documentTypeName(int type) {
		// Example: a label "ab" becomes "ab ", while a label of three or more characters is left
		// as it is.
		String name = session.documentTypeName(type);
		while (name.length() < 3) name += " ";
		return name;
	}

	public void invoke(CommandLine cmd) throws Exception {
		try {
			Folder folder = session.getCurrentFolder();
			// 64 is the folder type
			String folderName = documentTypeName(64);
			// Zero is only a starting value, because each path that later reads folderId assigns
			// it first.
			int folderId = 0;
			Collection folders = null;
			Collection documents = null;

			// Precedence is explicit argument, then the root listing when there is no current
			// folder, then the current folder.
			if (cmd.size() > 0) {
				folderId = cmd.getInteger(0);
			} else if (folder == null) {
				folders = session.getRootFolders();
			} else {
				folderId = folder.folderId;
			}

			// folders is still null only when a specific folder ID was chosen, so only that case
			// also fetches documents, while the root listing leaves documents null.
			if (folders == null) {
				folders = session.getSubFolders(folderId);
				documents = session.getDocumentsInFolder(folderId);
			}

			if (folders != null) {
				Iterator it = folders.iterator();
				while (it.hasNext()) {
					// The folder variable is reused here because the current folder read above is
					// no longer needed.
					folder = (Folder) it.next();
					echo("[" + folderName + "] " + folder.folderId
							+ " " + folder.folderName);
				}
			}

			if (documents != null) {
				Iterator it = documents.iterator();
				while (it.hasNext()) {
					Document document = (Document) it.next();
					String documentType = documentTypeName(document.type());
					echo("[" + documentType + "] " + document.getId()+ " " + document.getName());
				}
			}

		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
