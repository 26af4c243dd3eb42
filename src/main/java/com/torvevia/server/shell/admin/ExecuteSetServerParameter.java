/*
 * Sets typed parameters on one server instance and saves them. Each positional argument after the
 * first two takes the form ID:TYPE=VALUE. parseParameter splits it and buildParameter converts the
 * value to the Java type. updateParameter then applies it. The -prm_id, -prm_type and -prm_val
 * options describe one more parameter, built the same way. All updates happen before a single save
 * call.
 */
package com.torvevia.server.shell.admin;

import com.torvevia.server.admin.AdminParameter;
import com.torvevia.server.admin.AdminServer;
import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.shell.CommandLine;

public class ExecuteSetServerParameter extends AdminOnServerServiceInterpreterCommand
{
    public ExecuteSetServerParameter(AdminServerFactory aservf)
    {
        super("set_prm",
            "[SERVICE SERVER PARAM_ID:PARAM_TYPE=PARAM_VAL ...]",
            "set the value for one or several administrable parameters,"
                +" for a specific server instance."
                +" Parameter types are: int, bool or string.",
            0, -1, aservf);
        addOption("prm_id", "parameter name");
        addOption("prm_type", "parameter type (int, bool, string)");
        addOption("prm_val", "parameter value");
    }

    /**
     * @param type_str "bool", "int", or "string"
     * @param value_str  a value
     * @return the parameter with the value in the expected java type,
     *         or null if the type is unknown
     */
    protected AdminParameter buildParameter(String paramid, String type_str,
                                            String value_str)
        throws Exception
    {
        // Type names are compared case-sensitively, so "Int" or "BOOL" count as unknown and the
        // method returns null.
        int type;
        if (type_str.equals("int"))
        {
            type = AdminParameter.TYPE_INT;
        }
        else if (type_str.equals("bool"))
        {
            type = AdminParameter.TYPE_BOOL;
        }
        else if (type_str.equals("string"))
        {
            type = AdminParameter.TYPE_STRING;
        }
        else
        {
            return null;
        }

        Object value = null;

        switch (type)
        {
            case AdminParameter.TYPE_INT:
                // parseInt throws NumberFormatException for text such as "ten", so a bad integer
                // aborts the command rather than returning null.
                value = new Integer(Integer.parseInt(value_str));
                break;

            case AdminParameter.TYPE_BOOL:
                // Only "true" in any case or "1" give true; any other text, such as "yes" or "0",
                // quietly gives false.
                value = value_str.equalsIgnoreCase("true")
                                || value_str.equals("1")
                                ? new Boolean("true") : new Boolean("false");
                break;

            case AdminParameter.TYPE_STRING:
                value = value_str;
                break;

            default:
                return null;
        }

        return new AdminParameter(paramid, type, value);
    }

    protected AdminParameter parseParameter(String s) throws Exception
    {
        // The first '=' splits id from value, so the value may itself contain '=':
        // "title:string=a=b" yields the value "a=b".
        int i = s.indexOf("=");

        // A missing '=' or ':' returns null, which invokeOnServer reports as an invalid parameter.
        if (i < 0)
        {
            return null;
        }

        String paramid = s.substring(0, i);
        String value = s.substring(i+1);

        // The first ':' splits id from type: "timeout:int=30" gives id "timeout", type "int" and
        // value "30", while "a:b:int=1" gives type "b:int", which buildParameter rejects.
        int j = paramid.indexOf(":");

        if (j < 0)
        {
            return null;
        }

        String type_str = paramid.substring(j+1);
        paramid = paramid.substring(0, j);

        return buildParameter(paramid, type_str, value);
    }

    protected void updateParameter(AdminServer aserv, AdminParameter ap)
        throws Exception
    {
        echo("updating the property '"+ap.getName()+"' with value '"
            +ap.getValue()+"' as "+AdminParameter.getTypeAsString(ap.getType()) );
        // Only the server object is changed here; nothing is stored until save runs in
        // invokeOnServer.
        aserv.setParameterValue(ap);
    }

    protected void invokeOnServer(AdminServer aserv, CommandLine cmdline)
        throws Exception
    {
        // Starting at 2 skips the SERVICE and SERVER arguments. Each parameter is applied as soon
        // as it parses, so a later invalid one throws after earlier ones were set on aserv but
        // before save.
        for (int i=2; i < cmdline.size(); ++i)
        {
            String str = cmdline.getString(i);
            AdminParameter ap = parseParameter(str);

            if (ap == null)
            {
                throw new Exception(str+": invalid parameter");
            }

            updateParameter(aserv, ap);
        }

        if (cmdline.hasOption("prm_id"))
        {
            // -prm_id needs both other options; -prm_type or -prm_val given without -prm_id are
            // ignored.
            if (!cmdline.hasOption("prm_type") || !cmdline.hasOption("prm_val"))
            {
                throw new Exception("missing option -prm_type or -prm_val");
            }

            AdminParameter ap =
                buildParameter(cmdline.getStringOption("prm_id"),
                            cmdline.getStringOption("prm_type"),
                            cmdline.getStringOption("prm_val")
                );

            if (ap == null)
            {
                throw new Exception("invalid parameter");
            }

            updateParameter(aserv, ap);
        }

        echo("Committing changes to the CMS");
        // save runs once after all updates and is reached only if no earlier step threw.
        aserv.save();
        echo("Server '"+aserv.getName()+"' parameters updated");
    }
}
