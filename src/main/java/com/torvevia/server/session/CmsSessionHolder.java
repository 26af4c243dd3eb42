/*
 * Wraps one enterprise session passed in at construction and exposes it through a protected
 * getter.
 */
package com.torvevia.server.session;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;

public class CmsSessionHolder
{
	private IEnterpriseSession m_cmsSession = null;
	
	public CmsSessionHolder(IEnterpriseSession cmsSession)
	{
		m_cmsSession = cmsSession;
	}

	protected IEnterpriseSession getCmsSession()
	{
		return m_cmsSession;
	}

}
