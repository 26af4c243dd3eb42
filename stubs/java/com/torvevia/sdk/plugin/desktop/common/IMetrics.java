// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.common;

import java.util.Collection;

/** The IMetric objects of one service interface. */
public interface IMetrics extends Collection<IMetric> {
}
