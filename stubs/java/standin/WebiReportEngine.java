// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.bo.repo_proxy.RepoAccessException;
import com.torvevia.rebean.wi.DocumentInstance;
import com.torvevia.rebean.wi.ReportEngine;

/** Stand-in (stubs/): the report engine, which opens the WebI documents of the stand-in repository. */
class WebiReportEngine implements ReportEngine {
    private boolean open = true;
    private String locale;

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void close() {
        open = false;
    }

    public DocumentInstance openDocument(int docId) {
        if (!open) {
            throw new IllegalStateException("the report engine is closed");
        }
        try {
            return new DocumentInstance(Repository.get().openWebiDocument(docId));
        } catch (RepoAccessException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
