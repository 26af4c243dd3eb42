// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.common;

public interface IValidRange {
    int getMinInteger();
    int getMaxInteger();
}
