/*
 * Runs the basic commands through Shell.session and Shell.run and checks their output: help before
 * and after logon, the prompt, quit, logon options and refusals, logoff and the results list.
 */
package com.torvevia.server.shell;

import static com.torvevia.server.shell.Shell.assertHas;
import static com.torvevia.server.shell.Shell.assertHasNot;
import static org.junit.Assert.assertEquals;

import java.net.InetAddress;

import org.junit.Test;

/** The basic commands: help, quit, modes, results, logon and logoff. */
public class BasicCommandsTest {
    @Test
    public void helpListsModeCommandsOnlyWhileLoggedOn() throws Exception {
        // Index 0 is help before logon, index 2 is help after it, and indices 3 to 5 ask for help
        // on one command each.
        String[] out = Shell.session("help", "logon", "help", "help srv_list", "help logon", "help nosuch");
        assertHas(out[0], "logon: log in CMS", "quit: exit");
        // Before logon, the admin mode's commands are not listed.
        assertHasNot(out[0], "srv_list");
        assertHas(out[2], "logon: log in CMS", "srv_list: list all servers");
        assertHas(out[3], "srv_list: list all servers\n  Usage: srv_list\n  Options:");
        assertHas(out[4], "-auth  one of secEnterprise(default)", "-cms  CMS name and port");
        assertHas(out[5], "ERROR: nosuch: unknown command");
    }

    @Test
    public void modesShowInThePrompt() throws Exception {
        // -i with the command repo switches to repo mode and then reads logon from the console;
        // the prompt shows the mode, and after logon also the local host name and the user.
        Shell shell = Shell.run(null, "logon\n", "-i", "repo");
        String host = InetAddress.getLocalHost().getHostName();
        assertHas(shell.output, "[repo] (not logged)> [repo] " + host + " (administrator)> ");
    }

    @Test
    public void quitStopsTheSession() throws Exception {
        Shell shell = Shell.run(null, "quit\n", "-robot");
        assertEquals("<INPUT>\n<OUTPUT>\n", shell.output);
    }

    @Test
    public void logonWithOptionsAndLogoff() throws Exception {
        String[] out = Shell.session("logon -user guest -pass guest -auth secEnterprise -cms localhost:6400",
            "session_list -details", "logoff", "session_list");
        assertHas(out[1], "] guest (2)", "CMS session on localhost:6400");
        // After logoff, the admin mode's commands are unknown again.
        assertHas(out[3], "ERROR: session_list: unknown command");
    }

    @Test
    public void logonRefusesWrongCredentialsAndLeavesYouLoggedOff() throws Exception {
        String[] out = Shell.session("logon -pass wrong", "logon -auth secLDAP", "logon some-other-host", "srv_list");
        assertHas(out[0], "ERROR: logon: logon failed: invalid user name or password");
        assertHas(out[1], "ERROR: logon: secLDAP: unknown authentication method");
        assertHas(out[2], "ERROR: logon: some-other-host: no CMS there");
        // Each failed logon leaves the shell logged off, so srv_list stays unknown.
        assertHas(out[3], "ERROR: srv_list: unknown command");
    }

    @Test
    public void resultsListsTheSavedResultsNewestFirst() throws Exception {
        String[] out = Shell.session("logon", "get_id -srv NODE1.CMS", "get_id -svc PublishingService", "results");
        // The results list runs from the highest index down to [1], which holds the id saved last,
        // 123.
        assertEquals("[2] 140\n[1] 123\n", out[3]);
    }
}
