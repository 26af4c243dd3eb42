// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

import java.util.ArrayList;
import java.util.Collection;

/** A universe with its DataConnection objects; unvId is -1 for a new one. */
public class Universe {
    public int unvId = -1;
    public String name;
    public String ext = "unv";
    public int parentId;
    public Collection connections = new ArrayList();

    public String getName() {
        return name;
    }

    public String getExt() {
        return ext;
    }
}
