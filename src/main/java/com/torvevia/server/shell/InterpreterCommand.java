package com.torvevia.server.shell;

import com.torvevia.server.helpers.Logger;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for all shell commands.
 *
 * Custom commands requires to implement the {@link #invoke} method.
 **/
public class InterpreterCommand extends Logger {
  /* The maximum number of results that are saved. */
  private static final int MAX_RESULTS = 9;

  /* The results that have been produced. */
  private static final Vector results = new Vector();

  /* The regular expression to match a result reference: '[' number ']'. */
  private static final Pattern varPattern = Pattern.compile("\\[(\\d+)\\]$");

  /**
   * Always defined by a subclass; used as the first word of both help outputs and as the
   * CommandLine name.
   */
  private String m_name;
  private String m_usage;
  private String m_help;
  /**
   * A negative value disables this bound; parseArgs checks it only after every token has been
   * consumed.
   */
  private int m_minArgs;
  private int m_maxArgs;

  /**
   * Stays null until optionsDesc() is first called; nothing else allocates it.
   */
  private HashMap m_optionsDesc;
  /**
   * Set once any non-deprecated option is added and never cleared, not even when that option is
   * later replaced.
   */
  private boolean m_hasNonDeprecatedOptions; 

  /* Helper for the echo method. */
  private String m_echoPrefix = "";

  /**
   * InterpreterCommand constructor.
   *
   * @param name    The command name.
   * @param usage   The command usage. Used with printHelp.
   * @param help    The help text of the command.
   * @param minArgs The minimum number of arguments. Use -1 for no minimum.
   * @param maxArgs The maximum number of arguments. Use -1 for no maximum.
   */
  public InterpreterCommand(
      String name, String usage, String help, int minArgs, int maxArgs) {
    m_name           = name;
    m_usage          = usage;
    m_help           = help;
    m_minArgs        = minArgs;
    m_maxArgs        = maxArgs;
    m_optionsDesc    = null;
    m_hasNonDeprecatedOptions = false;
  }

  /**
   * Tells if this command is enabled.
   *
   * @return Returns <b>true</b>.
   */
  public boolean isEnabled() {
    return true;
  }

  /**
   * Returns the command name.
   *
   * @return The command name.
   */
  public String getName() {
    return m_name;
  }

  /**
   * Returns the minimum number of arguments.
   *
   * @return The minimum number of arguments.
   */
  public int getMinArgs() {
    return m_minArgs;
  }

  /**
   * Returns the maximum number of arguments.
   *
   * @return The maximum number of arguments.
   */
  public int getMaxArgs() {
    return m_maxArgs;
  }

  /**
   * Returns the command usage.
   *
   * @return The command usage.
   */
  public String getUsage() {
    return m_usage;
  }

  /**
   * Returns the command help text.
   *
   * @return The command help text.
   */
  public String getHelp() {
    return m_help;
  }

  /**
   * Utility method that returns the options description.
   *
   * If there are no options yet, returns an empty HashMap.
   *
   * @return The hash map that maps an options name to its {@link OptionDesc}.
   */
  protected HashMap optionsDesc() {
    // Lazy creation means callers always get a non-null map, even for commands with no options.
    if (m_optionsDesc == null) {
      m_optionsDesc = new HashMap();
    }
    return m_optionsDesc;
  }

  /**
   * Utility method to add a new option description to the options hash map.
   * An existing option with the same name is replaced.
   *
   * @param optionName The option name that follows the '-'
   * @param desc The new option description.
   */
  private void addOptionInternal(String optionName, OptionDesc desc) {
    // A second option with the same name replaces the first; the flag below can only turn on.
    optionsDesc().put(optionName, desc);

    if (! desc.deprecated) {
        m_hasNonDeprecatedOptions = true;
    }
  }

  /**
   * Adds an option that takes string argument.
   *
   * @param optionName The option name that follows the '-'
   * @param help The option help text sown by printHelp.
   * @param deprecated Whether the option is deprecated.
   */
  protected void addOption(
      String optionName, String help, boolean deprecated) {
    addOptionInternal(
        optionName,
        new OptionDesc(help, "string", deprecated));
  }

  /**
   * Adds an option that takes string argument.
   *
   * @param optionName The option name that follows the '-'
   * @param help The option help text sown by printHelp.
   */
  protected void addOption(String optionName, String help) {
    addOption(optionName, help, false);
  }

  /**
   * Adds a deprecated option that takes string argument.
   *
   * @param optionName The option name that follows the '-'
   * @param help The option help text sown by printHelp.
   */
  protected void addDeprecatedOption(String optionName, String help) {
    addOption(optionName, help, true);
  }

  /**
   * Adds a numeric option that takes an integer argument.
   *
   * @param optionName The option name that follows the '-'
   * @param help The option help text sown by printHelp.
   * @param deprecated Whether the option is deprecated.
   */
  protected void addIntegerOption(
      String optionName, String help, boolean deprecated) {
    addOptionInternal(
        optionName,
        new OptionDesc(help, "integer", deprecated));
  }

  /**
   * Adds a numeric option that takes an integer argument.
   *
   * @param optionName The option name that follows the '-'
   * @param help The option help text sown by printHelp.
   */
  protected void addIntegerOption(String optionName, String help) {
    addIntegerOption(optionName, help, false);
  }

  /**
   * Adds a boolean option.
   *
   * @param optionName The option name that follows the '-'
   * @param help The option help text sown by printHelp.
   * @param deprecated Whether the option is deprecated.
   */
  protected void addBooleanOption(
      String optionName, String help, boolean deprecated) {
    addOptionInternal(
        optionName,
        new OptionDesc(help, "boolean", deprecated));
  }

  /**
   * Adds a boolean option.
   *
   * @param optionName The option name that follows the '-'
   * @param help The option help text sown by printHelp.
   */
  protected void addBooleanOption(String optionName, String help) {
    addBooleanOption(optionName, help, false);
  }

  /**
   * Sets a string to be prepended to all messages printed
   * by the echo method.
   *
   * @param prefix The prefix to be prepended to messages.
   */
  protected void setEchoPrefix(String prefix) {
    m_echoPrefix = prefix;
  }

  /**
   * Unsets the prefix that has been set by {@link #setEchoPrefix}).
   */
  protected void unsetEchoPrefix() {
    m_echoPrefix = "";
  }

  /**
   * Helper to print messages to the standard output without prefix.
   *
   * @param text The text to print followed by a newline.
   */
  static protected void echoNoPrefix(String text) {
    System.out.println(text);
  }

  /**
   * Helper to print messages to the standard output.
   *
   * The string contained in <b>text</b> is prinetd to the standard
   * output, prefixed if a prefix was set using {@link #setEchoPrefix}.
   *
   * @param text The text to print followed by a newline.
   */
  protected void echo(String text) {
    echoNoPrefix(m_echoPrefix + text);
  }

  /**
   * Helper to print a blank line to the standard output.
   */
  protected void newline() {
    echo("");
  }

  /**
   * Saves a result by adding it to the list of results. If the maximum
   * number of results has been reached will remove the oldest one.
   *
   * @param value The result to save.
   */
  protected void saveResult(String value) {
    // The result list is static and shared by every command. Trimming to at most MAX_RESULTS - 1
    // before the add keeps it at 9 at most. For example, with 9 entries the oldest (index 0) is
    // dropped and the new one lands at index 8.
    while(results.size() >= MAX_RESULTS) {
      results.remove(0);
    }

    results.add(value);
  }

  /**
   * Saves a result integer by calling saveResult(String).
   *
   * @param value The result integer to save.
   */
  protected void saveResult(int value) {
    // Stored as decimal text so a later '[n]' reference substitutes it like any other string.
    saveResult(Integer.toString(value));
  }

  /**
   * Gets a result by index.
   *
   * @param index The index of the result. Must be between 1 and the list
   *     size.
   *
   * @return The saved result.
   *
   * @exception Exception Thrown if the index is invalid.
   */
  private String getResult(int index) throws Exception {
    // Indices count back from the newest. With 3 results, index 1 is element 2 and index 3 is
    // element 0.
    if (index < 1 || index > results.size()) {
      throw new Exception(index + ": invalid result index");
    }

    /* Last result has index 1 and is last in list. */
    return (String)results.get(results.size() - index);
  }

  /**
   * Prints the saved results by printing the results onto the standard
   * output.
   */
  static public void printSavedResults() {
    if (results.size() == 0) {
        echoNoPrefix("No results have been saved");
    } else {
      /* 
       * The result list is in insertion order: the last one comes last.
       * Label them with reverse indices, so the last one is [1].
       */
      for (int i = 0; i < results.size(); ++i) {
        // For example, results a, b, c saved in that order print as "[3] a", "[2] b", "[1] c",
        // matching the numbers accepted by expandArg.
        echoNoPrefix(
            "[" + (results.size()-i) + "] " + results.get(i));
      }
    }
  }

  /**
   * Replaces an argument of the form '[n]' with the n-th saved result,
   * counting back from the most recent one.
   *
   * @param arg The argument, that can contain a result reference.
   *
   * @return The argument with any result reference being replaced.
   *
   * @exception Exception Thrown if the result index is invalid.
   */
  private String expandArg(String arg) throws Exception {
    if (arg != null) {
      Matcher matcher = varPattern.matcher(arg);
      // matches() needs the whole argument to be the reference, so text such as "x[1]" passes
      // through unchanged.
      if (matcher.matches()) {
        // The substituted value is not expanded again, even if it looks like a reference itself.
        return getResult(Integer.parseInt(matcher.group(1)));
      }
    }

    return arg;
  }

  /**
   * Utility method to print the help string for a command.
   *
   * @param fullHelp Whether to print only '<i>command name</i>: <i>help text</i>'
   *                 and usage, or also the command options.
   */
  public void printHelp(boolean fullHelp) {
    System.out.println(getName() + ": " + getHelp());

    String usage = getName();
    if (getUsage() != null) {
      usage += " " + getUsage();
    }

    System.out.println(                 "  Usage: " + usage);

    if (fullHelp) {
      // HashMap iteration order is unspecified, so options are listed in no fixed order.
      Set optionEntries = optionsDesc().entrySet();
      System.out.println("  Options:");

      Iterator iter = optionEntries.iterator();
      while (iter.hasNext()) {
        Map.Entry entry   = (Map.Entry)iter.next();
        String    name    = (String)entry.getKey();
        OptionDesc desc   = (OptionDesc)entry.getValue();
        String    dep     = "";

        if (desc.deprecated) {
          dep = " (deprecated)";
        }

        // Option lines go through echo and carry the echo prefix, while the two header lines above
        // are printed without it.
        echo("    -" + name + "  " + desc.help + dep);
      }
    }
  }
  
  /**
   * Utility method to write the help for a command
   * into an html file.
   *
   */
  public void writeHtmlHelp(PrintWriter writer) {
    writer.println("<div class=\"cmddesc\">");
    writer.println("<h3>"+getName()+"</h3>");
    writer.println("<p>Description: "+getHelp()+"</p>");

    String usage = getName();
    if (getUsage() != null) {
      usage += " " + getUsage();
    }

    writer.println("<p>Usage: "+usage+"</p>");
    
    // The options table is written only when at least one option is defined.
    Set optionEntries = optionsDesc().entrySet();
    if (optionEntries.size() > 0) {
        writer.println("<table>");
        writer.println("<caption>Options:</caption>");

        Iterator iter = optionEntries.iterator();
        while (iter.hasNext()) {
          Map.Entry entry   = (Map.Entry)iter.next();
          String    name    = (String)entry.getKey();
          OptionDesc desc   = (OptionDesc)entry.getValue();

          writer.print("<tr>");
          writer.print("<td>"+name+"</td>");
          writer.print("<td>"+desc.help+"</td>");
          writer.print("<td>");
          if (desc.deprecated) {
            writer.print("<em>deprecated</em>");
          }
          writer.print("</td>");
          writer.print("</tr>");
        }
        writer.println("</table>");
    }
    writer.println("</div>");
  }

  /**
   * The default command line parsing method.
   *
   * Options are parsed until the first non-option argument; every token
   * is expanded using {@link #expandArg }.
   *
   * Options and argument values are then given to the returned CommandLine
   * object.
   *
   * @param args The arguments to parse.
   *
   * @return a CommandLine
   *
   * @exception Exception Thrown on invalid options and if the arguments
   *    count is invalid.
   */
  public CommandLine parseArgs(
      Tokenizer args) throws Exception {
    CommandLine cmdline = new CommandLine(getName());

    HashMap optionsHash  = optionsDesc();
    // Each token is expanded before the option test, so a saved result that starts with '-' is
    // read as an option name.
    String arg      = expandArg(args.nextToken());

    // An empty token, such as one from "", ends option parsing and becomes the first positional
    // argument.
    while (arg != null && arg.length() > 0 && arg.charAt(0) == '-') {
      String optionName   = arg.substring(1);
      if (!optionsHash.containsKey(optionName)) {
        throw new Exception(optionName + ": invalid option");
      }
      OptionDesc desc     = (OptionDesc)optionsHash.get(optionName);

      // A boolean option takes no value, so the token just read stays the next candidate for an
      // option or argument.
      arg = expandArg(args.nextToken());
      if (desc.type.equals("boolean")) {
        cmdline.setBooleanOption(optionName);
      } else {
        // The value token is taken as it is, even if it starts with '-'.
        if (arg == null) {
          throw new Exception(optionName + ": missing option value");
        }
        if (desc.type.equals("integer")) {
          // The value is passed on as text; whether it is a valid integer is left to CommandLine.
          cmdline.setIntegerOption(optionName, arg);
        } else {
          cmdline.setStringOption(optionName, arg);
        }
        arg = expandArg(args.nextToken());
      }
    }

    // After the first non-option token, every remaining token is positional, including ones that
    // start with '-'.
    while (arg != null) {
      cmdline.addString(arg);
      arg = expandArg(args.nextToken());
    }

    int argsLength = cmdline.size();
    if (m_minArgs >= 0 && argsLength < m_minArgs) {
      throw new Exception("not enough arguments (" + argsLength + "<" +
          m_minArgs + ")");
    }

    if (m_maxArgs >= 0 && argsLength > m_maxArgs) {
      throw new Exception("too many arguments (" + argsLength + ">" +
          m_maxArgs + ")");
    }

    return cmdline;
  }

  /**
   * Resets the command for a new invocation.
   *
   * By default, this method just calls {@link #unsetEchoPrefix}.
   */
  public void reset() {
    // Subclasses that override reset should still clear the prefix, or it carries over into the
    // next invocation.
    unsetEchoPrefix();
  }

  /**
   * To be overriden by the sub-class in order to provide a specific behavior.
   *
   * @param cmdLine The command line to be processed by the command.
   *
   * @exception Exception if any output error occured
   */
  public void invoke(CommandLine cmdLine) throws Exception {
    throw new Exception("not implemented");
  }

  protected TreeSet sortedPropertyNames(Properties properties)
  {
    TreeSet sortedNames = new TreeSet();
    // propertyNames() also includes names that exist only in the defaults; the TreeSet sorts them
    // in natural order.
    Enumeration enumeration = properties.propertyNames();
    while (enumeration.hasMoreElements())
    {
      sortedNames.add(enumeration.nextElement());
    }
    return sortedNames;
  }


  /**
   * Class used to memorize the command options description.
   */
  class OptionDesc {
    /** The option help string that is printed by printHelp(). */
    public String  help;

    /** The option type: either a string, an integer, or a boolean. */
    public String  type;

    /**
     * Whether the option is deprecated. Deprecated options are
     * marked as such by printHelp().
     */
    public boolean deprecated;

    /**
     * parseArgs compares type only with "boolean" and "integer"; any other value is handled as a
     * string option.
     */
    public OptionDesc(String help, String type, boolean deprecated) {
      this.help       = help;
      this.type       = type;
      this.deprecated = deprecated;
    }
  }
}
