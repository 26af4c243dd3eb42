// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy;

import standin.Repository;

/** Client of the repository: here, of the in-process stand-in repository. */
public class RepositoryProxy {
    public SessionFacade getSessionFacade() {
        return new SessionFacade();
    }

    public FolderFacade getFolderFacade() {
        return new FolderFacade();
    }

    public DocumentFacade getDocumentFacade() {
        return new DocumentFacade();
    }

    public UniverseFacade getUniverseFacade() {
        return new UniverseFacade();
    }

    /** The session that a logon token names, or null. */
    public InternalSessionInfo getSessionRegistry(String logonToken) {
        return Repository.get().session(logonToken);
    }
}
