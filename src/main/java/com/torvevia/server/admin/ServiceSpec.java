package com.torvevia.server.admin;

/**
 * Input for createService: name and description of the new service, name of the Install it
 * belongs to and path of the XML file that holds its configuration.
 */
public class ServiceSpec
{
    /**
     * Every field starts null and no setter checks its argument, so an unset field reads back as
     * null from its getter.
     */
    private String _name=null;
    private String _description=null;
    private String _installName=null;
    private String _config=null;

    public ServiceSpec()
    {
    }

    public void setName(String name)
    {
        _name=name;
    }

    public String getName()
    {
        return _name;
    }

    public void setDescription(String description)
    {
        _description=description;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setInstallName(String installName)
    {
        _installName=installName;
    }

    public String getInstallName()
    {
        return _installName;
    }

    public void setConfig(String config)
    {
        _config=config;
    }

    public String getConfig()
    {
        return _config;
    }
}
