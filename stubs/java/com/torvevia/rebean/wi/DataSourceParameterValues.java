// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

import java.util.ArrayList;
import java.util.List;

public class DataSourceParameterValues {
    private final List<DataSourceParameterValue> values = new ArrayList<>();

    void add(DataSourceParameterValue value) {
        values.add(value);
    }

    public int getCount() {
        return values.size();
    }

    public DataSourceParameterValue getValue(int index) {
        return values.get(index);
    }
}
