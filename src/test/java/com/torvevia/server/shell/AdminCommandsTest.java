/*
 * Drives the admin mode through Shell.session, which runs its commands in one session and returns
 * one output string per command, so out[i] belongs to the i-th command and out[0] is the logon.
 * The tests cover servers and services, run state, parameters, metrics, sessions, trace flags,
 * containers, creation and removal, and get_id.
 */
package com.torvevia.server.shell;

import static com.torvevia.server.shell.Shell.assertHas;
import static com.torvevia.server.shell.Shell.assertHasNot;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The admin mode's commands, against the stand-in cluster. */
public class AdminCommandsTest {
    private static final String WEBI = "NODE1.WebIServer";
    private static final String APS = "NODE1.AdaptiveServer";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Writes a service_config file holding the given properties and returns its path for
     * create_svc -svc_cfg.
     */
    private String serviceConfig(String properties) throws Exception {
        File file = temp.newFile();
        Files.write(file.toPath(), ("<service_config><properties>" + properties + "</properties></service_config>").getBytes());
        return file.getPath();
    }

    @Test
    public void serverAndServiceLists() throws Exception {
        // srv_info takes a name, a regular expression after -re, or ids after -srv_id and
        // -srv_ids; NODE1\.[CA].* matches the CMS and the AdaptiveServer but not the WebIServer.
        String[] out = Shell.session("logon", "srv_list", "srv_info " + WEBI, "srv_info -re NODE1\\.[CA].*",
            "srv_info -srv_id 142 -srv_ids 140,141", "svc_list");
        // Running servers come before stopped ones, each group with its count, and every entry
        // shows its id, name and enabled state.
        assertHas(out[1], "Servers count : 3", "Running Servers : (count = 2)\n\t- [140] NODE1.CMS (enabled)\n\t- [141] "
            + WEBI + " (enabled)\nStopped Servers : (count = 1)\n\t- [142] " + APS + " (enabled)");
        assertHas(out[2], "- [141] " + WEBI + "\n        status:   started - enabled\n        pid:      ",
            "services:\n          . [122] WebIntelligenceProcessingService\n          . [121] ConnectivityService");
        assertHas(out[3], "- [140] NODE1.CMS", "- [142] " + APS + "\n        status:   stopped - enabled\n        services:");
        assertHasNot(out[3], WEBI);
        // The single id 142 and the comma list 140,141 together select all three servers.
        assertHas(out[4], "[140] NODE1.CMS", "[141] " + WEBI, "[142] " + APS);
        assertHas(out[5], "services count : 4", "- [122] WebIntelligenceProcessingService", "- [123] PublishingService");
    }

    @Test
    public void runStateAndEnabling() throws Exception {
        // Indices 2, 4, 6 and 9 are the srv_info after start, restart, stop with -unmanage and
        // set_unmanaged; 11 and 13 are the srv_list after disable and enable.
        String[] out = Shell.session("logon", "start_srv " + APS, "srv_info " + APS, "restart_srv " + APS, "srv_info " + APS,
            "stop_srv -unmanage " + APS, "srv_info " + APS, "start_srv " + APS, "set_unmanaged " + APS, "srv_info " + APS,
            "disable_srv " + APS, "srv_list", "enable_srv " + APS, "srv_list");
        assertHas(out[2], "status:   started - enabled\n        pid:      ");
        assertHas(out[4], "status:   started - enabled");
        // Restart has to change what srv_info shows, so a restart that left the server untouched
        // fails here.
        assertEquals(false, out[2].equals(out[4]));
        assertHas(out[6], "status:   stopped - enabled");
        // After the server is started again, set_unmanaged still shows it started and enabled.
        assertHas(out[9], "status:   started - enabled");
        assertHas(out[11], "[142] " + APS + " (disabled)");
        assertHas(out[13], "[142] " + APS + " (enabled)");
    }

    @Test
    public void allServerCommandsLeaveTheCmsAlone() throws Exception {
        // Indices 2, 4 and 7 are the srv_list after stopping all, after disabling all, and after
        // starting and enabling all.
        String[] out = Shell.session("logon", "stop_all_srv", "srv_list", "disable_all_srv", "srv_list", "start_all_srv",
            "enable_all_srv", "srv_list");
        // NODE1.CMS (id 140) stays running and enabled through stop_all_srv and disable_all_srv,
        // while the two other servers change.
        assertHas(out[2], "Running Servers : (count = 1)\n\t- [140] NODE1.CMS (enabled)\nStopped Servers : (count = 2)");
        assertHas(out[4], "[140] NODE1.CMS (enabled)", "[141] " + WEBI + " (disabled)", "[142] " + APS + " (disabled)");
        assertHas(out[7], "Running Servers : (count = 3)", "[141] " + WEBI + " (enabled)", "[142] " + APS + " (enabled)");
    }

