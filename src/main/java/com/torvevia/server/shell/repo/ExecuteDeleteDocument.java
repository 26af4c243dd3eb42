/*
 * Deletes the document whose id is the single argument, rethrowing any repository access failure
 * as a plain Exception that carries only that exception's toString text.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.torvevia.server.shell.CommandLine;

public class ExecuteDeleteDocument extends RepoInterpreterCommand {

	public ExecuteDeleteDocument() {
		super("delete", "DOC_ID", "delete a document", 1,1);
	}
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			int docId = cmdLineArguments.getInteger(0);
			session.deleteDocument(docId);
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
