// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.bo.repo_proxy.InternalSessionInfo;
import com.bo.repo_proxy.RepoAccessException;
import com.bo.repo_proxy.serialization.DataConnection;
import com.bo.repo_proxy.serialization.DataConnectionList;
import com.bo.repo_proxy.serialization.Document;
import com.bo.repo_proxy.serialization.DocumentList;
import com.bo.repo_proxy.serialization.Folder;
import com.bo.repo_proxy.serialization.FolderList;
import com.bo.repo_proxy.serialization.FolderSpec;
import com.bo.repo_proxy.serialization.LightUniverse;
import com.bo.repo_proxy.serialization.LightUniverseList;
import com.bo.repo_proxy.serialization.SessionSpec;
import com.bo.repo_proxy.serialization.Universe;
import com.bo.repo_proxy.serialization.WIDocument;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in (stubs/): the repository of the in-process CMS, with its folders, documents (their
 * content kept in memory), universes and data connections. Its state is built once per process,
 * in seed(); the repository proxy's facades and the report engine call it.
 */
public class Repository {
    public static final int ROOT_FOLDER = 23;
    public static final int USER_FOLDERS = 18;
    public static final int INBOXES = 48;
    public static final int UNIVERSE_FOLDER = 60;
    public static final int WEBI = 2;
    public static final int UNIVERSE = 512;

    private static Repository repository;

    private final Map<Integer, Folder> folders = new TreeMap<>();
    /** Documents and universes, by id. */
    private final Map<Integer, Document> documents = new TreeMap<>();
    private final Map<Integer, byte[]> contents = new HashMap<>();
    private final Map<Integer, String> descriptions = new HashMap<>();
    private final Map<Integer, List<Integer>> universeConnections = new HashMap<>();
    private final Map<Integer, DataConnection> connections = new TreeMap<>();
    private final Map<String, InternalSessionInfo> sessions = new HashMap<>();
    /** The documents that the report engine has opened. */
    private final Set<Integer> opened = new HashSet<>();
    private int nextId = 3000;

    public static synchronized Repository get() {
        if (repository == null) {
            repository = new Repository();
            repository.seed();
        }
        return repository;
    }

    //--------------------------------------------------------------------------------
    // Sessions

    /** Logs on to the CMS, which checks the credentials; returns the logon token. */
    public String open(SessionSpec spec) throws RepoAccessException {
        try {
            InfoObject.Connection connection = Cms.get().logon(spec.userName, spec.userPass, spec.domain, spec.authMode, spec.appName);
            String token = UUID.randomUUID().toString();
            sessions.put(token, new InternalSessionInfo(spec.userName, connection.id));
            return token;
        } catch (SDKException e) {
            throw new RepoAccessException(e.getMessage());
        }
    }

    public void close(String logonToken) throws RepoAccessException {
        InternalSessionInfo session = sessions.remove(logonToken);
        if (session == null) {
            throw new RepoAccessException("invalid logon token");
        }
        Cms.get().logoff(session.connectionId);
    }

    public InternalSessionInfo session(String logonToken) {
        return logonToken == null ? null : sessions.get(logonToken);
    }

    private void check(InternalSessionInfo session) throws RepoAccessException {
        if (session == null || !sessions.containsValue(session)) {
            throw new RepoAccessException("not logged on to the repository");
        }
    }

    //--------------------------------------------------------------------------------
    // Folders

    private Folder storedFolder(int id) throws RepoAccessException {
        Folder folder = folders.get(id);
        if (folder == null) {
            throw new RepoAccessException(id + ": no such folder");
        }
        return folder;
    }

    public Folder folder(InternalSessionInfo session, int id) throws RepoAccessException {
        check(session);
        return Cms.copy(storedFolder(id));
    }

    public FolderList childFolders(InternalSessionInfo session, int id) throws RepoAccessException {
        check(session);
        storedFolder(id);
        FolderList list = new FolderList();
        for (Folder folder : folders.values()) {
            if (folder.parentId == id) {
                list.collection.add(Cms.copy(folder));
            }
        }
        return list;
    }

    /** The folders of the session's user under parentId (its favorites, or its inbox). */
    public FolderList userFolders(InternalSessionInfo session, int parentId) throws RepoAccessException {
        check(session);
        FolderList list = new FolderList();
        for (Folder folder : folders.values()) {
            if (folder.parentId == parentId && folder.ownerName.equals(session.userName)) {
                list.collection.add(Cms.copy(folder));
            }
        }
        return list;
    }