    @Test
    public void parametersOfServicesAndServers() throws Exception {
        // Index 5 reads the values the running server uses and index 8 repeats that after
        // restart_srv, so values from set_prm take effect only on restart.
        String[] out = Shell.session("logon", "prm_svc_list ConnectivityService",
            "set_prm ConnectivityService " + WEBI + " MaxPoolSize:int=20 KeepAlive:bool=no DriverPath:string=/d",
            "set_prm -prm_id Tracing/Level -prm_type int -prm_val 4 WebIntelligenceProcessingService " + WEBI,
            "prm_srv_list ConnectivityService " + WEBI, "actual_prm_srv_list ConnectivityService " + WEBI,
            "prm_srv_list WebIntelligenceProcessingService " + WEBI, "restart_srv " + WEBI,
            "actual_prm_srv_list ConnectivityService " + WEBI);
        // prm_svc_list shows the service's defaults sorted by name with their types, and for
        // MaxPoolSize its one valid range [1 100].
        assertHas(out[1], "parameters count : 3\n- DriverPath = '/opt/cms/drivers' (type = string)\n- KeepAlive = true (type = bool)\n"
            + "- MaxPoolSize = 10 (type = int)\n\t1 range for this parameter :\n\t[1 100]");
        // The bool value no is written as false.
        assertHas(out[2], "updating the property 'KeepAlive' with value 'false' as boolean", "Server '" + WEBI + "' parameters updated");
        assertHas(out[4], "- DriverPath = '/d'", "- KeepAlive = false", "- MaxPoolSize = 20");
        // Before the restart, the running server still reports the old DriverPath and MaxPoolSize.
        assertHas(out[5], "- DriverPath = '/opt/cms/drivers'", "- MaxPoolSize = 10");
        // A name given with -prm_id may contain a slash, and the value set at index 3 shows at
        // once in prm_srv_list.
        assertHas(out[6], "- Tracing/Directory = '/var/log/webi' (type = string)\n- Tracing/Level = 4 (type = int)\n\t1 range");
        assertHas(out[8], "- DriverPath = '/d'", "- KeepAlive = false", "- MaxPoolSize = 20");
    }

    @Test
    public void setParameterParsingAndRefusals() throws Exception {
        // Index 1 sets MaxPoolSize twice in one command, first 20 and then 101; indices 2 to 5
        // each carry one malformed or incomplete setting.
        String[] out = Shell.session("logon", "set_prm ConnectivityService " + WEBI + " MaxPoolSize:int=20 MaxPoolSize:int=101",
            "set_prm ConnectivityService " + WEBI + " MaxPoolSize:int=5=6", "set_prm ConnectivityService " + WEBI + " MaxPoolSize:long=5",
            "set_prm ConnectivityService " + WEBI + " MaxPoolSize=5", "set_prm -prm_id KeepAlive ConnectivityService " + WEBI,
            "set_prm ConnectivityService " + WEBI + " KeepAlive:bool=TRUE", "prm_srv_list ConnectivityService " + WEBI,
            "set_prm ConnectivityService " + WEBI + " KeepAlive:bool=1 MaxPoolSize:int=100", "prm_srv_list ConnectivityService " + WEBI);
        // 101 lies above the range [1 100], so the command is refused.
        assertHas(out[1], "ERROR: set_prm: Invalid parameter value : it must be the range [1 100]");
        // Everything after the first equals sign is the value, so 5=6 reaches the integer parse.
        assertHas(out[2], "ERROR: set_prm: For input string: \"5=6\"");
        assertHas(out[3], "ERROR: set_prm: MaxPoolSize:long=5: invalid parameter");
        // A setting without a :type part is refused like one with an unknown type.
        assertHas(out[4], "ERROR: set_prm: MaxPoolSize=5: invalid parameter");
        assertHas(out[5], "ERROR: set_prm: missing option -prm_type or -prm_val");
        // MaxPoolSize is still 10, so the 20 in the refused command at index 1 was not applied
        // either.
        assertHas(out[7], "- KeepAlive = true", "- MaxPoolSize = 10 ");
        // 100 is accepted, so the range bounds are inclusive.
        assertHas(out[9], "- KeepAlive = true", "- MaxPoolSize = 100 ");
    }

