/*
 * Holds a metric name and value as IMetric with no setters, built from raw values or by copying
 * both from another IMetric.
 */
package com.torvevia.server.admin;

import com.torvevia.sdk.plugin.desktop.common.IMetric;

public class Metric implements IMetric
{
    private String _name=null;
    private Object _value=null;

    Metric(String name, Object value)
    {
        _name=name;
        _value=value;
    }

    Metric(IMetric metric)
    {
        _name=metric.getName();
        _value=metric.getValue();
    }

    public String getName()
    {
        return _name;
    }

    public Object getValue()
    {
        return _value;
    }
}
