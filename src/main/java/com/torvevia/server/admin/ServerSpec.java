/*
 * Input for AdminSession.createServerInstance: the node is looked up by name and the container by
 * id, and the server name becomes the last dot-separated part of the new server's title. The id
 * starts at 0 and the names start as null until they are set.
 */
package com.torvevia.server.admin;

public class ServerSpec
{
    private int _containerId=0;
    private String _nodeName=null;
    private String _srvName=null;
    
    public ServerSpec()
    {
    }

    public void setContainerId(int containerId)
    {
        _containerId=containerId;
    }

    public int getContainerId()
    {
        return _containerId;
    }

    public void setNodeName(String nodeName)
    {
        _nodeName=nodeName;
    }

    public String getNodeName()
    {
        return _nodeName;
    }

    public void setServerName(String srvName)
    {
        _srvName=srvName;
    }

    public String getServerName()
    {
        return _srvName;
    }
}
