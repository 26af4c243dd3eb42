/*
 * Ordered list of ParameterRange entries filled through addRange; getRanges returns the live
 * Vector itself, so changes made through it show up here.
 */
package com.torvevia.server.admin;

import java.util.Collection;
import java.util.Vector;

public class ParameterRanges
{
    private Collection _ranges=null;
    
    ParameterRanges()
    {
        _ranges=new Vector();
    }
    
    void addRange(ParameterRange range)
    {
        _ranges.add(range);
    }
    
    public Collection getRanges()
    {
        return _ranges;
    }
}
