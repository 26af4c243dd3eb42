// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

public class LightUniverse {
    public int id;
    public String cuid;
    public String name;
    public String path;
    public int parentId;
    public String description;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getParentId() {
        return parentId;
    }

    public String getDescription() {
        return description;
    }
}
