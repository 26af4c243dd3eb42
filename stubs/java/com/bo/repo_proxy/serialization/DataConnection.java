// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

import java.io.Serializable;

/** A connection of universes to a database; id is -1 until the repository stores it. */
public class DataConnection implements Serializable {
    public int id = -1;
    public String name;
    public String param;
    public String connect;
    public String networkLayer;
    public String rdbmsName;

    public String getName() {
        return name;
    }
}
