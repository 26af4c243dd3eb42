/*
 * Exposes one server's WebiServerAdmin data in two ways: as metrics read from the info-store, and
 * as live values and editable parameters read through the server's admin plugin. Store reads go
 * through getMetricsPropertyBag, which finds the nested bag whose SI_NAME matches WebiServerAdmin.
 * getTempMetricNames and getTempAllMetricValues then walk that bag. Plugin reads go through
 * getMetricValue and getParameterValue, and writes go through setParameterValue; all three call
 * initPlugin first so the cached plugin exists. launchTests prints every metric, then every
 * parameter, and then changes and restores each parameter in turn through testSetter.
 */
package com.torvevia.server.admin;

import com.torvevia.sdk.plugin.admin.webiserveradmin.IWebiServerAdmin;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The constructor and plugin calls use _server and _session without declaring them, so both are
 * inherited from AdminServer and must be set by its constructor before any method here runs.
 */
public class WebIServer extends AdminServer {
	
	/**
	 * Stays null until initPlugin first succeeds, and is then reused for every later call on this
	 * instance; nothing here ever resets it.
	 */
	private IWebiServerAdmin _admPlugin = null;
	
	/**
	 * Package-private, so only code in this package can build one; all setup happens in the
	 * superclass, and the plugin is not fetched until it is first needed.
	 */
	WebIServer(AdminSession session, AdminService service, String name, IServer server) throws Exception {
		super(session, service, name, server);
	}
	
	/**
	 * Fetches the plugin lazily. The first call pays for the lookup, and later calls only test the
	 * field; a failed cast or lookup leaves the field null, so the next call tries again.
	 */
	protected void initPlugin() throws Exception {
		if (_admPlugin == null) {
			// The cast assumes the wrapped server is a Web Intelligence server; any other admin
			// type throws ClassCastException here, which propagates to the caller.
			_admPlugin = (IWebiServerAdmin) _server.getServerAdmin();
		}
	}
	
