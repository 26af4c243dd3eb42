// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.SessionInfo;
import com.bo.repo_proxy.serialization.SessionSpec;
import standin.Repository;

public class SessionFacade {
    /** Logs on with the CMS's credential check. */
    public SessionInfo openSession(SessionSpec spec) throws RepoAccessException {
        return new SessionInfo(Repository.get().open(spec));
    }

    public void closeSession(String logonToken) throws RepoAccessException {
        Repository.get().close(logonToken);
    }
}
