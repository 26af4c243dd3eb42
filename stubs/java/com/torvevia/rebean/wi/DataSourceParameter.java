// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

public class DataSourceParameter {
    private final String name;
    private final String className;

    DataSourceParameter(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }
}
