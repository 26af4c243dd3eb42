/*
 * Read-only name and value pair whose value is an untyped Object, so callers cast it to the type
 * they expect.
 */
package com.torvevia.server.admin;

public class Parameter
{
    private String _name=null;
    private Object _value=null;

    Parameter(String name, Object value)
    {
        _name=name;
        _value=value;
    }

    public String getName()
    {
        return _name;
    }

    public Object getValue()
    {
        return _value;
    }
}
