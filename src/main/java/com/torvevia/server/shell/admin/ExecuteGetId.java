/*
 * Resolves a single service or server id from a regular expression and saves it with saveResult.
 * invoke uses the session's service list when -svc is set and the server list when -srv is set. If
 * both are set, -svc wins. If neither is set, it throws. The whole name of each item is tested
 * against the pattern, and exactly one match is required before its name and id are echoed and
 * saved.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.NamedItem;
import com.torvevia.server.shell.CommandLine;

import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

public class ExecuteGetId extends AdminInterpreterCommand
{
    public ExecuteGetId()
    {
        super("get_id", "NAME_PATTERN", "get object id and save it", 1, 1, null);
        addBooleanOption("svc", "get service id");
        addBooleanOption("srv", "get server id");
    }

    public void invoke(CommandLine cmdline) throws Exception
    {
        Collection nameditems = null;
        if (cmdline.hasOption("svc"))
        {
            nameditems = session.getServiceList();
        }
        else if (cmdline.hasOption("srv"))
        {
            nameditems = session.getServerList();
        }
        else
        {
            throw new Exception("unknown id type");
        }

        NamedItem match = null;
        String match_name = cmdline.getString(0);
        // matches() needs the entire name to fit the pattern, so "rep.*" matches "reporting" while
        // "port" does not; a malformed pattern throws from compile before any list is scanned.
        Pattern p = Pattern.compile( match_name );

        for (Iterator it = nameditems.iterator(); it.hasNext();)
        {
            NamedItem ni = (NamedItem)it.next();

            if (p.matcher(ni.getName()).matches())
            {
                // The second match throws at once, so an ambiguous pattern never saves an id.
                if (match != null)
                {
                    throw new Exception("more than one item matches '"+match_name+"'");
                }
                else
                {
                    match = ni;
                }
            }
        }

        if (match == null)
        {
            throw new Exception("no match for '"+match_name+"'");
        }

        echo(match.getName()+": "+match.getId());

        saveResult(match.getId());

    }
}
