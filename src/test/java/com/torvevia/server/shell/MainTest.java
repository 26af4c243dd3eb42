/*
 * Runs the program through Shell.run, which takes a directory, console input and command-line
 * arguments and returns the output and exit code. Each test checks one option: the prompt without
 * arguments, -help, commands given as arguments, -f, -i, -robot, -debug and -doc.
 */
package com.torvevia.server.shell;

import static com.torvevia.server.shell.Shell.assertHas;
import static com.torvevia.server.shell.Shell.assertHasNot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The options of Main. */
public class MainTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void withoutArgumentsTheConsolePrompts() throws Exception {
        // With no arguments, the shell reads commands from the console and starts in admin mode,
        // logged off.
        Shell shell = Shell.run(null, "results\n");
        assertHas(shell.output, "[admin] (not logged)> No results have been saved");
        assertEquals(0, shell.exitCode);
    }

    @Test
    public void helpPrintsUsageAndExitsOne() throws Exception {
        Shell shell = Shell.run(null, "", "-help");
        assertHas(shell.output, "Usage: wi_srvadmin [OPTIONS] [CMD1 ...]", "-doc");
        assertEquals(1, shell.exitCode);
    }

    @Test
    public void commandsRunInOrderAndTheFirstFailureExitsOne() throws Exception {
        // The failing logon stops the run: exactly two matches mean the second results never ran.
        Shell shell = Shell.run(null, "", "results", "logon -pass wrong", "results");
        assertEquals(1, shell.exitCode);
        assertEquals(2, shell.output.split("No results have been saved|logon failed", -1).length - 1);
    }

    @Test
    public void fileRunsItsLinesAndSkipsComments() throws Exception {
        File script = temp.newFile("script.txt");
        Files.write(script.toPath(), Arrays.asList("# a comment", "results", "quit", "results"));
        Shell shell = Shell.run(null, "", "-f", script.getPath());
        // Each line of the file is echoed after a > prefix; the comment line is skipped, and quit
        // ends the run before the last results.
        assertEquals("> results\nNo results have been saved\n> quit\n", shell.output);
    }

    @Test
    public void interactGoesOnAtTheConsoleAfterTheCommands() throws Exception {
        Shell shell = Shell.run(null, "repo\n", "-i", "results");
        // The argument commands run first, then the console is read, in admin mode until repo
        // switches modes.
        assertHas(shell.output, "No results have been saved\n[admin] (not logged)> [repo] (not logged)> ");
    }

    @Test
    public void robotWrapsEachRead() throws Exception {
        Shell shell = Shell.run(null, "results\n", "-robot");
        // <INPUT> is printed before each console read and <OUTPUT> before that command's output.
        assertEquals("<INPUT>\n<OUTPUT>\nNo results have been saved\n<INPUT>\n", shell.output);
    }

    @Test
    public void debugPrintsStackTraces() throws Exception {
        assertHasNot(Shell.run(null, "", "logon -pass wrong").output, "\tat ");
        // Only with -debug does a failure print the exception and its stack frames.
        assertHas(Shell.run(null, "", "-debug", "logon -pass wrong").output, "SDKException: logon failed", "\tat ");
    }

    @Test
    public void docWritesEveryCommandOfEveryMode() throws Exception {
        // -doc writes srvadmin.html into the given directory and exits 0.
        Shell shell = Shell.run(temp.getRoot(), "", "-doc");
        assertEquals(0, shell.exitCode);
        String html = new String(Files.readAllBytes(new File(temp.getRoot(), "srvadmin.html").toPath()));
        assertHas(html, "<h1>wi_srvadmin commands</h1>", "<h2>Basic commands</h2>", "<h3>logon</h3>",
            "<h2>Commands for mode <em>admin</em></h2>", "<h3>srv_list</h3>",
            "<h2>Commands for mode <em>plugin</em></h2>", "<h3>admin_plugin_tests</h3>",
            "<h2>Commands for mode <em>repo</em></h2>", "<h3>docdp</h3>", "</html>");
        // The repo section's docdp entry lies before the body is closed.
        assertTrue(html.indexOf("<h3>docdp</h3>") < html.indexOf("</body>"));
    }
}
