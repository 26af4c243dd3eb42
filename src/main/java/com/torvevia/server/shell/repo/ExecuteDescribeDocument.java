/*
 * Prints the basic fields of a document by id. For WebI documents only, it can also print the
 * properties sorted by name and the data providers by id and name.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Document;
import com.torvevia.rebean.wi.DataProvider;
import com.torvevia.rebean.wi.DataProviders;
import com.torvevia.rebean.wi.DocumentInstance;
import com.torvevia.server.shell.CommandLine;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

public class ExecuteDescribeDocument extends RepoInterpreterCommand {

	public ExecuteDescribeDocument() {
		super("doc", "DOC_ID", "describe a document", 1,1);
		addBooleanOption("props", "print properties");
		addBooleanOption("dps", "print list of data providers");
	}
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			int docId = cmdLineArguments.getInteger(0);
			Document doc = session.getDocument(docId);
			echo("Document ID: "+doc.getId());
			
			// The prefix set here indents every following line under the "Document ID" header
			// printed just before it.
			setEchoPrefix("  ");
			echo("Type:      " + session.documentTypeName(doc.type()));
			echo("Parent ID: " + doc.getParentId());
			echo("Name:      " + doc.getName());
			echo("Ext:       " + doc.getExt());
			echo("Cuid:      " + doc.getCuid());
			if (session.isWebiDocument(doc)) {
				DocumentInstance docInstance = null;
				boolean showProperties = cmdLineArguments.hasOption("props");
				boolean showDataProviders = cmdLineArguments.hasOption("dps");
				// The document instance is fetched only when one of the two options is given, and
				// the same instance serves both; for other document types the options are silently
				// ignored.
				if (showProperties || showDataProviders) {
					docInstance = session.getWebiDocumentInstance(docId);
				}
				if (showProperties) {
					Properties props = docInstance.getProperties();
					if (props.size() > 0) {
						echo("Properties:");
						// Properties are printed in the iteration order of the set built by
						// sortedPropertyNames, and the header is skipped when there are none.
						TreeSet propNames = sortedPropertyNames(props);
						for (Iterator iter = propNames.iterator(); iter.hasNext();) {
							String propName = (String) iter.next();
							String propValue = props.getProperty(propName);
							echo(" - "+propName+": "+propValue);
						}					
					}
				}
				if (showDataProviders) {	
    				DataProviders dataProviders = docInstance.getDataProviders();
    				echo("Number of data providers: " + dataProviders.getCount());
    				// Providers are listed by index, from 0 to getCount() minus 1.
    				for (int i=0; i<dataProviders.getCount(); i++) {
    					DataProvider dp = dataProviders.getItem(i);
    					echo(" " + dp.getID() + ": \"" + dp.getName() + "\""); 
    				}
  				}
			}
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
