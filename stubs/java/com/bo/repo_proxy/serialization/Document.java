// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

import java.io.Serializable;

/** A document of the repository; type is one of the codes of RepoSession.documentTypeName. */
public class Document implements Serializable {
    public int id = -1;
    public String name;
    public String ext;
    public String cuid;
    public int parentId;
    public int type;

    public int type() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getExt() {
        return ext;
    }

    public String getCuid() {
        return cuid;
    }
}
