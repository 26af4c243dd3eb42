// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.FolderSpec;
import standin.Repository;

/** Folders; the boolean arguments ask for access lists, which the stand-in does not keep. */
public class FolderFacade {
    public Folder getRootFolderInfo(InternalSessionInfo session, boolean withAcl) throws RepoAccessException {
        return Repository.get().folder(session, Repository.ROOT_FOLDER);
    }

    public Folder getRootUniverseFolder(InternalSessionInfo session, boolean withAcl) throws RepoAccessException {
        return Repository.get().folder(session, Repository.UNIVERSE_FOLDER);
    }

    /** The favorites folders of the session's user. */
    public FolderList getFavoriteFolderList(InternalSessionInfo session, boolean withAcl) throws RepoAccessException {
        return Repository.get().userFolders(session, Repository.USER_FOLDERS);
    }

    /** The inboxes of the session's user. */
    public FolderList getInboxFolderList(InternalSessionInfo session, boolean withAcl) throws RepoAccessException {
        return Repository.get().userFolders(session, Repository.INBOXES);
    }

    public FolderList getChildFolderList(InternalSessionInfo session, int folderId, boolean withAcl) throws RepoAccessException {
        return Repository.get().childFolders(session, folderId);
    }

    public Folder getFolderInfo(InternalSessionInfo session, int folderId, boolean withAcl) throws RepoAccessException {
        return Repository.get().folder(session, folderId);
    }

    public FolderSpec manageFolder(InternalSessionInfo session, FolderSpec spec) throws RepoAccessException {
        return Repository.get().manageFolder(session, spec);
    }
}
