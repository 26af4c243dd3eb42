package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.shell.CommandLine;

/**
 * This class implements a command which helps to
 * - get the command line of a server
 * - enable or disable platform or sdk tracing
 */
public class ServerTraceMgmtCommand extends  AdminOnServersInterpreterCommand {

  // construction
  //
  public ServerTraceMgmtCommand() {
    super("trace_srv","[SRV_NAME_ID ...]"
          ,"manage the traces in the cluster defined in the CMS of the current session");
    // add options
    addBooleanOption("enable_trace", "enable the platform traces for this server");
    addBooleanOption("disable_trace", "disable the platform traces for this server");
    addBooleanOption("enable_sdktrace", "enable the platform SDK traces for this server");
    addBooleanOption("disable_sdktrace", "disable the platform SDK traces for this server");
    addBooleanOption("get_cmdline", "enable the platform traces for this server");
  }

  /**
   * This method enables or disables the traces for a specified server
   */
  protected void invokeOnServer(AdminServer targetServer, CommandLine cmdLineArguments) throws Exception {
    boolean needToUpdate = false;

    // Every option below edits this one string; setCommandLine is called only after all enable and
    // disable steps have run.
    String srv_cmd_line = targetServer.getCommandLine();


    // get current command line for that server
    if (cmdLineArguments.hasOption("get_cmdline")){
      // simply display the current server command line in order to
      // use it in the update.
      newline();
      echo("server '"+targetServer.getName()+"' current command line :");
      newline();
      echo(srv_cmd_line);
      newline();
      return;
    }

    // enable platform traces
    if (cmdLineArguments.hasOption("enable_trace")){
      needToUpdate = true;
      // add the argument on the end to the command line
      if (srv_cmd_line.indexOf("-trace") == -1){
        srv_cmd_line = srv_cmd_line + " -trace";
      }
    }

    // disable platform traces
    if (cmdLineArguments.hasOption("disable_trace")){
      needToUpdate = true;
      // find the argument in the command line and remove it
      String argToRemove = "-trace";
      // Only the first occurrence is removed, and it may be the "-trace" inside "-sdktrace".
      int argPos = srv_cmd_line.indexOf(argToRemove);
      if (argPos != -1){
        // remove arg
        String before = srv_cmd_line.substring(0, argPos);
        String after = "";
        if (argPos < srv_cmd_line.length() + argToRemove.length()-1){
          // there is some chars after
          after = srv_cmd_line.substring(argPos + argToRemove.length());
        }
        // A space replaces the removed token so that the neighbouring arguments stay separate;
        // repeated runs can leave doubled spaces.
        srv_cmd_line = before + " " + after;
      }
    }

    // enable sdk traces
    if (cmdLineArguments.hasOption("enable_sdktrace")){
      needToUpdate = true;
      // add the argument on the end to the command line
      if (srv_cmd_line.indexOf("-sdktrace") == -1){
        srv_cmd_line = srv_cmd_line + " -sdktrace";
      }
    }

    // disable sdk traces
    if (cmdLineArguments.hasOption("disable_sdktrace")){
      // Disabling runs after enabling, so passing both options for the same trace leaves it
      // removed.
      needToUpdate = true;
      // find the argument in the command line and remove it
      String argToRemove = "-sdktrace";
      int argPos = srv_cmd_line.indexOf(argToRemove);
      if (argPos != -1){
        // remove arg
        String before = srv_cmd_line.substring(0, argPos);
        String after = "";
        if (argPos < srv_cmd_line.length() + argToRemove.length()-1){
          // there is some chars after
          after = srv_cmd_line.substring(argPos + argToRemove.length());
        }
        srv_cmd_line = before + " " + after;
      }
    }

    // update the command line if needed
    if (needToUpdate){

      newline();
      echo("updating the command line for the server '"+targetServer.getName()+"'...");

      // perform the update
      targetServer.setCommandLine(srv_cmd_line);
      echo("info : the server mut be restarted in order to take into account the command line update");
      newline();
    }
    else{
      newline();
      echo("the command line for server '"+targetServer.getName()+"' has not been updated");
      newline();
    }
  }
}
