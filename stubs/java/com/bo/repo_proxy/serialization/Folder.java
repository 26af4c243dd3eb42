// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

import java.io.Serializable;

public class Folder implements Serializable {
    public int folderId;
    public int parentId;
    public String folderName;
    public String folderPath;
    public String cuid;
    public String ownerName;
    /** 1 for a public folder, 2 for a personal one. */
    public int type;
}