    /** Action 4 creates a folder of the spec's type (1 public, 2 personal); action 2 deletes an empty one. */
    public FolderSpec manageFolder(InternalSessionInfo session, FolderSpec spec) throws RepoAccessException {
        check(session);
        if (spec.action == 4) {
            Folder parent = storedFolder(spec.parentId);
            if (spec.name == null || spec.name.trim().isEmpty() || (spec.type != 1 && spec.type != 2)) {
                throw new RepoAccessException("a new folder needs a name and the type 1 (public) or 2 (personal)");
            }
            for (Folder folder : folders.values()) {
                if (folder.parentId == parent.folderId && folder.folderName.equals(spec.name)) {
                    throw new RepoAccessException(folder.folderPath + ": the folder exists");
                }
            }
            spec.folderId = addFolder(nextId++, parent.folderId, spec.name, spec.type, session.userName).folderId;
            return spec;
        }
        if (spec.action == 2) {
            Folder folder = storedFolder(spec.folderId);
            if (folder.type != spec.type) {
                throw new RepoAccessException(folder.folderId + ": not a " + (spec.type == 1 ? "public" : "personal") + " folder");
            }
            boolean empty = folders.values().stream().noneMatch(f -> f.parentId == folder.folderId)
                && documents.values().stream().noneMatch(d -> d.parentId == folder.folderId);
            if (!empty) {
                throw new RepoAccessException(folder.folderPath + ": the folder is not empty");
            }
            folders.remove(folder.folderId);
            return spec;
        }
        throw new RepoAccessException(spec.action + ": unsupported folder action");
    }

    private Folder addFolder(int id, int parentId, String name, int type, String owner) {
        Folder folder = new Folder();
        folder.folderId = id;
        folder.parentId = parentId;
        folder.folderName = name;
        folder.type = type;
        folder.ownerName = owner;
        Folder parent = folders.get(parentId);
        folder.folderPath = (parent == null ? "" : parent.folderPath) + "/" + name;
        folder.cuid = cuid(id);
        folders.put(id, folder);
        return folder;
    }

    private static String cuid(int id) {
        return UUID.nameUUIDFromBytes(("repository object " + id).getBytes(StandardCharsets.UTF_8)).toString();
    }

    //--------------------------------------------------------------------------------
    // Documents

    private Document storedDocument(int id) throws RepoAccessException {
        Document document = documents.get(id);
        if (document == null) {
            throw new RepoAccessException(id + ": no such document");
        }
        return document;
    }

    public Document document(InternalSessionInfo session, int id) throws RepoAccessException {
        check(session);
        return Cms.copy(storedDocument(id));
    }

    public DocumentList documents(InternalSessionInfo session, int folderId) throws RepoAccessException {
        check(session);
        storedFolder(folderId);
        DocumentList list = new DocumentList();
        for (Document document : documents.values()) {
            if (document.parentId == folderId) {
                list.collection.add(Cms.copy(document));
            }
        }
        return list;
    }

    public void deleteDocument(InternalSessionInfo session, int id) throws RepoAccessException {
        check(session);
        storedDocument(id);
        documents.remove(id);
        contents.remove(id);
        opened.remove(id);
        descriptions.remove(id);
        universeConnections.remove(id);
    }

    public int store(InternalSessionInfo session, Document document, byte[] content, boolean overwrite) throws RepoAccessException {
        check(session);
        return store(document, content, overwrite);
    }

    /** Stores the content as the document; a document of that name and type in the folder is replaced only with overwrite. */
    int store(Document document, byte[] content, boolean overwrite) throws RepoAccessException {
        Folder parent = storedFolder(document.parentId);
        if (document.name == null || document.name.isEmpty()) {
            throw new RepoAccessException("a document needs a name");
        }
        Document stored = null;
        for (Document d : documents.values()) {
            if (d.parentId == document.parentId && d.type == document.type && d.name.equals(document.name)) {
                stored = d;
            }
        }
        if (stored != null && !overwrite) {
            throw new RepoAccessException(parent.folderPath + "/" + document.name + "." + document.ext + ": the document exists");
        }
        if (stored == null) {
            stored = addDocument(nextId++, document.parentId, document.name, document.ext, document.type, "");
        }
        contents.put(stored.id, content);
        return stored.id;
    }

