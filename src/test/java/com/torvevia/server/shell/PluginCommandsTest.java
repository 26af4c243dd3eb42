/*
 * Runs plugin mode commands through Shell.session, where the WebI server's admin plugin supplies
 * its metrics and the parameter values the server runs with. The tests cover listing, the effect
 * of set_prm and restart, admin_plugin_tests, admin commands used in this mode, and servers
 * without the plugin.
 */
package com.torvevia.server.shell;

import static com.torvevia.server.shell.Shell.assertHas;
import static com.torvevia.server.shell.Shell.assertHasNot;

import org.junit.Test;

/** The plugin mode's commands, through the WebI admin plugin of the stand-in. */
public class PluginCommandsTest {
    private static final String WEBI = "NODE1.WebIServer";
    private static final String SVC = "WebIntelligenceProcessingService";

    @Test
    public void allMetricsAndActualParameters() throws Exception {
        // Indices 2 and 3 read metrics and running values, index 5 runs doc in repo mode, and
        // index 7 reads the metrics again back in plugin mode.
        String[] out = Shell.session("logon", "plugin", "all_metrics " + WEBI, "actual_prm_srv_list " + WEBI, "repo",
            "doc -props 500", "plugin", "all_metrics " + WEBI);
        // Plugin metrics print every value in quotes, numbers included.
        assertHas(out[2], "metrics for the server instance '" + WEBI + " :\n  - numConnections = '2'\n  - totalRequests = '2'\n"
            + "  - cacheInUseKB = '0'\n  - vmSizeMB = '", "  - WebiParamMaxIdleTimeSec = '300'", "  - WebiParamMemHighMark = '4500'");
        assertHas(out[3], "  - WebiParamSwapTimeSec = '60'", "  - WebiParamErrorOnMaxMapSize = 'false'", "  - WebiParamMemLowMark = '3500'");
        // The cache holds the documents opened since.
        assertHas(out[7], "  - totalRequests = '", "  - cacheInUseKB = '1'");
    }

    @Test
    public void settingsShowInThePluginAndLiveAfterRestart() throws Exception {
        // Indices 3 and 4 are read before the restart at index 6, and index 8 after it.
        String[] out = Shell.session("logon", "set_prm " + SVC + " " + WEBI + " WebiParamMaxIdleTimeSec:int=600", "plugin",
            "actual_prm_srv_list " + WEBI, "all_metrics " + WEBI, "admin", "restart_srv " + WEBI, "plugin", "all_metrics " + WEBI);
        // The running-value listing already shows the new 600, while the metrics keep 300 until
        // the server restarts.
        assertHas(out[3], "  - WebiParamMaxIdleTimeSec = '600'");
        assertHas(out[4], "  - WebiParamMaxIdleTimeSec = '300'");
        assertHasNot(out[4], "'600'");
        assertHas(out[8], "  - WebiParamMaxIdleTimeSec = '600'");
    }

    @Test
    public void adminPluginTestsRestoreTheValues() throws Exception {
        // admin_plugin_tests prints the server's metrics and parameters and calls each setter.
        String[] out = Shell.session("logon", "plugin", "admin_plugin_tests " + SVC + " " + WEBI, "actual_prm_srv_list " + WEBI);
        assertHas(out[2], "Metric values for the server '" + WEBI + "' [141]", "Parameter values for the server '" + WEBI + "' [141]",
            "setter on 'WebiParamMaxIdleTimeSec' : success", "setter on 'WebiParamErrorOnMaxMapSize' : success",
            "setter on 'WebiParamMemHighMark' : success");
        assertHasNot(out[2], ": failed");
        // After the tests, the running values are back to 300 and false.
        assertHas(out[3], "  - WebiParamMaxIdleTimeSec = '300'", "  - WebiParamErrorOnMaxMapSize = 'false'");
    }

    @Test
    public void adminPathsInPluginMode() throws Exception {
        // metric, metric_names, set_prm and prm_srv_list still work in plugin mode.
        String[] out = Shell.session("logon", "plugin", "metric " + WEBI + " PID WebiParamSwapTimeSec", "metric_names " + WEBI,
            "set_prm " + SVC + " " + WEBI + " WebiParamSwapTimeSec:int=90", "prm_srv_list " + SVC + " " + WEBI);
        assertHas(out[2], "  - PID = 41", "  - WebiParamSwapTimeSec = 60");
        assertHas(out[3], "Interface " + SVC + " (count = 30) :");
        assertHas(out[4], "Server '" + WEBI + "' parameters updated");
        // Names that the plugin does not know read as null.
        assertHas(out[5], "- Tracing/Level = <null>", "- WebiParamSwapTimeSec = 90 (type = int)\n\t1 range for this parameter :\n\t[0 3600]");
    }

    @Test
    public void serverWithoutTheWebiService() throws Exception {
        // For servers that do not host WebIntelligenceProcessingService there is no plugin, so
        // both commands fail and name the server.
        String[] out = Shell.session("logon", "plugin", "all_metrics NODE1.AdaptiveServer", "actual_prm_srv_list NODE1.CMS");
        assertHas(out[2], "ERROR: all_metrics: NODE1.AdaptiveServer: no admin plugin, the server does not host the " + SVC);
        assertHas(out[3], "ERROR: actual_prm_srv_list: NODE1.CMS: no admin plugin");
    }
}
