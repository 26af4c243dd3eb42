// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

/** A request on a folder: action 4 creates it under parentId, action 2 deletes folderId. */
public class FolderSpec {
    public int parentId;
    public int folderId;
    /** 1 for a public folder, 2 for a personal one. */
    public int type;
    public String name;
    public int action;
}