    /** Reads size bytes of the stream. */
    public static byte[] read(InputStream in, int size, boolean close) throws RepoAccessException {
        try {
            byte[] content = in.readNBytes(size);
            if (close) {
                in.close();
            }
            if (content.length != size) {
                throw new RepoAccessException("the content is shorter than its size " + size);
            }
            return content;
        } catch (IOException e) {
            throw new RepoAccessException(e.getMessage());
        }
    }

    /** The stored content, of a document of the given type (any type when it is negative). */
    public byte[] content(InternalSessionInfo session, int id, int type) throws RepoAccessException {
        check(session);
        Document document = storedDocument(id);
        if (type >= 0 && document.type != type) {
            throw new RepoAccessException(id + ": not a universe");
        }
        return contents.get(id).clone();
    }

    private Document addDocument(int id, int parentId, String name, String ext, int type, String content) {
        Document document = new Document();
        document.id = id;
        document.parentId = parentId;
        document.name = name;
        document.ext = ext;
        document.type = type;
        document.cuid = cuid(id);
        documents.put(id, document);
        contents.put(id, content.getBytes(StandardCharsets.UTF_8));
        return document;
    }

    //--------------------------------------------------------------------------------
    // The report engine's documents

    /** The content of a WebI document, which the report engine then holds. */
    public byte[] openWebiDocument(int id) throws RepoAccessException {
        if (storedDocument(id).type != WEBI) {
            throw new RepoAccessException(id + ": not a WebI document");
        }
        opened.add(id);
        return contents.get(id).clone();
    }

    public int saveWebiDocument(byte[] content, String name, int folderId) throws RepoAccessException {
        WIDocument document = new WIDocument();
        document.name = name;
        document.parentId = folderId;
        return store(document, content, false);
    }

    /** The size of the documents that the report engine has opened, in KB. */
    public int openedDocumentsSizeKB() {
        long bytes = opened.stream().mapToLong(id -> contents.get(id).length).sum();
        return (int) ((bytes + 1023) / 1024);
    }

    //--------------------------------------------------------------------------------
    // Universes and their connections

    public LightUniverseList universes(InternalSessionInfo session) throws RepoAccessException {
        check(session);
        LightUniverseList list = new LightUniverseList();
        for (Document document : documents.values()) {
            if (document.type == UNIVERSE) {
                LightUniverse universe = new LightUniverse();
                universe.id = document.id;
                universe.cuid = document.cuid;
                universe.name = document.name;
                universe.parentId = document.parentId;
                universe.path = storedFolder(document.parentId).folderPath + "/" + document.name;
                universe.description = descriptions.get(document.id);
                list.collection.add(universe);
            }
        }
        return list;
    }

    public Universe universe(InternalSessionInfo session, int id) throws RepoAccessException {
        check(session);
        Document document = storedDocument(id);
        if (document.type != UNIVERSE) {
            throw new RepoAccessException(id + ": not a universe");
        }
        Universe universe = new Universe();
        universe.unvId = id;
        universe.name = document.name;
        universe.ext = document.ext;
        universe.parentId = document.parentId;
        for (int connectionId : universeConnections.get(id)) {
            if (connections.containsKey(connectionId)) {
                universe.connections.add(Cms.copy(connections.get(connectionId)));
            }
        }
        return universe;
    }

    public DataConnectionList connections(InternalSessionInfo session) throws RepoAccessException {
        check(session);
        DataConnectionList list = new DataConnectionList();
        for (DataConnection connection : connections.values()) {
            list.collection.add(Cms.copy(connection));
        }
        return list;
    }

    /** Stores the connection under a new id; a name in use is refused unless overwrite is asked. */
    public int storeConnection(InternalSessionInfo session, DataConnection connection, boolean overwrite) throws RepoAccessException {
        check(session);
        if (!overwrite && connections.values().stream().anyMatch(c -> c.name.equals(connection.name))) {
            throw new RepoAccessException(connection.name + ": the connection exists");
        }
        DataConnection stored = Cms.copy(connection);
        stored.id = nextId++;
        connections.put(stored.id, stored);
        return stored.id;
    }

    public int storeUniverse(InternalSessionInfo session, Universe universe, byte[] content, boolean overwrite) throws RepoAccessException {
        check(session);
        List<Integer> ids = new ArrayList<>();
        for (Object o : universe.connections) {
            DataConnection connection = (DataConnection) o;
            if (!connections.containsKey(connection.id)) {
                throw new RepoAccessException(connection.name + ": unknown connection");
            }
            ids.add(connection.id);
        }
        Document document = new Document();
        document.name = universe.name;
        document.ext = universe.ext;
        document.type = UNIVERSE;
        document.parentId = universe.parentId;
        int id = store(document, content, overwrite);
        universeConnections.put(id, ids);
        descriptions.putIfAbsent(id, "");
        return id;
    }

