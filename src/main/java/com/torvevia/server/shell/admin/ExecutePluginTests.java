/*
 * Runs launchTests on one server instance, casting it to WebIServer.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.WebIServer;
import com.torvevia.server.admin.WebIServerFactory;

public class ExecutePluginTests extends AdminOnServerServiceInterpreterCommand
{
    public ExecutePluginTests()
    {
        // The command builds its own WebIServerFactory rather than taking one, which matches the
        // WebIServer cast in invokeOnServer.
        super("admin_plugin_tests",
            "[SERVICE SERVER]",
            "display the metrics and parameters values, from the admin plugin",
            0, 2,
            new WebIServerFactory()
  );
    }

    public void invokeOnServer( AdminServer aserv )
        throws Exception
    {
        WebIServer.class.cast(aserv).launchTests();
    }
}
