/*
 * Snapshot of one server's name, id, disabled flag and alive flag, taken by AdminSession when it
 * lists or looks up servers.
 */
package com.torvevia.server.admin;

public class ServerInfo extends NamedItem
{
    private boolean _isDisabled=false;
    private boolean _isAlive=false;

    ServerInfo(String name, int id, boolean disabled, boolean alive)
    {
        super(name, id);
        _isDisabled=disabled;
        _isAlive=alive;
    }

    public boolean isDisabled()
    {
        return _isDisabled;
    }

    public boolean isAlive()
    {
        return _isAlive;
    }
}
