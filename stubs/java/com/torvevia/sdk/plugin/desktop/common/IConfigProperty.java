// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.common;

import java.util.Locale;

public interface IConfigProperty {
    Object getValue();
    void setValue(Object value);
    void setDisplayName(String name, Locale locale);
    void setDescription(String description, Locale locale);
    IValidRanges getValidRanges();
    IValidValues getValidValues();
}
