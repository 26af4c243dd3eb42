// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.common;

public interface IValidRanges {
    int size();
    Object get(int index);
    void add(int min, int max);
    void add(double min, double max);
}
