/*
 * Checks how Tokenizer splits a line: blanks and tabs separate words, double quotes keep blanks
 * inside one word, and an empty pair gives an empty word.
 */
package com.torvevia.server.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TokenizerTest {
    @Test
    public void quotesAndBlanks() throws Exception {
        assertArrayEquals(new String[] {"a", "b c", "", "d"}, new Tokenizer(" a\t\"b c\" \"\"  d ").toArray());
        // An unclosed quote runs to the end of the line.
        assertArrayEquals(new String[] {"x", "y z"}, new Tokenizer("x \"y z").toArray());
    }

    @Test
    public void backslashTakesTheNextCharacter() throws Exception {
        // A backslash takes the next character literally, inside quotes too, so a doubled one
        // gives one backslash; a lone one at the very end throws.
        assertArrayEquals(new String[] {"a b", "c\"d", "e\\"}, new Tokenizer("a\\ b \"c\\\"d\" e\\\\").toArray());
        try {
            new Tokenizer("a\\").toArray();
            fail();
        } catch (Exception e) {
            assertEquals("unexpected end of string", e.getMessage());
        }
    }
}
