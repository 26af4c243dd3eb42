/*
 * Describes one named data provider of a WebI document. It loads the document instance and looks
 * the provider up by name. It then prints the provider's identity, timing, row count and source,
 * and reports whether each of eight fixed features is supported. With "ds" it also lists the data
 * source and its parameter values.
 */
package com.torvevia.server.shell.repo;

import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.Document;
import com.torvevia.rebean.wi.DataProvider;
import com.torvevia.rebean.wi.DataProviderFeature;
import com.torvevia.rebean.wi.DataProviders;
import com.torvevia.rebean.wi.DataSource;
import com.torvevia.rebean.wi.DataSourceParameter;
import com.torvevia.rebean.wi.DataSourceParameterValue;
import com.torvevia.rebean.wi.DataSourceParameterValues;
import com.torvevia.rebean.wi.DocumentInstance;
import com.torvevia.server.shell.CommandLine;

public class ExecuteDescribeDocumentDataProvider extends RepoInterpreterCommand {

	public ExecuteDescribeDocumentDataProvider() {
		super("docdp", "DOC_ID DP_NAME", "describe document data provider", 2,2);
		addBooleanOption("ds", "print data source parameters");
	}
	
	/**
	 * Prints one indented line of the form "  - <feature>: true" or "false", labelled with the
	 * feature's toString.
	 */
	protected void printIsFeatureSupported(DataProvider dp, DataProviderFeature feature) {
		String truth = dp.isSupported(feature) ? "true" : "false";
		echo("  - " + feature.toString() + ": " + truth);
	}
	
	public void invoke(CommandLine cmdLineArguments) throws Exception {
		try {
			int docId = cmdLineArguments.getInteger(0);
			Document doc = session.getDocument(docId);			
			// Non-WebI documents are rejected with an Exception naming the id before any document
			// instance is loaded, so only WebI documents reach the provider lookup.
			if (!session.isWebiDocument(doc)) {
				throw new Exception(""+docId+": not a WebI document");
			} else {
				String dpName = cmdLineArguments.getString(1);
			
				DocumentInstance docInstance = session.getWebiDocumentInstance(docId);
				DataProviders dataProviders = docInstance.getDataProviders();
				// The second argument is matched as a provider name, not an id, through getItem on
				// the provider collection.
				DataProvider dp = dataProviders.getItem(dpName);
				
				/* Describe */
				echo("Name:        " + dp.getName());
				echo("ID:          " + dp.getID());
				echo("Date:        " + dp.getDate().toString());
				echo("Duration:    " + dp.getDuration());
				echo("Row count:   " + dp.getRowCount());
				echo("Data Source: " + dp.getSource()); 
				
				/* Features */
				echo("Features:");
				// The features are printed in this fixed order whatever the provider supports, one
				// true or false line each.
				printIsFeatureSupported(dp, DataProviderFeature.CREATE_COMBINED_QUERY);
				printIsFeatureSupported(dp, DataProviderFeature.DUPLICATE_ROW);
				printIsFeatureSupported(dp, DataProviderFeature.EDIT_QUERY);
				printIsFeatureSupported(dp, DataProviderFeature.MISSING_ROW);
				printIsFeatureSupported(dp, DataProviderFeature.REFRESH);
				printIsFeatureSupported(dp, DataProviderFeature.SAMPLING_FREE_RANDOM);
				printIsFeatureSupported(dp, DataProviderFeature.SAMPLING_REPEATABLE_RANDOM);
				printIsFeatureSupported(dp, DataProviderFeature.VIEW_SQL);
				
				/* Data Source */
				if (cmdLineArguments.hasOption("ds")) {
					DataSource ds = dp.getDataSource();
					echo("  DS ID:     " + ds.getID());
					echo("  DS Domain: " + ds.getDomainName());
					echo("  View SQL:  " + (ds.isViewSQLSupported() ? "supported" : "unsupported"));
					DataSourceParameterValues dsParamValues = dp.getDataSourceParameterValues();
					echo("  Number of parameters: " + dsParamValues.getCount());
					// Each parameter line carries its index, name, class name and value, for
					// example "   [0] name(class)=value" for the first one.
					for (int i=0; i<dsParamValues.getCount(); i++) {
						DataSourceParameterValue dsParamValue = dsParamValues.getValue(i);
						DataSourceParameter dsParam = dsParamValue.getParameter();
						echo("   [" + i + "] " + dsParam.getName() + "(" + dsParam.getClassName() + ")=" + dsParamValue.getValue().toString());
					}
				}
			}
		} catch (RepoAccessException e) {
			throw new Exception(e.toString());
		}
	}
}
