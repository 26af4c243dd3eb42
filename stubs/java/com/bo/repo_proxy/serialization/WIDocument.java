// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

/** A WebI document: type 2, ext wid. */
public class WIDocument extends Document {
    public WIDocument() {
        type = 2;
        ext = "wid";
    }
}
