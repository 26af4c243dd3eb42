// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/** A data provider, read from the keys PREFIX* of a WebI file. */
public class DataProvider {
    private final Properties file;
    private final String prefix;
    private final DataSource dataSource;
    private final DataSourceParameterValues parameterValues = new DataSourceParameterValues();

    DataProvider(Properties file, String prefix) {
        this.file = file;
        this.prefix = prefix;
        dataSource = new DataSource(value("ds.id"), value("ds.domain"), Boolean.parseBoolean(value("ds.viewSQL")));
        for (int i = 0; file.containsKey(prefix + "param." + i + ".name"); i++) {
            String param = "param." + i + ".";
            parameterValues.add(new DataSourceParameterValue(
                new DataSourceParameter(value(param + "name"), value(param + "class")), value(param + "value")));
        }
    }

    private String value(String key) {
        return file.getProperty(prefix + key, "");
    }

    public String getID() {
        return value("id");
    }

    public String getName() {
        return value("name");
    }

    public Date getDate() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value("date"));
        } catch (ParseException e) {
            throw new IllegalArgumentException(prefix + "date: " + e.getMessage());
        }
    }

    public int getDuration() {
        return Integer.parseInt(value("duration"));
    }

    public int getRowCount() {
        return Integer.parseInt(value("rowCount"));
    }

    public String getSource() {
        return value("source");
    }

    public boolean isSupported(DataProviderFeature feature) {
        List<String> features = Arrays.asList(value("features").split("\\s*,\\s*"));
        return features.contains(feature.name());
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataSourceParameterValues getDataSourceParameterValues() {
        return parameterValues;
    }
}
