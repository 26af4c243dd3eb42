package com.torvevia.server.admin;

import java.net.InetAddress;

/** 
 * Specifies a user authentication data to be used for login to an AdminSession
 */
public class SessionSpec {
	
	private String _name = "";
	private String _pass = "";
	/**
	 * Authentication mode used when the caller does not set one.
	 */
	private String _authMode = "secEnterprise";
	private String _cmsName = null;
	
	public SessionSpec() {
        //default to the local host name
        try
        {
            // Falls back to "localhost" if the host name cannot be resolved, so the CMS name is
            // never null after construction.
            _cmsName = InetAddress.getLocalHost().getHostName();
        }
        catch(Throwable th)
        {
            th.printStackTrace();
            _cmsName = "localhost";
        }
	}
	
	public String getName() {return _name;}	
	public void setName(String name){_name = name; }
	
	public String getPassword() {return _pass;}	
	public void setPassword(String pwd){_pass=pwd;}
	
	public String getAuthenticationMode(){return _authMode;}
	public void setAuthenticationMode(String mode){_authMode = mode;}
	
	public String getCmsName(){return _cmsName;}
	public void setCmsName(String cmsname){_cmsName = cmsname;}
}
