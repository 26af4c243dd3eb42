package com.torvevia.server.admin;

/**
 * A node of the cluster: id, name, host name and description.
 */
public class NodeInfo
{
    /**
     * -1 marks an id that was never set. setId stores any value without a check, including -1.
     */
    private int _id=-1;
    private String _name=null;
    private String _hostName=null;
    private String _description=null;

    public void setId(int id)
    {
        _id=id;
    }

    public void setName(String name)
    {
        _name=name;
    }

    public void setHostName(String hostName)
    {
        _hostName=hostName;
    }

    public void setDescription(String description)
    {
        _description=description;
    }
}
