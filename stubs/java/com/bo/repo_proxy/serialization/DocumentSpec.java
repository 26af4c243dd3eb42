// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

/** A request on a document; action 2 deletes it. */
public class DocumentSpec {
    public int docId;
    private int action;

    public void action(int action) {
        this.action = action;
    }

    public int action() {
        return action;
    }
}
