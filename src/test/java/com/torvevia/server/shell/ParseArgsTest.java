/*
 * Uses a test command with a string, an integer and a boolean option, one or two arguments and two
 * saved results, then checks the parsed CommandLine or the refusal message.
 */
package com.torvevia.server.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** InterpreterCommand.parseArgs and the CommandLine it gives. */
public class ParseArgsTest {
    private final InterpreterCommand cmd = new InterpreterCommand("cmd", null, "test", 1, 2) {
        {
            addOption("s", "string");
            addIntegerOption("n", "integer");
            addBooleanOption("b", "boolean");
            // Saved in this order, 42 is the newest result and so [1], and first is [2].
            saveResult("first");
            saveResult(42);
        }
    };

    private CommandLine parse(String line) throws Exception {
        return cmd.parseArgs(new Tokenizer(line));
    }

    private void assertRefused(String line, String message) {
        try {
            parse(line);
            fail(line);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void optionsOfEachTypeThenArguments() throws Exception {
        // Options are read only up to the first argument, so the final -b is the second argument.
        CommandLine cl = parse("-b -s text -n 5 arg -b");
        assertTrue(cl.hasOption("b"));
        assertEquals("text", cl.getStringOption("s"));
        assertEquals(5, cl.getIntegerOption("n"));
        assertEquals(7, cl.getIntegerOption("missing", 7));
        assertEquals(2, cl.size());
        assertEquals("-b", cl.getString(1));
        assertFalse(parse("arg").hasOption("b"));
    }

    @Test
    public void refusals() {
        assertRefused("-x arg", "x: invalid option");
        assertRefused("-s", "s: missing option value");
        // Argument counts are checked against the bounds 1 and 2 given to the constructor.
        assertRefused("", "not enough arguments (0<1)");
        assertRefused("a b c", "too many arguments (3>2)");
        assertRefused("-n five a", "For input string: \"five\"");
        // With two saved results, [3] points past the oldest.
        assertRefused("[3]", "3: invalid result index");
    }

    @Test
    public void resultReferencesCountBackFromTheNewest() throws Exception {
        CommandLine cl = parse("-n [1] [2]");
        assertEquals(42, cl.getIntegerOption("n"));
        assertEquals("first", cl.getString(0));
        // Only a token that is wholly an index in brackets is replaced; x[1] stays as typed.
        assertEquals("x[1]", parse("x[1]").getString(0));
    }
}
