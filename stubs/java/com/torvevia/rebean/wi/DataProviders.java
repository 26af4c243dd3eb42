// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

import java.util.ArrayList;
import java.util.List;

public class DataProviders {
    private final List<DataProvider> items = new ArrayList<>();

    void add(DataProvider dataProvider) {
        items.add(dataProvider);
    }

    public int getCount() {
        return items.size();
    }

    public DataProvider getItem(int index) {
        return items.get(index);
    }

    public DataProvider getItem(String name) {
        for (DataProvider dataProvider : items) {
            if (dataProvider.getName().equals(name)) {
                return dataProvider;
            }
        }
        throw new IllegalArgumentException(name + ": no such data provider");
    }
}
