// Stand-in (stubs/) for the repository proxy's type of this name: only the members that wi_srvadmin calls.
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.DataConnectionList;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.repo_proxy.serialization.Universe;
import com.bo.repo_proxy.serialization.UniverseImportSpec;
import standin.Repository;

import java.io.InputStream;

public class UniverseFacade {
    public LightUniverseList getAllLightUniverseList(InternalSessionInfo session, boolean withAcl) throws RepoAccessException {
        return Repository.get().universes(session);
    }

    public Universe getUniverseInfo(InternalSessionInfo session, int unvId, boolean withAcl) throws RepoAccessException {
        return Repository.get().universe(session, unvId);
    }

    public DataConnectionList getDataConnectionList(InternalSessionInfo session, boolean withAcl) throws RepoAccessException {
        return Repository.get().connections(session);
    }

    /** Stores the connection under a new id; an existing name is refused unless overwrite is asked. */
    public int exportDataConnection(InternalSessionInfo session, DataConnection connection, boolean overwrite) throws RepoAccessException {
        return Repository.get().storeConnection(session, connection, overwrite);
    }

    /** Stores size bytes of the stream as the universe, with its connections; returns its id. */
    public int exportUniverse(InternalSessionInfo session, Universe unv, int size, InputStream content, boolean overwrite,
            boolean closeStream) throws RepoAccessException {
        return Repository.get().storeUniverse(session, unv, Repository.read(content, size, closeStream), overwrite);
    }

    public BlobChunks importUniverse(InternalSessionInfo session, UniverseImportSpec spec) throws RepoAccessException {
        return new BlobChunks(Repository.get().content(session, spec.itemId.id, Repository.UNIVERSE));
    }
}
