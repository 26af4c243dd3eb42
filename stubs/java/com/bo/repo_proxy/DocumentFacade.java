// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.DocumentSpec;
import com.bo.repo_proxy.serialization.ObjectIdentifier;
import standin.Repository;

import java.io.InputStream;

public class DocumentFacade {
    public Document getDocumentInfo(InternalSessionInfo session, int docId, boolean withAcl) throws RepoAccessException {
        return Repository.get().document(session, docId);
    }

    public DocumentList getAllDocumentsSkelList(InternalSessionInfo session, ObjectIdentifier folder) throws RepoAccessException {
        return Repository.get().documents(session, folder.id);
    }

    /** Action 2 deletes the document. */
    public void manageDocument(InternalSessionInfo session, DocumentSpec spec) throws RepoAccessException {
        if (spec.action() != 2) {
            throw new RepoAccessException(spec.action() + ": unsupported document action");
        }
        Repository.get().deleteDocument(session, spec.docId);
    }

    /** Stores size bytes of the stream as the document; returns its id. */
    public int exportDocument(InternalSessionInfo session, Document doc, int size, InputStream content, boolean overwrite,
            boolean closeStream) throws RepoAccessException {
        return Repository.get().store(session, doc, Repository.read(content, size, closeStream), overwrite);
    }

    public BlobChunks importDocument(InternalSessionInfo session, ObjectIdentifier doc) throws RepoAccessException {
        return new BlobChunks(Repository.get().content(session, doc.id, -1));
    }
}
