// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

public class DataSourceParameterValue {
    private final DataSourceParameter parameter;
    private final Object value;

    DataSourceParameterValue(DataSourceParameter parameter, Object value) {
        this.parameter = parameter;
        this.value = value;
    }

    public DataSourceParameter getParameter() {
        return parameter;
    }

    public Object getValue() {
        return value;
    }
}
