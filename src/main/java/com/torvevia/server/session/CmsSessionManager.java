/*
 * Keeps one enterprise session together with the domain, user name, password and authentication
 * method that go with it. A session is either adopted from an existing session, with domain, user
 * and authentication read back from it, or opened by openSession through the SDK session manager.
 * closeSession logs off and drops the session; isLogged reports whether one is held. The
 * credential fields keep their values after closeSession.
 */
package com.torvevia.server.session;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

public class CmsSessionManager
{
	private String	m_domain	= null;
	private String	m_user		= null;
	private String	m_pass		= null;
	private String	m_auth		= null;

	private IEnterpriseSession m_session = null;

	//--------------------------------------------------------------------------------
	public CmsSessionManager()
	{
		super();
	}
	//--------------------------------------------------------------------------------
	public CmsSessionManager(IEnterpriseSession session) throws SDKException
	{
		super();
		
		m_session = session;
		initFromSession();
		// initFromSession never sets the password, so this constructor stores an empty string
		// rather than leaving it null.
		m_pass = "";
	}
	//--------------------------------------------------------------------------------
	public CmsSessionManager(IEnterpriseSession session, String pass) throws SDKException
	{
		super();
		
		m_session = session;
		initFromSession();
		// The caller's password is stored as given, because the session does not supply one.
		m_pass = pass;
	}
	//--------------------------------------------------------------------------------
	private void initFromSession() throws SDKException 
	{
		// Requires m_session to be set first; the domain recorded here is the session's CMS name.
		m_domain = m_session.getCMSName();
		IUserInfo ui = m_session.getUserInfo();
		m_user = ui.getUserName();
		m_auth = ui.getAuthenMethod();
	}
	//--------------------------------------------------------------------------------
	public IEnterpriseSession getSession()
	{
		return m_session;
	}
	//--------------------------------------------------------------------------------
	public boolean isLogged()
	{
		return (m_session != null);
	}
	//--------------------------------------------------------------------------------
	public void openSession(String domain, String user, String pass, String auth)
			throws Exception
	{
		// The SDK's logon takes its arguments in the order user, pass, domain, auth. If it throws,
		// the fields below are left as they were.
		m_session = CrystalEnterprise.getSessionMgr().logon(user, pass, domain, auth);

		m_domain = domain;
		m_user = user;
		m_pass = pass;
		m_auth = auth;
	}

	//--------------------------------------------------------------------------------
	public void closeSession()
	{
		// The null check means repeated calls are harmless. Nulling the field afterwards makes
		// isLogged return false.
		if (m_session != null)
		{
			m_session.logoff();
			m_session = null;
		}
	}
	//--------------------------------------------------------------------------------
	public String getDomain()
	{
		return m_domain;
	}
	//--------------------------------------------------------------------------------
	public String getUser()
	{
		return m_user;
	}
	//--------------------------------------------------------------------------------
	public String getPassword()
	{
		return m_pass;
	}
	//--------------------------------------------------------------------------------
	public String getAuthenticationMode()
	{
		return m_auth;
	}
}
