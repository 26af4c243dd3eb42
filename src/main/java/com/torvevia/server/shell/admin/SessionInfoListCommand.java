/*
 * Lists the open sessions grouped by authentication method. One call fetches a map from each
 * method key to a collection of SessionInfo. A first pass sums the collection sizes into a grand
 * total, and a second pass prints each group with its own count and one line per session, adding
 * extra fields when "details" is given.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.SessionInfo;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SessionInfoListCommand extends  AdminInterpreterCommand {

  // construction
  //
  public SessionInfoListCommand() {
    super("session_list","SERVER"
          ,"display the opened session list", 0, 1, null);
    // add options
    addBooleanOption("details", "display the opened session details");
  }

  // handle the command.
  public void invoke(CommandLine cmdLineArguments) throws Exception {

    // do we need to fetch details about each session or just the list ?
    boolean details = cmdLineArguments.hasOption("details");

    // ask for the sessions list
    HashMap sessions = session.getSessionInfoListByAuthMethod();

    // compute number of sessions
    int nbSessions = 0;
    // The total has to be summed over every group because the map holds one collection per method;
    // groups of 2 and 3 sessions give a printed total of 5.
    for (Iterator it = sessions.values().iterator(); it.hasNext();){
      nbSessions += ((Collection)it.next()).size();
    }

    // display the result..
    newline();
    echo("Total count : " + nbSessions + " opened sessions");
    // display the sessions of each authentication method
    for (Iterator it = sessions.entrySet().iterator(); it.hasNext();){

      Map.Entry next = (Map.Entry)it.next();
      Collection sessionListInfo = (Collection)next.getValue();

      echo("  [" + next.getKey() + "] total count : " + sessionListInfo.size() + " sessions");

      for (Iterator itSession = sessionListInfo.iterator(); itSession.hasNext();){
        SessionInfo info = (SessionInfo)itSession.next();
        echo("    ["+info.getId()+"] " + info.getUserName() + " (" + info.getUserId() + ")");
        if (details){
          echo("      - description      : "+info.getDescription());
          echo("      - creation time    : "+info.getCreationTime().toString());
          echo("      - last access time : "+info.getLastAccessDate().toString());
          // Last logon time may be null, so that line appears only when it is set.
          if (info.getLastLogonTime()!= null){
            echo("      - last logon time  : "+info.getLastLogonTime().toString());
          }
        }
      }
    }

    newline();
  }
}
