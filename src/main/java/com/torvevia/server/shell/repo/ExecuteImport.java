/*
 * Shell command that imports repository documents, or universes when the unv flag is given, from
 * the shared repository session into a local directory. invoke reads the options once, then
 * handles each integer argument in turn. For each ID it looks up the item, builds a destination
 * path from its name and extension, asks the session to import it to that file and passes the path
 * to saveResult. Repository failures are rethrown as plain exceptions holding the message text.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.Universe;
import com.torvevia.server.shell.CommandLine;

import java.io.File;

public class ExecuteImport extends RepoInterpreterCommand {

	public ExecuteImport()
	{
		// The last two arguments are passed to InterpreterCommand as the minimum and maximum
		// argument counts, so at least one ID is needed.
		super("import", "ID ...", "import documents (default) or universes from the CMS", 1, -1);
		
		addBooleanOption("unv", "import universes");
		addOption("dir", "destination directory");
	}

	private void importDocument(int documentId, String directory) throws Exception,
			RepoAccessException {
		Document document = session.getDocument(documentId);
		// Example: directory "out", name "Sales" and extension "rep" give "out/Sales.rep" on a
		// Unix file system.
		String destinationName = directory + File.separator + document.getName() + "." + document.getExt();
		File destinationFile = new File(destinationName);
		echo("Importing document to " + destinationName);
		session.importDocument(documentId, destinationFile);
		saveResult(destinationName);
	}

	/**
	 * The connection file shares the universe's base name with a ".cnx" extension, so both files
	 * land side by side in the same directory.
	 */
	private void importUniverseAndConnections(int universeId, String directory) throws Exception, RepoAccessException {
		Universe universe = session.getUniverse(universeId);
		// Destination file for the universe
		String universeName = directory + File.separator + universe.getName() + "." + universe.getExt();
		// Destination file for the connections
		String cnxName = directory + File.separator + universe.getName() + ".cnx";
		echo("Importing universe to " + universeName);
		// Import universe
		session.importUniverse(universe, new File(universeName), new File(cnxName));
		saveResult(universeName);
	}

	public void invoke(CommandLine cmd) throws Exception {
		try {
			// Without the dir option, files go to the current working directory ".".
			String directory = cmd.getStringOption("dir", ".");
			boolean importUnv = cmd.hasOption("unv");
			// IDs are handled in argument order, and the first failure ends the loop, so files
			// imported for earlier IDs stay in place.
			for (int i = 0; i < cmd.size(); i++) {
				int id = cmd.getInteger(i);
				if (importUnv) importUniverseAndConnections(id, directory);
				else importDocument(id, directory);
			}
		} 
		catch (RepoAccessException e) {
			// Only the text of the repository exception is kept, because the new exception is
			// built from a string and gets no cause or original stack trace.
			throw new Exception(e.toString());
		}
	}

}
