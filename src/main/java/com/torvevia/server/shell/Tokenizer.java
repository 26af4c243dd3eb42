package com.torvevia.server.shell;

import java.util.Vector;

/**
 * String to token parser class.
 *
 * The Tokenizer class must be instantiated directly for each
 * tokenized string.
 *
 * Strings can be tokenized one by one using the nextToken() method
 * which returns null upon end of completion.
 *
 * The toArray() method returns an array containing all unprocessed
 * tokens.
 */
public class Tokenizer {
  /* The string to tokenize */
  private String m_line;

  /* The current parsing position */
  private int m_pos;

  /* The string containing the "blank" characters (that signal the
     end of a token. */
  private final String m_blanks = " \t\r\n";


  /**
   * Tokenizer constructor.
   *
   * @param line The string to tokenize for later uses of the
   *             nextToken() method.
   */
  public Tokenizer(String line) {
    m_line = line;
    m_pos = 0;
  }


  /**
   * Skip blanks.
   *
   * Skips blanks (ie. chars listed in m_blanks).
   */
  protected void skipBlanks() {
    // m_line must not be null; the constructor stores it without checking.
    while (m_pos < m_line.length() && m_blanks.indexOf(m_line.charAt(m_pos)) >= 0) {
      ++m_pos;
    }
  }


  /**
   * Internal method used to parse tokens.
   *
   * This method uses a set of delimiters that stops the token parsing.
   *
   * This method handles the escaping character '\'.
   *
   * @param delim The chars to use as token delimiters.
   */
  protected String findCharsSkippingEscape(String delim) throws Exception {
    StringBuffer buf = new StringBuffer();
    while (m_pos < m_line.length()) {
      int pos = m_pos;
      // The position advances before the delimiter test, so the delimiter that ends a token is
      // consumed along with it.
      ++m_pos;
      char c = m_line.charAt(pos);
      if (delim.indexOf(c) >= 0) {
        break;
      }

      // A backslash takes the next character literally, even a blank or quote. For example, a\ b
      // yields the single token "a b".
      if (c == '\\') {
        if (m_pos >= m_line.length()) {
          throw new Exception("unexpected end of string");
        }
        buf.append(m_line.charAt(m_pos));
        ++m_pos;
      } else {
        buf.append(c);
      }
    }

    return buf.toString();
  }

  /**
   * Tokenization method.
   *
   * This method tokenizes the string given in the constructor.
   * The method scans the string and returns each time a new
   * not-blank token.
   *
   * @return The next token or null when the string end has been reached.
   *
   * @exception Exception
   */
  public String nextToken() throws Exception {
    String token = null;

    skipBlanks();
    if (m_pos < m_line.length()) {
      char firstChar = m_line.charAt(m_pos);
      String delim = m_blanks;

      // A quoted token runs to the next unescaped quote. If the quote is never closed, the rest of
      // the line is taken without error. For example, "ab"cd yields ab, then cd.
      if (firstChar == '"') {
        delim = "\"";
        ++m_pos;
      }

      // A quoted empty string yields "" rather than null, so null marks only the end of the line.
      token = findCharsSkippingEscape(delim);
    }

    return token;
  }


  /**
   * Transforms the yet unprocessed tokens using the nextToken()
   * method into an array of strings.
   *
   * @return The array of all yet unprocessed tokens.
   *
   * @see nextToken
   */
  public String[] toArray() throws Exception {
    Vector vector = new Vector();

    // This consumes the tokenizer; later nextToken calls return null.
    for (;;) {
      String token = nextToken();
      if (token == null) {
        break;
      }

      vector.add(token);
    }

    String[] array = new String[vector.size()];
    vector.toArray(array);

    return array;
  }
}
