/*
 * Shell command lsunv that prints every universe the session returns. Without the long flag, each
 * universe takes one "[ID] NAME" line. With it, each universe gets an indented block of fields,
 * with multi-line descriptions aligned under their label.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;

public class ExecuteListUniverses extends RepoInterpreterCommand {

	public ExecuteListUniverses() {
		super("lsunv", null, "list current folder content", 0, 0);
		addBooleanOption("long", "list with details");
	}

	public void invoke(CommandLine cmd) throws Exception {
		try {
			Collection universes = session.getAllUniverses();
			boolean details = cmd.hasOption("long");

			Iterator it = universes.iterator();
			while (it.hasNext()) {
				LightUniverse universe = (LightUniverse) it.next();
				if (details) {
					echo("Universe ID: " + universe.id);
					// The prefix is set after the ID line, so only the fields below it are
					// indented by two spaces.
					setEchoPrefix("  ");
					echo("Name:        " + universe.getName());
					echo("Path:        " + universe.getPath());
					echo("Parent ID:   " + universe.getParentId());
					echo("Cuid:        " + universe.cuid);
					String description = universe.getDescription();
					// A null or empty description prints nothing, not even its label.
					if (description != null && description.length() > 0) {
						// Splits on LF or CRLF line breaks. Later lines get a 15-space prefix, the
						// two-space indent plus the 13 characters of "Description: ", so they line
						// up under the first line.
						String[] lines = description.split("\\r?\\n");
						echo("Description: " + lines[0]);
						setEchoPrefix("               ");
						for (int i = 1; i < lines.length; i++)
							echo(lines[i]);
					}
					// Resets the prefix whether or not a description was printed, so the next
					// universe's ID line starts at the margin.
					unsetEchoPrefix();
				} 
				else {
					echo("[" + universe.id + "] "+ universe.getName());
				}
			}
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}

}
