/*
 * Holds one user session's data as plain mutable fields with getters and setters, and no
 * validation. Strings start empty, the id starts at 0, and the three dates stay null until set, so
 * callers reading them should expect null.
 */
package com.torvevia.server.admin;

import java.util.Date;

/**
 *  Represents a user session.
 */
public class SessionInfo {
	
	private String _userName = "";
	private String _userId = "";
	private String _description = "";
	/**
	 * Last access, last logon and creation times are stored by reference, so later changes to a
	 * passed Date are visible here.
	 */
	private Date   _lastAccess = null;
	private Date   _lastLogonTime = null;
	private Date   _creationTime = null;
	private String _authenMethod = "";
	private int    _sessionId = 0;
	
	/**
	 *  gets the session Id
	 */
	public int getId(){return _sessionId;}
	public void setId(int id) { _sessionId = id; }
	
	public String getUserName() {return _userName;}	
	public void setUserName(String userName){_userName = userName;}
	
	public String getUserId() {return _userId;}
	public void setUserId( String userId){_userId = userId;}
	
	public String getDescription(){return _description;}	
	public void setDescription(String descr){_description = descr;}
	
	public Date getLastAccessDate(){return _lastAccess;}	
	public void  setLastAccessDate(Date date){_lastAccess = date;}
	
	public Date getLastLogonTime(){return _lastLogonTime;}	
	public void  setLastLogonTime(Date ltt){_lastLogonTime = ltt;}

	public Date getCreationTime(){return _creationTime;}	
	public void  setCreationTime(Date date){_creationTime = date;}	
	
	public String getAuthenMethod(){return _authenMethod;}	
	public void setAuthenMethod(String authen){_authenMethod = authen;}
	
}
