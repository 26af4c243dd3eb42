// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy.serialization;

public class UniverseImportSpec {
    public ObjectIdentifier itemId;
    public String unvName;
    public String unvExt;
}
