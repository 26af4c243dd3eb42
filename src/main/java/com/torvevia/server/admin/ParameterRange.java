/*
 * Read-only pair of int minimum and maximum bounds, set once through the package-private
 * constructor.
 */
package com.torvevia.server.admin;

public class ParameterRange
{
    private int _minValue=0;
    private int _maxValue=0;

    ParameterRange(int min, int max)
    {
        _minValue=min;
        _maxValue=max;
    }

    public int getMinValue()
    {
        return _minValue;
    }

    public int getMaxValue()
    {
        return _maxValue;
    }
}
