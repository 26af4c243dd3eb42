/*
 * Reads leading options from the arguments, then runs the rest as commands through an Interpreter.
 * Commands on the command line run first, then the optional input file, then the console. The -doc
 * option writes HTML help instead of running anything. Help, a missing file name, a failed command
 * or an exception exit with status 1; a normal finish exits with 0.
 */
package com.torvevia.server.shell;

import com.torvevia.server.helpers.Logger;

import java.io.File;

/**
 * Command line entry point of the administration shell.
 *
 */
public class Main {

  private static void usage() {
    System.out.println("Usage: wi_srvadmin [OPTIONS] [CMD1 ...]");
    System.out.println("Usage:");
    System.out.println("  -f[ile] FILENAME   Input file.");
    System.out.println("  -i[nteract]        Interactive mode. This is the default");
    System.out.println("                     if run without file or commands.");
    System.out.println("  -robot             Generate prompt more readable for programs.");
    System.out.println("  -debug             Debug mode (print stack traces).");
    System.out.println("  -doc               Generate HTML documentation and exit.");
  }

  public static void main(String[] args) {
    String  infilename = null;
    boolean interact   = false;
    boolean doc        = false;

    int i = 0;
    for (i = 0; i < args.length; ++i) {
      String arg = args[i];
      if (arg.equals("-help") || arg.equals("-h")) {
        usage();
        System.exit(1);
      } else if (arg.equals("-file") || arg.equals("-f")) {
        // The file name is missing when the option is the last argument.
        if (i + 1 >= args.length) {
          usage();
          System.exit(1);
        }
        // The pre-increment uses up the file name, so the loop does not read it as an option.
        infilename = args[++i];
      } else if (arg.equals("-interact") || arg.equals("-i")) {
        interact = true;
      } else if (arg.equals("-robot")) {
        Console.robotMode();
      } else if (arg.equals("-debug")) {
        Logger.debugMode =true; 
      } else if (arg.equals("-doc")) {
        doc = true;
      } else {
        // The first unknown token ends option parsing, and it and every later token become
        // commands. For example, with "-robot ls -debug" the loop stops at i = 1, so "-debug" is
        // passed as a command argument.
        break;
      }
    }
    // Counts the command tokens before the command loop moves i past them.
    int numcommands = args.length - i;

    try {
      Interpreter interp = new Interpreter();
      if (doc) {
        // The usage page is written next to the directory holding the class path entry.
        File cp = new File(System.getProperty("java.class.path"));
        interp.writeHtmlHelp(
            new File(cp.getParent(),"srvadmin_usage.html"), new File("srvadmin.html"));
      } else {
        try {
          for (; i<args.length; ++i) {
            if (! interp.executeCommand(args[i], false)) {
              System.exit(1);
            }
          }
      
          if (infilename != null) {
            interp.readFromFile(infilename);
          }

          /* Default to interactive mode only if there is no file and no command. */
          if ((infilename == null && numcommands == 0) || interact) {
            interp.readFromConsole();
          }
        } finally {
          interp.close();
        }
      }
    } catch (Exception exc) {
      exc.printStackTrace();
      System.exit(1);
    }

    System.exit(0);
  }
}
