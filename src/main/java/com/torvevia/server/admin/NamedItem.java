/*
 * Pairs a name with an integer id; ServerInfo extends it with server state flags.
 */
package com.torvevia.server.admin;

public class NamedItem
{
    private String _name=null;
    private int _id=-1;

    NamedItem(String name, int id)
    {
        _name=name;
        _id=id;
    }

    public String getName()
    {
        return _name;
    }

    public int getId()
    {
        return _id;
    }
}