    @Test
    public void metrics() throws Exception {
        // Index 1 asks for two known metrics and one unknown, index 2 limits the lookup to one
        // interface, indices 3 and 4 list all metrics, and index 5 lists names only.
        String[] out = Shell.session("logon", "metric " + WEBI + " PID ServerKind Nope", "metric -iface ConnectivityService " + WEBI
            + " MaxPoolSize PID", "all_metrics " + APS, "all_metrics -iface PublishingService " + APS, "metric_names " + WEBI);
        // An unknown name gives an error line, while the known metrics are still printed.
        assertHas(out[1], "  - PID = 41", "  - ServerKind = 'webi'", "ERROR: Nope: unknown metric");
        // With -iface only that interface is searched, so PID, found by the unrestricted lookup,
        // is unknown here.
        assertHas(out[2], "  - MaxPoolSize = 10", "ERROR: PID: unknown metric");
        // Metrics are grouped by interface with a count; the stopped APS reports PID 0 and Running
        // false.
        assertHas(out[3], "Interface ISGeneralAdmin (count = 9) :\n  - CommandLine = '/opt/cms/bin/aps_server -port 6410'",
            "  - PID = 0\n  - Running = false", "Interface PublishingService (count = 1) :\n  - ServerName = '" + APS + "'");
        assertHas(out[4], "Interface PublishingService (count = 1)");
        assertHasNot(out[4], "ISGeneralAdmin");
        assertHas(out[5], "Interface ISGeneralAdmin (count = 9) :\n  - CommandLine\n", "Interface ConnectivityService (count = 4) :",
            "  - WebiParamMaxIdleTimeSec\n");
    }

    @Test
    public void metricOfTwoInterfacesWithTwoValuesIsRefused() throws Exception {
        // The new service sets MaxPoolSize to 99, so after the restart the WebI server has that
        // metric in two interfaces, the new one at 99 and ConnectivityService at 10.
        String config = serviceConfig("<property name=\"MaxPoolSize\" type=\"int\"><value>99</value></property>");
        String[] out = Shell.session("logon", "create_svc -svc_name AuditService -install_name ServerInstall -svc_cfg " + config
            + " -srv_id 141", "restart_srv " + WEBI, "metric " + WEBI + " MaxPoolSize", "metric -iface AuditService " + WEBI + " MaxPoolSize");
        // Without -iface, a name found with different values in several interfaces is refused, and
        // both values are shown.
        assertHas(out[3], "ERROR: metric: MaxPoolSize: metric belongs to several interfaces (99 <> 10)");
        assertHas(out[4], "  - MaxPoolSize = 99");
    }

    @Test
    public void sessions() throws Exception {
        // Index 3 asks for an existing session id and index 4 for one that does not exist.
        String[] out = Shell.session("logon", "session_list", "session_list -details", "session_info -id 1000", "session_info -id 999");
        // Sessions are counted in total and per authentication method, and each one is listed with
        // its id and user.
        assertHas(out[1], "Total count : 2 opened sessions\n  [secEnterprise] total count : 2 sessions\n    [1000] administrator (1)\n"
            + "    [1001] administrator (1)");
        assertHas(out[2], "- description      : CMS session on ", "- description      : WebiDbgClient", "- creation time    : ");
        assertHas(out[3], "[1000]\n- authentication method : secEnterprise\n- user : administrator (1)", "- last access time : ");
        // An unknown session id gives this error rather than an empty answer.
        assertHas(out[4], "ERROR: session_info: null IInfoObjects retrieved");
    }

    @Test
    public void traceOptionsEditTheCommandLine() throws Exception {
        // Index 1 shows the starting command line; indices 3, 5 and 7 show it after enabling both
        // flags, after disabling -trace and after disabling -sdktrace; index 8 passes no option.
        String[] out = Shell.session("logon", "trace_srv -get_cmdline " + APS, "trace_srv -enable_trace -enable_sdktrace " + APS,
            "trace_srv -enable_trace -get_cmdline " + APS, "trace_srv -disable_trace " + APS, "trace_srv -get_cmdline " + APS,
            "trace_srv -disable_sdktrace " + APS, "trace_srv -get_cmdline " + APS, "trace_srv " + APS);
        assertHas(out[1], "server '" + APS + "' current command line :\n\n-port 6410\n");
        assertHas(out[2], "updating the command line for the server '" + APS + "'...");
        // Enabling -trace again at index 3 does not add a second copy of it.
        assertHas(out[3], "\n-port 6410 -trace -sdktrace\n");
        // Disabling removes the flag but keeps the spaces around it, so blanks pile up on the
        // line.
        assertHas(out[5], "\n-port 6410   -sdktrace\n");
        assertHas(out[7], "\n-port 6410    \n");
        // Without any trace option, the command line is left as it is.
        assertHas(out[8], "the command line for server '" + APS + "' has not been updated");
    }

