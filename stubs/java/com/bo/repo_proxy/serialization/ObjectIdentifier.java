// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

public class ObjectIdentifier {
    public int id;

    public ObjectIdentifier(int id) {
        this.id = id;
    }
}