    //--------------------------------------------------------------------------------
    // The state the stand-in starts with.

    private void seed() {
        addFolder(ROOT_FOLDER, -1, "Root Folder", 1, "administrator");
        addFolder(24, ROOT_FOLDER, "Sales", 1, "administrator");
        addFolder(25, ROOT_FOLDER, "Finance", 1, "administrator");
        addFolder(USER_FOLDERS, -1, "User Folders", 1, "administrator");
        addFolder(INBOXES, -1, "Inboxes", 1, "administrator");
        addFolder(UNIVERSE_FOLDER, -1, "Universes", 1, "administrator");
        int id = 30;
        for (String user : new String[] {"administrator", "guest"}) {
            addFolder(id++, USER_FOLDERS, user, 2, user);
            addFolder(id++, INBOXES, user, 2, user);
        }
        addDocument(500, 24, "Sales Report", "wid", WEBI, String.join("\n",
            "# A WebI document of the stand-in report engine (see README)",
            "property.Author=administrator",
            "property.Title=Sales Report",
            "property.Locale=en_US",
            "dp.0.id=DP0",
            "dp.0.name=Sales by Quarter",
            "dp.0.date=2026-11-30 10:15:00",
            "dp.0.duration=3",
            "dp.0.rowCount=120",
            "dp.0.source=eFashion",
            "dp.0.features=REFRESH,EDIT_QUERY,VIEW_SQL,DUPLICATE_ROW",
            "dp.0.ds.id=eFashion.unv",
            "dp.0.ds.domain=eFashion",
            "dp.0.ds.viewSQL=true",
            "dp.0.param.0.name=Year",
            "dp.0.param.0.class=java.lang.Integer",
            "dp.0.param.0.value=2026",
            "dp.0.param.1.name=Country",
            "dp.0.param.1.class=java.lang.String",
            "dp.0.param.1.value=France",
            "dp.1.id=DP1",
            "dp.1.name=Stock",
            "dp.1.date=2026-11-30 10:16:30",
            "dp.1.duration=1",
            "dp.1.rowCount=42",
            "dp.1.source=Warehouse",
            "dp.1.features=REFRESH",
            "dp.1.ds.id=Warehouse.unv",
            "dp.1.ds.domain=Warehouse",
            "dp.1.ds.viewSQL=false",
            ""));
        addDocument(501, 24, "Regional Summary", "wid", WEBI, String.join("\n",
            "property.Author=guest",
            "property.Title=Regional Summary",
            "dp.0.id=DP0",
            "dp.0.name=Regions",
            "dp.0.date=2026-12-01 08:00:00",
            "dp.0.duration=2",
            "dp.0.rowCount=12",
            "dp.0.source=eFashion",
            "dp.0.features=REFRESH,SAMPLING_FREE_RANDOM",
            "dp.0.ds.id=eFashion.unv",
            "dp.0.ds.domain=eFashion",
            "dp.0.ds.viewSQL=true",
            ""));
        addDocument(502, 25, "Budget 2026", "xls", 16, "Quarter;Amount\nQ1;1200\nQ2;1350\n");

        connection(700, "efashion_conn", "DSN=efashion", "efashion", "ODBC", "MS Access 2007");
        connection(701, "warehouse_conn", "jdbc:postgresql:warehouse", "warehouse", "JDBC", "PostgreSQL 15");
        universe(600, "eFashion", "Sales of a chain of fashion stores:\narticles, stores and quarters.", 700);
        universe(601, "Warehouse", "Stock levels of the warehouse", 701);
    }

    private void connection(int id, String name, String param, String connect, String networkLayer, String rdbmsName) {
        DataConnection connection = new DataConnection();
        connection.id = id;
        connection.name = name;
        connection.param = param;
        connection.connect = connect;
        connection.networkLayer = networkLayer;
        connection.rdbmsName = rdbmsName;
        connections.put(id, connection);
    }

    private void universe(int id, String name, String description, int connectionId) {
        addDocument(id, UNIVERSE_FOLDER, name, "unv", UNIVERSE, "UNIVERSE " + name + "\n" + description + "\n");
        descriptions.put(id, description);
        universeConnections.put(id, new ArrayList<>(List.of(connectionId)));
    }
}