    @Test
    public void containers() throws Exception {
        String[] out = Shell.session("logon", "container_list", "container_list -details", "container_info -id 131");
        // The plain list gives only ids and names; -details adds server kind, description and the
        // defined services.
        assertHas(out[1], "Service Containers count : 3\n\n[130] CMSContainer\n[131] WebIContainer\n[132] APSContainer\n");
        assertHas(out[2], "[132] APSContainer\n\t- server kind : aps\n\t- description : Runs the aps servers\n"
            + "\t- defined services count : 1\n\t\t- [123] PublishingService");
        assertHas(out[3], "[131] WebIContainer\n\t- server kind : webi", "\t\t- [122] WebIntelligenceProcessingService");
    }

    @Test
    public void createAndRemoveServer() throws Exception {
        // The new server's name joins the node name, the container's server kind and the given
        // name with dots, and the quote in O'Brien is kept.
        String[] out = Shell.session("logon", "create_srv -container_id 131 -node_name NODE1 -srv_name O'Brien",
            "srv_info NODE1.webi.O'Brien", "remove_srv NODE1.webi.O'Brien", "srv_list");
        assertHas(out[1], "server 'NODE1.webi.O'Brien' created on node 'NODE1' with id 1002");
        // A new server starts stopped and disabled and takes the services of its container 131.
        assertHas(out[2], "- [1002] NODE1.webi.O'Brien\n        status:   stopped - disabled\n        services:\n"
            + "          . [122] WebIntelligenceProcessingService\n          . [121] ConnectivityService");
        assertHas(out[3], "removing the server instance 'NODE1.webi.O'Brien' (id=1002)");
        assertHas(out[4], "Servers count : 3");
    }

    @Test
    public void createService() throws Exception {
        String config = serviceConfig("<property name=\"MaxThreads\" type=\"int\"><value>8</value>"
            + "<valid_ranges><valid_range><min_value>1</min_value><max_value>64</max_value></valid_range></valid_ranges></property>"
            + "<property name=\"Mode\" type=\"string\"><value>fast</value></property>");
        // Index 1 creates the service, links it to container 132 and server 142 and reads its
        // properties from the file; indices 2 to 4 check each link and the properties; index 5
        // names an Install that does not exist.
        String[] out = Shell.session("logon", "create_svc -svc_name Audit -svc_desc Events -install_name ServerInstall -svc_cfg "
            + config + " -sc_id 132 -srv_id 142", "container_info -id 132", "srv_info " + APS, "prm_srv_list Audit " + APS,
            "create_svc -svc_name Other -install_name NoSuchInstall -svc_cfg " + config);
        // This test and createAndRemoveServer both expect id 1002, so the next id does not depend
        // on what other test sessions created.
        assertHas(out[1], "service created with id 1002", "linked to the ServiceContainer 'APSContainer'",
            "linked to the Server instance '" + APS + "'", "service 'Audit' created");
        assertHas(out[2], "- defined services count : 2", "\t\t- [1002] Audit");
        assertHas(out[3], "          . [1002] Audit");
        // The server's parameters for the new service come from the file, with their value and
        // valid range.
        assertHas(out[4], "- MaxThreads = 8 (type = int)\n\t1 range for this parameter :\n\t[1 64]\n- Mode = 'fast'");
        assertHas(out[5], "ERROR: create_svc: unable to retrieve the Install InfoObject from name 'NoSuchInstall'");
    }

    @Test
    public void getIdSavesTheOnlyMatch() throws Exception {
        // get_id saves the id of its single match as a result, and srv_info [1] then uses it.
        String[] out = Shell.session("logon", "get_id -srv .*Adaptive.*", "srv_info [1]", "get_id -svc Connectivity.*",
            "get_id -srv Nothing", "get_id -srv NODE1.[CW].*", "get_id .*");
        assertHas(out[1], "NODE1.AdaptiveServer: 142");
        assertHas(out[2], "- [142] " + APS);
        assertHas(out[3], "ConnectivityService: 121");
        // No match, several matches and an unknown id type each give an error.
        assertHas(out[4], "ERROR: get_id: no match for 'Nothing'");
        assertHas(out[5], "ERROR: get_id: more than one item matches 'NODE1.[CW].*'");
        assertHas(out[6], "ERROR: get_id: unknown id type");
    }
}