	/**
	 * Unlike the value methods, any plugin setup failure is printed and swallowed here, so callers
	 * must handle a null return.
	 */
	public IWebiServerAdmin getAdminPlugin() {
		try {
			initPlugin();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return _admPlugin;
	}
	
	/**
	 * the metric names
	 */
	public Collection getMetricNames() throws Exception {
		// Delegates to the store-based listing, so the names returned here can differ from the
		// fixed four that getFinalMetricNames gives.
		return getTempMetricNames();
	}
	
	/**
	 * Returns metric names in the order of the store's numbered entries; an empty Vector means the
	 * server has no WebiServerAdmin bag.
	 */
	public Collection getTempMetricNames() throws Exception {
	    Vector result = new Vector();
	    
	    IProperties metricsProperties = getMetricsPropertyBag();
	    // A server with no WebiServerAdmin metrics has no names to list.
	    if (metricsProperties == null) return result;
	    
	    // SI_TOTAL gives the count of numbered children in the bag; a missing SI_TOTAL makes
	    // getProperty return null and the chained getValue throw.
	    int numMetrics = ((Integer)(metricsProperties.getProperty("SI_TOTAL")).getValue()).intValue();
	    // Entries are keyed by Integer from 1 up to SI_TOTAL inclusive, not from 0; with SI_TOTAL
	    // of 3, the keys read are 1, 2 and 3.
	    for(int i = 1; i <= numMetrics; i++)
	    {
		// Each numbered child is itself a property bag holding at least SI_NAME, and SI_VALUE is
		// read from the same bag in getTempAllMetricValues.
		IProperties metricProperties = 
			(IProperties)(metricsProperties.getProperty(new Integer(i)).getValue());
		String metricName = 
		    (String)(metricProperties.getProperty("SI_NAME")).getValue();
		result.add(metricName);
	    }
	    return result;
	}
	
	/**
	 * return the webi specific metric properties bag, or null if the server has none
	 */
	private IProperties getMetricsPropertyBag() throws Exception {
	    // Asks the info-store for only the SI_METRICS property of the one system object whose
	    // SI_ID equals this server's ID.
	    String query = "SELECT SI_METRICS FROM CI_SYSTEMOBJECTS WHERE SI_ID="+_server.getID();
	    IInfoObjects iObjs = _session.getInfoStore().query(query);
	    // Zero results, or more than one, are treated as an error instead of picking one, so the
	    // exception message carries the exact query text for diagnosis.
	    if (iObjs.size() != 1) {
		throw new Exception("invalid query : '"+query+"'");
	    }
	    IInfoObject iObj = (IInfoObject)(iObjs.get(0));
	    IProperties serverProperties = iObj.properties();
	    // The server-level SI_METRICS bag groups metric sets; each numbered child names one set
	    // and carries its own nested SI_METRICS bag.
	    IProperties metricsProperties = (IProperties)(serverProperties.getProperty("SI_METRICS")).getValue();
	    int numMetrics = ((Integer)(metricsProperties.getProperty("SI_TOTAL")).getValue()).intValue();
	    // Same 1-based walk as in the public listers, here searching for one named set instead of
	    // collecting every name.
	    for(int i = 1; i <= numMetrics; i++)
	    {
		IProperties metricProperties = 
			(IProperties)(metricsProperties.getProperty(new Integer(i)).getValue());
		String metricName = 
		    (String)(metricProperties.getProperty("SI_NAME")).getValue();
		// The name match ignores case, and the first match wins, so a later set with the same name
		// is never reached.
		if (metricName.equalsIgnoreCase("WebiServerAdmin")) {
		    // Returns the inner SI_METRICS bag of the matched set; the callers then walk this
		    // inner bag with the same SI_TOTAL and numbered-key layout.
		    return (IProperties)(metricProperties.getProperty("SI_METRICS")).getValue();
		}
	    }
	    // Reached when no set name matches, including when SI_TOTAL is 0; both public callers turn
	    // this null into an empty Vector.
	    return null;
	}
	
	/**
	 * return the final metric names
	 */
	public Collection getFinalMetricNames() throws Exception {
		// A fixed list that does not depend on the server; these four names are the non-parameter
		// keys getMetricValue accepts and the first four entries of getFinalAllMetricValues.
		Vector result = new Vector();
		result.add("numConnections");
		result.add("totalRequests");
		result.add("cacheInUseKB");
		result.add("vmSizeMB");
		return result;
	}
	
	/**
	 * return the metric value
	 * 
	 * @param metricName the metric name
	 */
	public Object getMetricValue(String metricName) throws Exception {
		// Called outside the try, so a failed plugin lookup is thrown to the caller, while a
		// failed getter below is only printed and turned into null.
		initPlugin();
		try {
			// Names are matched exactly and with case, so any spelling not in this chain, or a
			// differently cased one, falls through to the final null.
			if (metricName.equals("numConnections")) {
				return new Integer(_admPlugin.getConnectionCount());
			} else if (metricName.equals("totalRequests")) {
				return new Integer(_admPlugin.getTotalRequests());
			} else if (metricName.equals("cacheInUseKB")) {
				return new Integer(_admPlugin.getCurrentCacheSize());
			} else if (metricName.equals("vmSizeMB")) {
				return new Integer(_admPlugin.getCurrentVMSize());
			} else if (metricName.equals("WebiParamMaxIdleTimeSec")) {
				return new Integer(_admPlugin.getMaxIdleTimeInSeconds());
			} else if (metricName.equals("WebiParamSwapTimeSec")) {
				return new Integer(_admPlugin.getSwapTimeInSeconds());
			} else if (metricName.equals("WebiParamPollingDelaySec")) {
				return new Integer(_admPlugin.getPollingDelayInSeconds());
			} else if (metricName.equals("WebiParamMaxDocPerUser")) {
				return new Integer(_admPlugin.getMaxDocumentsPerUser());
			} else if (metricName.equals("WebiParamRecycleLevel")) {
				return new Integer(_admPlugin.getRecycleLevel());
			} else if (metricName.equals("WebiParamErrorOnMaxMapSize")) {
				return new Boolean(_admPlugin.isErrorOnMaxMapSize());
			} else if (metricName.equals("WebiParamMaxCacheDuration")) {
				return new Integer(_admPlugin.getDocExpressCacheDurationMinutes());
			} else if (metricName.equals("WebiParamConnectionTimeoutMinutes")) {
				return new Integer(_admPlugin.getConnectionTimeoutMinutes());
			} else if (metricName.equals("WebiParamMaxConnections")) {
				return new Integer(_admPlugin.getMaxConnections());
			} else if (metricName.equals("WebiParamDocExpressEnable")) {
				return new Boolean(_admPlugin.isDocExpressEnabled());
			} else if (metricName.equals("WebiParamDocExpressRealTimeCachingEnable")) {
				return new Boolean(_admPlugin.isDocExpressRealTimeCachingEnabled());
			} else if (metricName.equals("WebiParamCacheDurationMinutes")) {
				return new Integer(_admPlugin.getDocExpressCacheDurationMinutes());
			} else if (metricName.equals("WebiParamDocExpressMaxCacheSizeKB")) {
				return new Integer(_admPlugin.getDocExpressMaxCacheSizeKB());
			} else if (metricName.equals("WebiParamDocExpressMaxReductionSpace")) {
				return new Integer(_admPlugin.getDocExpressMaxReductionSpaceOfCache());
			} else if (metricName.equals("WebiParamCacheCleanupInterval")) {
				return new Integer(_admPlugin.getDocExpressCacheCleanupInterval());
			} else if (metricName.equals("WebiParamEnableListOfValueCache")) {
				return new Boolean(_admPlugin.isListOfValuesCacheEnabled());
			} else if (metricName.equals("WebiParamListOfValuesBatchSize")) {
				return new Integer(_admPlugin.getListOfValuesBatchSize());
			} else if (metricName.equals("WebiParamCustomSortMaxSize")) {
				return new Integer(_admPlugin.getCustomSortMaxSize());
			} else if (metricName.equals("WebiParamCharStreamMaxSize")) {
				return new Integer(_admPlugin.getCharStreamMaxSize());
			} else if (metricName.equals("WebiParamBinStreamMaxSize")) {
				return new Integer(_admPlugin.getBinStreamMaxSize());
			} else if (metricName.equals("WebiParamUniverseMaxCacheSize")) {
				return new Integer(_admPlugin.getUniverseMaxCacheSize());
			} else if (metricName.equals("WebiParamWIDMaxCacheSize")) {
				return new Integer(_admPlugin.getMaxDocCacheSize());
			} else if (metricName.equals("WebiParamSecuredCacheEnable")) {
				return new Boolean(_admPlugin.isSecuredCacheEnabled());
			} else if (metricName.equals("WebiParamMaxLovSize")) {
				return new Integer(_admPlugin.getMaxLovSize());
			} else if (metricName.equals("WebiParamMemWatchEnable")) {
				return new Boolean(_admPlugin.isMemoryWatchEnabled());
			} else if (metricName.equals("WebiParamMemLowMark")) {
				return new Integer(_admPlugin.getMemoryLowMark());
			} else if (metricName.equals("WebiParamMemHighMark")) {
				return new Integer(_admPlugin.getMemoryHighMark());
			} else {
				return null;
			}
		} catch (Throwable t) {
			// Any Throwable from the plugin, including Errors, is printed with the name and then
			// replaced by null.
			System.out.println("unable to get the metric '"+metricName+"'");
			t.printStackTrace();
			return null;
		}
	}

	/**
	 * return the parameter value
	 * 
	 * @param paramName the parameter name
	 */
	public Object getParameterValue(String paramName) throws Exception {
		// Same error split as getMetricValue: a plugin lookup failure is thrown, and failures in
		// the per-name getters become null.
		initPlugin();
		try {
			// Each branch reads the Update form of a setting, which is the value setParameterValue
			// writes; testSetter relies on this to check its own writes.
			if (paramName.equals("WebiParamMaxIdleTimeSec")) {
				return new Integer(_admPlugin.getMaxIdleTimeInSecondsUpdate());
			} else if (paramName.equals("WebiParamSwapTimeSec")) {
				return new Integer(_admPlugin.getSwapTimeInSecondsUpdate());
			} else if (paramName.equals("WebiParamPollingDelaySec")) {
				return new Integer(_admPlugin.getPollingDelayInSecondsUpdate());
			} else if (paramName.equals("WebiParamMaxDocPerUser")) {
				return new Integer(_admPlugin.getMaxDocumentsPerUserUpdate());
			} else if (paramName.equals("WebiParamRecycleLevel")) {
				return new Integer(_admPlugin.getRecycleLevelUpdate());
			} else if (paramName.equals("WebiParamErrorOnMaxMapSize")) {
				return new Boolean(_admPlugin.isErrorOnMaxMapSizeUpdate());
			} else if (paramName.equals("WebiParamMaxCacheDuration")) {
				return new Integer(_admPlugin.getDocExpressCacheDurationMinutesUpdate());
			} else if (paramName.equals("WebiParamConnectionTimeoutMinutes")) {
				return new Integer(_admPlugin.getConnectionTimeoutMinutesUpdate());
			} else if (paramName.equals("WebiParamMaxConnections")) {
				return new Integer(_admPlugin.getMaxConnectionsUpdate());
			} else if (paramName.equals("WebiParamDocExpressEnable")) {
				return new Boolean(_admPlugin.isDocExpressEnabledUpdate());
			} else if (paramName.equals("WebiParamDocExpressRealTimeCachingEnable")) {
				return new Boolean(_admPlugin.isDocExpressRealTimeCachingEnabledUpdate());
			} else if (paramName.equals("WebiParamCacheDurationMinutes")) {
				return new Integer(_admPlugin.getDocExpressCacheDurationMinutesUpdate());
			} else if (paramName.equals("WebiParamDocExpressMaxCacheSizeKB")) {
				return new Integer(_admPlugin.getDocExpressMaxCacheSizeKBUpdate());
			} else if (paramName.equals("WebiParamDocExpressMaxReductionSpace")) {
				return new Integer(_admPlugin.getDocExpressMaxReductionSpaceOfCacheUpdate());
			} else if (paramName.equals("WebiParamCacheCleanupInterval")) {
				return new Integer(_admPlugin.getDocExpressCacheCleanupIntervalUpdate());
			} else if (paramName.equals("WebiParamEnableListOfValueCache")) {
				return new Boolean(_admPlugin.isListOfValuesCacheEnabledUpdate());
			} else if (paramName.equals("WebiParamListOfValuesBatchSize")) {
				return new Integer(_admPlugin.getListOfValuesBatchSizeUpdate());
			} else if (paramName.equals("WebiParamCustomSortMaxSize")) {
				return new Integer(_admPlugin.getCustomSortMaxSizeUpdate());
			} else if (paramName.equals("WebiParamCharStreamMaxSize")) {
				return new Integer(_admPlugin.getCharStreamMaxSizeUpdate());
			} else if (paramName.equals("WebiParamBinStreamMaxSize")) {
				return new Integer(_admPlugin.getBinStreamMaxSizeUpdate());
			} else if (paramName.equals("WebiParamUniverseMaxCacheSize")) {
				return new Integer(_admPlugin.getUniverseMaxCacheSizeUpdate());
			} else if (paramName.equals("WebiParamWIDMaxCacheSize")) {
				return new Integer(_admPlugin.getMaxDocCacheSizeUpdate());
			} else if (paramName.equals("WebiParamSecuredCacheEnable")) {
				return new Boolean(_admPlugin.isSecuredCacheEnabledUpdate());
			} else if (paramName.equals("WebiParamMaxLovSize")) {
				return new Integer(_admPlugin.getMaxLovSizeUpdate());
			} else if (paramName.equals("WebiParamMemWatchEnable")) {
				return new Boolean(_admPlugin.isMemoryWatchEnabledUpdate());
			} else if (paramName.equals("WebiParamMemLowMark")) {
				return new Integer(_admPlugin.getMemoryLowMarkUpdate());
			} else if (paramName.equals("WebiParamMemHighMark")) {
				return new Integer(_admPlugin.getMemoryHighMarkUpdate());
			} else {
				return null;
			}
		} catch (Throwable t) {
			System.out.println("unable to get the metric '"+paramName+"'");
			t.printStackTrace();
			return null;
		}
	}
	
	/**
	 * get the all metrics and the associated values
	 */
	public Collection getAllMetricValues() throws Exception {
		// Delegates to the plugin-based list, so values come from live getter calls and not from
		// the info-store.
		return getFinalAllMetricValues();
	}
	
	public Collection getTempAllMetricValues() throws Exception {
		// Pairs each store entry's SI_NAME with its SI_VALUE, in numbered-key order; values stay
		// as raw objects from the store, with no conversion.
		Vector result = new Vector();
		
		IProperties metricsProperties = getMetricsPropertyBag();
		// A server with no WebiServerAdmin metrics has no values to list.
		if (metricsProperties == null) return result;
		
		int numMetrics = ((Integer)(metricsProperties.getProperty("SI_TOTAL")).getValue()).intValue();
		for(int i = 1; i <= numMetrics; i++)
		{
			IProperties metricProperties = 
					(IProperties)(metricsProperties.getProperty(new Integer(i)).getValue());
			
			String metricName = 
					(String)(metricProperties.getProperty("SI_NAME")).getValue();
			
			// SI_VALUE is read without a null check on the property, so an entry lacking it throws
			// out of this method instead of being skipped.
			result.add(new Metric(metricName, 
					(metricProperties.getProperty("SI_VALUE")).getValue()));
		}		
		
		return result;
	}
	
	/**
	 * get the final all metrics and the associated values
	 */
	public Collection getFinalAllMetricValues() throws Exception {
		// Each entry makes its own getMetricValue call, so one failing getter gives a Metric with
		// a null value and does not stop the rest.
		Vector result = new Vector();
		// metrics
		result.add(new Metric("numConnections", getMetricValue("numConnections")));
		result.add(new Metric("totalRequests", getMetricValue("totalRequests")));
		result.add(new Metric("cacheInUseKB", getMetricValue("cacheInUseKB")));
		result.add(new Metric("vmSizeMB", getMetricValue("vmSizeMB")));
		// parameters
		result.add(new Metric("WebiParamMaxIdleTimeSec", getMetricValue("WebiParamMaxIdleTimeSec")));
		result.add(new Metric("WebiParamSwapTimeSec", getMetricValue("WebiParamSwapTimeSec")));
		result.add(new Metric("WebiParamPollingDelaySec", getMetricValue("WebiParamPollingDelaySec")));
		result.add(new Metric("WebiParamMaxDocPerUser", getMetricValue("WebiParamMaxDocPerUser")));
		result.add(new Metric("WebiParamRecycleLevel", getMetricValue("WebiParamRecycleLevel")));
		result.add(new Metric("WebiParamErrorOnMaxMapSize", getMetricValue("WebiParamErrorOnMaxMapSize")));
		result.add(new Metric("WebiParamMaxCacheDuration", getMetricValue("WebiParamMaxCacheDuration")));
		result.add(new Metric("WebiParamConnectionTimeoutMinutes", getMetricValue("WebiParamConnectionTimeoutMinutes")));
		result.add(new Metric("WebiParamMaxConnections", getMetricValue("WebiParamMaxConnections")));
		result.add(new Metric("WebiParamDocExpressEnable", getMetricValue("WebiParamDocExpressEnable")));
		result.add(new Metric("WebiParamDocExpressRealTimeCachingEnable", getMetricValue("WebiParamDocExpressRealTimeCachingEnable")));
		result.add(new Metric("WebiParamCacheDurationMinutes", getMetricValue("WebiParamCacheDurationMinutes")));
		result.add(new Metric("WebiParamDocExpressMaxCacheSizeKB", getMetricValue("WebiParamDocExpressMaxCacheSizeKB")));
		result.add(new Metric("WebiParamDocExpressMaxReductionSpace", getMetricValue("WebiParamDocExpressMaxReductionSpace")));
		result.add(new Metric("WebiParamCacheCleanupInterval", getMetricValue("WebiParamCacheCleanupInterval")));
		result.add(new Metric("WebiParamEnableListOfValueCache", getMetricValue("WebiParamEnableListOfValueCache")));
		result.add(new Metric("WebiParamListOfValuesBatchSize", getMetricValue("WebiParamListOfValuesBatchSize")));
		result.add(new Metric("WebiParamCustomSortMaxSize", getMetricValue("WebiParamCustomSortMaxSize")));
		result.add(new Metric("WebiParamCharStreamMaxSize", getMetricValue("WebiParamCharStreamMaxSize")));
		result.add(new Metric("WebiParamBinStreamMaxSize", getMetricValue("WebiParamBinStreamMaxSize")));
		result.add(new Metric("WebiParamUniverseMaxCacheSize", getMetricValue("WebiParamUniverseMaxCacheSize")));
		result.add(new Metric("WebiParamWIDMaxCacheSize", getMetricValue("WebiParamWIDMaxCacheSize")));
		result.add(new Metric("WebiParamSecuredCacheEnable", getMetricValue("WebiParamSecuredCacheEnable")));
		result.add(new Metric("WebiParamMaxLovSize", getMetricValue("WebiParamMaxLovSize")));
		result.add(new Metric("WebiParamMemWatchEnable", getMetricValue("WebiParamMemWatchEnable")));
		result.add(new Metric("WebiParamMaxIdleTimeSec", getMetricValue("WebiParamMaxIdleTimeSec")));
		result.add(new Metric("WebiParamMemLowMark", getMetricValue("WebiParamMemLowMark")));
		result.add(new Metric("WebiParamMemHighMark", getMetricValue("WebiParamMemHighMark")));
		// The order of adds fixes the print order used by displayMetrics.
		return result;
	}

	/**
	 * get the all parameters and the associated values
	 */
	public Collection getFinalAllParameterValues() throws Exception {
		// Mirrors the metric list but reads pending Update values through getParameterValue and
		// wraps them as Parameter objects; it holds 28 entries, including the same name listed
		// twice.
		Vector result = new Vector();
		result.add(new Parameter("WebiParamMaxIdleTimeSec", getParameterValue("WebiParamMaxIdleTimeSec")));
		result.add(new Parameter("WebiParamSwapTimeSec", getParameterValue("WebiParamSwapTimeSec")));
		result.add(new Parameter("WebiParamPollingDelaySec", getParameterValue("WebiParamPollingDelaySec")));
		result.add(new Parameter("WebiParamMaxDocPerUser", getParameterValue("WebiParamMaxDocPerUser")));
		result.add(new Parameter("WebiParamRecycleLevel", getParameterValue("WebiParamRecycleLevel")));
		result.add(new Parameter("WebiParamErrorOnMaxMapSize", getParameterValue("WebiParamErrorOnMaxMapSize")));
		result.add(new Parameter("WebiParamMaxCacheDuration", getParameterValue("WebiParamMaxCacheDuration")));
		result.add(new Parameter("WebiParamConnectionTimeoutMinutes", getParameterValue("WebiParamConnectionTimeoutMinutes")));
		result.add(new Parameter("WebiParamMaxConnections", getParameterValue("WebiParamMaxConnections")));
		result.add(new Parameter("WebiParamDocExpressEnable", getParameterValue("WebiParamDocExpressEnable")));
		result.add(new Parameter("WebiParamDocExpressRealTimeCachingEnable", getParameterValue("WebiParamDocExpressRealTimeCachingEnable")));
		result.add(new Parameter("WebiParamCacheDurationMinutes", getParameterValue("WebiParamCacheDurationMinutes")));
		result.add(new Parameter("WebiParamDocExpressMaxCacheSizeKB", getParameterValue("WebiParamDocExpressMaxCacheSizeKB")));
		result.add(new Parameter("WebiParamDocExpressMaxReductionSpace", getParameterValue("WebiParamDocExpressMaxReductionSpace")));
		result.add(new Parameter("WebiParamCacheCleanupInterval", getParameterValue("WebiParamCacheCleanupInterval")));
		result.add(new Parameter("WebiParamEnableListOfValueCache", getParameterValue("WebiParamEnableListOfValueCache")));
		result.add(new Parameter("WebiParamListOfValuesBatchSize", getParameterValue("WebiParamListOfValuesBatchSize")));
		result.add(new Parameter("WebiParamCustomSortMaxSize", getParameterValue("WebiParamCustomSortMaxSize")));
		result.add(new Parameter("WebiParamCharStreamMaxSize", getParameterValue("WebiParamCharStreamMaxSize")));
		result.add(new Parameter("WebiParamBinStreamMaxSize", getParameterValue("WebiParamBinStreamMaxSize")));
		result.add(new Parameter("WebiParamUniverseMaxCacheSize", getParameterValue("WebiParamUniverseMaxCacheSize")));
		result.add(new Parameter("WebiParamWIDMaxCacheSize", getParameterValue("WebiParamWIDMaxCacheSize")));
		result.add(new Parameter("WebiParamSecuredCacheEnable", getParameterValue("WebiParamSecuredCacheEnable")));
		result.add(new Parameter("WebiParamMaxLovSize", getParameterValue("WebiParamMaxLovSize")));
		result.add(new Parameter("WebiParamMemWatchEnable", getParameterValue("WebiParamMemWatchEnable")));
		result.add(new Parameter("WebiParamMaxIdleTimeSec", getParameterValue("WebiParamMaxIdleTimeSec")));
		result.add(new Parameter("WebiParamMemLowMark", getParameterValue("WebiParamMemLowMark")));
		result.add(new Parameter("WebiParamMemHighMark", getParameterValue("WebiParamMemHighMark")));
		return result;
	}
	
	/**
	 * display the metric values and the parameter values and test the setters
	 */
	public void launchTests() throws Exception {
		// Runs reads before writes, so the printed values show the state before any setter is
		// exercised.
		displayMetrics();
		displayParameters();
		// Writes to the live server: each parameter is changed and then set back, so an
		// interrupted run can leave a changed value behind.
		testSetters();
	}
	
	/**
	 * test the parameter's setters
	 */
	public void testSetters() throws Exception {
		System.out.println();
		System.out.println("testing the parameters setters");
		System.out.println();
		// Each line runs one full change-check-restore cycle; 27 names are tested, one per
		// parameter with a setter branch.
		System.out.println("setter on 'WebiParamMaxIdleTimeSec' : "+(testSetter("WebiParamMaxIdleTimeSec") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamSwapTimeSec' : "+(testSetter("WebiParamSwapTimeSec") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamPollingDelaySec' : "+(testSetter("WebiParamPollingDelaySec") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamMaxDocPerUser' : "+(testSetter("WebiParamMaxDocPerUser") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamRecycleLevel' : "+(testSetter("WebiParamRecycleLevel") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamErrorOnMaxMapSize' : "+(testSetter("WebiParamErrorOnMaxMapSize") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamMaxCacheDuration' : "+(testSetter("WebiParamMaxCacheDuration") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamConnectionTimeoutMinutes' : "+(testSetter("WebiParamConnectionTimeoutMinutes") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamMaxConnections' : "+(testSetter("WebiParamMaxConnections") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamDocExpressEnable' : "+(testSetter("WebiParamDocExpressEnable") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamDocExpressRealTimeCachingEnable' : "+(testSetter("WebiParamDocExpressRealTimeCachingEnable") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamCacheDurationMinutes' : "+(testSetter("WebiParamCacheDurationMinutes") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamDocExpressMaxCacheSizeKB' : "+(testSetter("WebiParamDocExpressMaxCacheSizeKB") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamDocExpressMaxReductionSpace' : "+(testSetter("WebiParamDocExpressMaxReductionSpace") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamCacheCleanupInterval' : "+(testSetter("WebiParamCacheCleanupInterval") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamEnableListOfValueCache' : "+(testSetter("WebiParamEnableListOfValueCache") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamListOfValuesBatchSize' : "+(testSetter("WebiParamListOfValuesBatchSize") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamCustomSortMaxSize' : "+(testSetter("WebiParamCustomSortMaxSize") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamCharStreamMaxSize' : "+(testSetter("WebiParamCharStreamMaxSize") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamBinStreamMaxSize' : "+(testSetter("WebiParamBinStreamMaxSize") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamUniverseMaxCacheSize' : "+(testSetter("WebiParamUniverseMaxCacheSize") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamWIDMaxCacheSize' : "+(testSetter("WebiParamWIDMaxCacheSize") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamSecuredCacheEnable' : "+(testSetter("WebiParamSecuredCacheEnable") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamMaxLovSize' : "+(testSetter("WebiParamMaxLovSize") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamMemWatchEnable' : "+(testSetter("WebiParamMemWatchEnable") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamMemLowMark' : "+(testSetter("WebiParamMemLowMark") ? "success" : "failed"));
		System.out.println("setter on 'WebiParamMemHighMark' : "+(testSetter("WebiParamMemHighMark") ? "success" : "failed"));
		System.out.println();
	}
	
	/**
	 * test the setter on the parameter value
	 */
	public boolean testSetter(String paramName) throws Exception {
		try {
			// Keeps the pending value so it can be written back once the change has been checked.
			Object formerValue = getParameterValue(paramName);
			// A null means an unknown name or a failed read; throwing here sends control to the
			// catch, which reports false.
			if (formerValue == null) throw new Exception("null returned value");
			// For a type other than String, Integer or Boolean this stays null, and the cast in
			// setParameterValue then fails and returns false.
			Object newValue = null;
			if (formerValue instanceof String) {
				newValue = "test_setter";
			} else if (formerValue instanceof Integer) {
				// Adds one to integers; 30 becomes 31, and Integer.MAX_VALUE wraps to
				// Integer.MIN_VALUE under Java int arithmetic.
				newValue = new Integer(((Integer)formerValue).intValue() + 1);
			} else if (formerValue instanceof Boolean) {
				// Flips booleans, so true is written as false and the reread must then equal
				// false.
				newValue = new Boolean(!((Boolean)formerValue).booleanValue());
			}
			boolean setterSuccessful = setParameterValue(paramName, newValue);
			// Stops before the reread if the write failed, so no restore is tried for a setter
			// that did not take the value.
			if (setterSuccessful == false) return setterSuccessful;
			// Rereads through the Update getter and compares with equals, so Integer 31 matches
			// Integer 31; a null reread throws and ends in the catch.
			boolean updateSuccessful = getParameterValue(paramName).equals(newValue);
			if (updateSuccessful == false) return updateSuccessful;
			// The test passes only if restoring the former value also succeeds; a failed check
			// above returns early and leaves the changed value in place.
			return setParameterValue(paramName, formerValue);
		} catch (Throwable t) {
			System.out.println("Unable to test the setter on the parameter '"+paramName+"'");
			t.printStackTrace();
			return false;
		}
	}
	
	/**
	 * set a parameter value
	 * 
	 * @param paramName the parameter name
	 * @param nextValue the value of the parameter
	 */
	public boolean setParameterValue(String paramName, Object nextValue) throws Exception {
		// Like the getters, a plugin lookup failure is thrown to the caller, while cast or setter
		// failures below return false.
		initPlugin();
		try {
			// Each branch casts the value to the type its getter returns: Integer for counts and
			// sizes, Boolean for flags; a wrong type or a null throws and is caught.
			if (paramName.equals("WebiParamMaxIdleTimeSec")) {
				_admPlugin.setMaxIdleTimeInSecondsUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamSwapTimeSec")) {
				_admPlugin.setSwapTimeInSecondsUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamPollingDelaySec")) {
				_admPlugin.setPollingDelayInSecondsUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamMaxDocPerUser")) {
				_admPlugin.setMaxDocumentsPerUserUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamRecycleLevel")) {
				_admPlugin.setRecycleLevelUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamErrorOnMaxMapSize")) {
				_admPlugin.setErrorOnMaxMapSizeUpdate(((Boolean)nextValue).booleanValue());
			} else if (paramName.equals("WebiParamMaxCacheDuration")) {
				// Writes the same Update setter as WebiParamCacheDurationMinutes, so setting
				// either name changes both.
				_admPlugin.setDocExpressCacheDurationMinutesUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamConnectionTimeoutMinutes")) {
				_admPlugin.setConnectionTimeoutMinutesUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamMaxConnections")) {
				_admPlugin.setMaxConnectionsUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamDocExpressEnable")) {
				_admPlugin.setDocExpressEnabledUpdate(((Boolean)nextValue).booleanValue());
			} else if (paramName.equals("WebiParamDocExpressRealTimeCachingEnable")) {
				_admPlugin.setDocExpressRealTimeCachingEnabledUpdate(((Boolean)nextValue).booleanValue());
			} else if (paramName.equals("WebiParamCacheDurationMinutes")) {
				_admPlugin.setDocExpressCacheDurationMinutesUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamDocExpressMaxCacheSizeKB")) {
				_admPlugin.setDocExpressMaxCacheSizeKBUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamDocExpressMaxReductionSpace")) {
				_admPlugin.setDocExpressMaxReductionSpaceOfCacheUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamCacheCleanupInterval")) {
				_admPlugin.setDocExpressCacheCleanupIntervalUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamEnableListOfValueCache")) {
				_admPlugin.setListOfValuesCacheEnabledUpdate(((Boolean)nextValue).booleanValue());
			} else if (paramName.equals("WebiParamListOfValuesBatchSize")) {
				_admPlugin.setListOfValuesBatchSizeUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamCustomSortMaxSize")) {
				_admPlugin.setCustomSortMaxSizeUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamCharStreamMaxSize")) {
				_admPlugin.setCharStreamMaxSizeUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamBinStreamMaxSize")) {
				_admPlugin.setBinStreamMaxSizeUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamUniverseMaxCacheSize")) {
				_admPlugin.setUniverseMaxCacheSizeUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamWIDMaxCacheSize")) {
				_admPlugin.setMaxDocCacheSizeUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamSecuredCacheEnable")) {
				_admPlugin.setSecuredCacheEnabledUpdate(((Boolean)nextValue).booleanValue());
			} else if (paramName.equals("WebiParamMaxLovSize")) {
				_admPlugin.setMaxLovSizeUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamMemWatchEnable")) {
				// This setter is spelled setMemoryWatchEnableUpdate, unlike the matching getter
				// isMemoryWatchEnabledUpdate.
				_admPlugin.setMemoryWatchEnableUpdate(((Boolean)nextValue).booleanValue());
			} else if (paramName.equals("WebiParamMemLowMark")) {
				_admPlugin.setMemoryLowMarkUpdate(((Integer)nextValue).intValue());
			} else if (paramName.equals("WebiParamMemHighMark")) {
				_admPlugin.setMemoryHighMarkUpdate(((Integer)nextValue).intValue());
			} else {
				// Unknown names, including the four live metric names, report failure without
				// touching the plugin.
				return false;
			}
			// True only means the setter call returned without throwing; testSetter confirms the
			// change by reading it back.
			return true;
		} catch (Throwable t) {
			System.out.println("unable to get the metric '"+paramName+"'");
			t.printStackTrace();
			return false;
		}
	}
	
	/**
	 * display the server metrics
	 */
	public void displayMetrics() throws Exception {
		System.out.println();
		// The header pairs the server's name with its ID, which is the same ID used as SI_ID in
		// the info-store query.
		System.out.println("Metric values for the server '"+_server.getName()+"' ["+_server.getID()+"]");
		System.out.println();
		// Iterates the plugin-based list, so each line prints one live value, and a failed read
		// prints as 'null'.
		for (Iterator i=getFinalAllMetricValues().iterator();i.hasNext();) {
			Metric metric = (Metric)i.next();
			System.out.println(metric.getName()+" = '"+metric.getValue()+"'");
		}
		System.out.println();
	}

	/**
	 * display the parameter values
	 */
	public void displayParameters() throws Exception {
		System.out.println();
		System.out.println("Parameter values for the server '"+_server.getName()+"' ["+_server.getID()+"]");
		System.out.println();
		// Reads pending Update values, so after a setter call this shows the new value even if the
		// current value reported by getMetricValue differs.
		for (Iterator i=getFinalAllParameterValues().iterator();i.hasNext();) {
			Parameter param = (Parameter)i.next();
			System.out.println(param.getName()+" = '"+param.getValue()+"'");
		}
		System.out.println();
	}
	
}
