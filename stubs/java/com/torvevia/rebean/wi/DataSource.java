// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

public class DataSource {
    private final String id;
    private final String domainName;
    private final boolean viewSQLSupported;

    DataSource(String id, String domainName, boolean viewSQLSupported) {
        this.id = id;
        this.domainName = domainName;
        this.viewSQLSupported = viewSQLSupported;
    }

    public String getID() {
        return id;
    }

    public String getDomainName() {
        return domainName;
    }

    public boolean isViewSQLSupported() {
        return viewSQLSupported;
    }
}
