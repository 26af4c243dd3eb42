// Stand-in (stubs/) for the report engine's type of this name: only the members that wi_srvadmin calls.
package com.torvevia.rebean.wi;

/** The report engine service of a CMS session. */
public interface ReportEngine {
    void setLocale(String locale);
    void close();
    DocumentInstance openDocument(int docId);
}
