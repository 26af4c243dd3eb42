/*
 * Prints the details of one session, chosen by the integer "id" option and looked up through the
 * admin session, as a bracketed id followed by indented fields.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.SessionInfo;
import com.torvevia.server.shell.CommandLine;

public class SessionInfoCommand extends  AdminInterpreterCommand {

  // construction
  //
  public SessionInfoCommand() {
    super("session_info","SERVER"
          ,"display the details for a specific session", 0, 0, null);
    // add options
    addIntegerOption("id", "the session id on which we need details");
  }

  // handle the command.
  public void invoke(CommandLine cmdLineArguments) throws Exception {

    // get the session id
    int sid = cmdLineArguments.getIntegerOption("id");

    // gather session information
    SessionInfo info = session.getSessionInfo(sid);

    newline();
    echo("["+info.getId()+"]");
    echo("- authentication method : " + info.getAuthenMethod());
    echo("- user : "+info.getUserName()+" ("+info.getUserId()+")");
    echo("- description : "+info.getDescription());
    echo("- creation time : "+info.getCreationTime().toString());
    echo("- last access time : "+info.getLastAccessDate().toString());
    // The last logon time can be null, so its line is left out instead of calling toString on
    // null; every other time field is printed unconditionally.
    if (info.getLastLogonTime() != null){
      echo("- last logon time : "+info.getLastLogonTime().toString());
    }
    newline();
  }
}
