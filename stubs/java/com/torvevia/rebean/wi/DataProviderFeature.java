// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

public enum DataProviderFeature {
    CREATE_COMBINED_QUERY, DUPLICATE_ROW, EDIT_QUERY, MISSING_ROW, REFRESH, SAMPLING_FREE_RANDOM,
    SAMPLING_REPEATABLE_RANDOM, VIEW_SQL
}
