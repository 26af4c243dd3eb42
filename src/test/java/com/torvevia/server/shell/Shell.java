/*
 * Test helper that runs the shell's Main in a separate JVM and captures what it prints, standard
 * error included. run feeds all its input at once and keeps the whole output with the exit code;
 * session types one line per prompt in -robot mode and cuts the output into one string per typed
 * line at the <INPUT> and <OUTPUT> markers. assertHas and assertHasNot check those strings for
 * substrings, in any order.
 */
package com.torvevia.server.shell;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs wi_srvadmin's Main in a process of its own, as java -jar does: the stand-in CMS lives for
 * one process, so each run starts from its initial state.
 */
public class Shell {
    public final String output;
    public final int exitCode;

    private Shell(String output, int exitCode) {
        this.output = output;
        this.exitCode = exitCode;
    }

    private static Process start(File dir, String... args) throws Exception {
        // The classpath is wherever Main was loaded from, a class directory or a jar, so the child
        // runs the same build with the JVM of the running test.
        File classes = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> command = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classes.getPath(), Main.class.getName()));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
    }

    /** Runs Main with the arguments in dir (null: here), input on its standard input. */
    public static Shell run(File dir, String input, String... args) throws Exception {
        Process process = start(dir, args);
        // Closing standard input after the write gives Main the end of its input.
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        // Output is read to its end before waitFor, so the child never blocks on a full pipe while
        // the test waits.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Shell(output, process.waitFor());
    }

    /**
     * Types the lines at the interactive console (in -robot mode, each once the shell asks for
     * input) and returns what each of them printed, in order.
     */
    public static String[] session(String... lines) throws Exception {
        Process process = start(null, "-robot");
        StringBuffer output = new StringBuffer();
        // A second thread drains the output while the main thread writes; StringBuffer is
        // synchronized, so both threads can use it.
        Thread reader = new Thread(() -> {
            try (InputStream out = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = out.read(buffer)) > 0; ) {
                    output.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                output.append(e);
            }
        });
        reader.start();
        try (OutputStream in = process.getOutputStream()) {
            for (int i = 0; i < lines.length; i++) {
                long end = System.currentTimeMillis() + 30000;
                // Splitting on the marker yields one more piece than there are prompts, so line i
                // is typed only once i+1 prompts have appeared; the first line waits for one, and
                // 30 seconds without it fails the test.
                while (output.toString().split("<INPUT>", -1).length <= i + 1) {
                    assertTrue("no prompt for '" + lines[i] + "' in:\n" + output, System.currentTimeMillis() < end);
                    Thread.sleep(5);
                }
                in.write((lines[i] + "\n").getBytes(StandardCharsets.UTF_8));
                in.flush();
            }
        }
        process.waitFor(30, TimeUnit.SECONDS);
        reader.join();
        // Piece 0 is what came before the first <OUTPUT>; piece i+1 belongs to line i and is cut
        // at the next prompt, and a line with no piece gets "".
        String[] parts = output.toString().split("<OUTPUT>\n", -1);
        String[] outputs = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            outputs[i] = i + 1 < parts.length ? parts[i + 1].split("<INPUT>", -1)[0] : "";
        }
        return outputs;
    }

    public static void assertHas(String output, String... expected) {
        for (String text : expected) {
            assertTrue("'" + text + "' expected in:\n" + output, output.contains(text));
        }
    }

    public static void assertHasNot(String output, String... unexpected) {
        for (String text : unexpected) {
            assertTrue("'" + text + "' not expected in:\n" + output, !output.contains(text));
        }
    }
}
