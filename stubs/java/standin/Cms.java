// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.plugin.desktop.server.ExpectedRunState;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in (stubs/): a plain in-process CMS, with its users, its sessions and a small cluster of
 * one node, servers, services and containers. Its state is built once per process, in seed(), and
 * kept in memory; it answers the SDK calls that wi_srvadmin makes.
 */
public class Cms implements ISessionMgr {
    public static final String WEBI_SERVICE = "WebIntelligenceProcessingService";

    private static Cms cms;

    private final Map<Integer, InfoObject> objects = new TreeMap<>();
    /** User name to password, authentication and user id. */
    private final Map<String, String[]> users = new LinkedHashMap<>();
    private final Map<String, Date> lastLogons = new HashMap<>();
    private int nextId = 1000;
    private int nextPid = 4100;

    public static synchronized Cms get() {
        if (cms == null) {
            cms = new Cms();
            cms.seed();
        }
        return cms;
    }

    public IEnterpriseSession logon(String user, String password, String cmsName, String authentication) throws SDKException {
        return new EnterpriseSession(logon(user, password, cmsName, authentication, "CMS session on " + cmsName), cmsName);
    }

    /** Checks the credentials and opens a session, kept as a Connection object under parent 41. */
    synchronized InfoObject.Connection logon(String user, String password, String cmsName, String authentication, String description)
            throws SDKException {
        // Only a CMS name whose host, after a trailing :port is dropped, is localhost or this
        // machine's name gets through. For example, localhost:6400 gives localhost. The SDK's
        // session manager connects to a CMS on any reachable host.
        String host = cmsName == null ? "" : cmsName.replaceFirst(":\\d+$", "");
        if (!host.equalsIgnoreCase("localhost") && !host.equalsIgnoreCase(hostName())) {
            throw new SDKException(cmsName + ": no CMS there, the stand-in CMS runs on " + hostName() + " (or localhost)");
        }
        // Only secEnterprise is accepted. The SDK also takes other authentication types, such as
        // secLDAP and secWinAD.
        if (!"secEnterprise".equals(authentication)) {
            throw new SDKException(authentication + ": unknown authentication method");
        }
        String[] account = users.get(user);
        if (account == null || !account[0].equals(password)) {
            throw new SDKException("logon failed: invalid user name or password");
        }
        InfoObject.Connection connection = new InfoObject.Connection();
        connection.id = nextId++;
        connection.parentId = 41;
        connection.title = user;
        connection.description = description;
        connection.user = user;
        connection.userId = account[2];
        connection.authentication = authentication;
        connection.creationTime = new Date();
        connection.lastAccess = connection.creationTime;
        // This is the user's previous logon time within this process, because Map.put returns the
        // old value, so the first logon after start gives null. The CMS keeps last logon times in
        // its database across restarts.
        connection.lastLogon = lastLogons.put(user, connection.creationTime);
        objects.put(connection.id, connection);
        return connection;
    }

    synchronized void logoff(int connectionId) {
        objects.remove(connectionId);
    }

    synchronized void touch(int connectionId) {
        InfoObject.Connection connection = stored(connectionId, InfoObject.Connection.class);
        if (connection != null) {
            connection.lastAccess = new Date();
        }
    }

    static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException e) {
            return "localhost";
        }
    }

    /**
     * Process ids come from a counter starting at 4100, not from the operating system as the SDK
     * reports them.
     */
    synchronized int newPid() {
        return nextPid++;
    }

    synchronized int count(String kind) {
        return (int) objects.values().stream().filter(o -> o.kind.equals(kind)).count();
    }

    /** The stored object itself (not a copy), or null when there is none of that type. */
    synchronized <T> T stored(int id, Class<T> type) {
        InfoObject object = objects.get(id);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    synchronized void save(InfoObject object) {
        if (object.id == 0) {
            object.id = nextId++;
        }
        InfoObject previous = objects.get(object.id);
        InfoObject stored = copy(object);
        objects.put(stored.id, stored);
        stored.saved(this, previous);
    }

    synchronized void delete(int id) throws SDKException {
        if (objects.remove(id) == null) {
            throw new SDKException(id + ": no such object");
        }
    }

    static <T extends Serializable> T copy(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(object);
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    //--------------------------------------------------------------------------------
    // Queries: SELECT ... FROM CI_SYSTEMOBJECTS [WHERE condition AND ...]; whole objects come back.

    private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s*(=|IN)\\s*(.*)", Pattern.CASE_INSENSITIVE);

    /**
     * Unlike the CMS query language, only the WHERE part is read. The selected columns and the
     * table after FROM are ignored, so any table name searches all objects. OR, LIKE and ORDER BY
     * are not understood: text such as ORDER BY SI_NAME after the last condition becomes part of
     * that condition's value and makes it fail. For example, SI_ID = 5 ORDER BY SI_NAME fails to
     * parse as a number and gives an SDKException.
     */
    synchronized IInfoObjects query(String sql) throws SDKException {
        List<Predicate<InfoObject>> conditions = new ArrayList<>();
        int where = sql.toUpperCase().indexOf(" WHERE ");
        if (where >= 0) {
            for (String condition : splitAnd(sql.substring(where + 7))) {
                conditions.add(condition(condition.trim()));
            }
        }
        InfoStore.Objects result = new InfoStore.Objects();
        for (InfoObject object : objects.values()) {
            if (conditions.stream().allMatch(c -> c.test(object))) {
                result.objects.add(copy(object));
            }
        }
        return result;
    }

    private static List<String> splitAnd(String where) {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < where.length(); i++) {
            if (where.charAt(i) == '\'') {
                quoted = !quoted;
            } else if (!quoted && where.regionMatches(true, i, " AND ", 0, 5)) {
                parts.add(where.substring(start, i));
                start = i + 5;
            }
        }
        parts.add(where.substring(start));
        return parts;
    }

    private static Predicate<InfoObject> condition(String text) throws SDKException {
        Matcher m = CONDITION.matcher(text);
        if (m.matches()) {
            String field = m.group(1).toUpperCase();
            String value = m.group(3).trim();
            try {
                if (m.group(2).equals("=")) {
                    // Only these four properties can be tested with =. Any other, such as
                    // SI_OWNER, reaches the exception at the end, while the CMS can filter on any
                    // stored property.
                    switch (field) {
                        case "SI_ID":
                            int id = Integer.parseInt(value);
                            return o -> o.id == id;
                        case "SI_PARENTID":
                            int parentId = Integer.parseInt(value);
                            return o -> o.parentId == parentId;
                        case "SI_KIND":
                            String kind = literal(value);
                            return o -> o.kind.equals(kind);
                        case "SI_NAME":
                            String name = literal(value);
                            return o -> o.title.equals(name);
                        default:
                    }
                } else if (field.equals("SI_ID") && value.startsWith("(") && value.endsWith(")")) {
                    Set<Integer> ids = new HashSet<>();
                    for (String id : value.substring(1, value.length() - 1).split(",")) {
                        ids.add(Integer.parseInt(id.trim()));
                    }
                    return o -> ids.contains(o.id);
                }
            } catch (NumberFormatException e) {
                // reported below
            }
        }
        throw new SDKException("unsupported query condition: " + text);
    }

    /** The text of a quoted SQL literal, where a doubled quote stands for a quote. */
    private static String literal(String value) throws SDKException {
        String text = value.length() >= 2 && value.startsWith("'") && value.endsWith("'") ? value.substring(1, value.length() - 1) : null;
        if (text == null || text.replace("''", "").contains("'")) {
            throw new SDKException("invalid string literal: " + value);
        }
        return text.replace("''", "'");
    }

    //--------------------------------------------------------------------------------
    // The state the stand-in starts with.

    private void seed() {
        users.put("administrator", new String[] {"", "secEnterprise", "1"});
        users.put("guest", new String[] {"guest", "secEnterprise", "2"});

        InfoObject.Node node = new InfoObject.Node();
        node.hostName = hostName();
        put(node, 100, 0, "NODE1", "The node of the stand-in cluster");
        put(new InfoObject.Install(), 110, 53, "ServerInstall", "The installed servers");

        ConfigProperties config = new ConfigProperties();
        config.addProp("AuditingEnabled").setValue(false);
        config.addInt("MaxSessions", 1000, 1, 100000);
        config.addProp("SystemDatabase").setValue("cmsdb");
        service(120, "CentralManagementService", config);

        config = new ConfigProperties();
        config.addInt("MaxPoolSize", 10, 1, 100);
        config.addProp("KeepAlive").setValue(true);
        config.addProp("DriverPath").setValue("/opt/cms/drivers");
        service(121, "ConnectivityService", config);

        config = new ConfigProperties();
        Object[][] webi = {
            {"WebiParamMaxIdleTimeSec", 300, 60, 86400}, {"WebiParamSwapTimeSec", 60, 0, 3600},
            {"WebiParamPollingDelaySec", 30, 1, 600}, {"WebiParamMaxDocPerUser", 5, 1, 100},
            {"WebiParamRecycleLevel", 2, 0, 10}, {"WebiParamErrorOnMaxMapSize", false},
            {"WebiParamMaxCacheDuration", 4320, 1, 43200}, {"WebiParamConnectionTimeoutMinutes", 20, 1, 1440},
            {"WebiParamMaxConnections", 50, 1, 1000}, {"WebiParamDocExpressEnable", true},
            {"WebiParamDocExpressRealTimeCachingEnable", true}, {"WebiParamCacheDurationMinutes", 4320, 1, 43200},
            {"WebiParamDocExpressMaxCacheSizeKB", 1048576, 1024, 10485760},
            {"WebiParamDocExpressMaxReductionSpace", 70, 0, 100}, {"WebiParamCacheCleanupInterval", 120, 1, 10080},
            {"WebiParamEnableListOfValueCache", true}, {"WebiParamListOfValuesBatchSize", 100, 1, 10000},
            {"WebiParamCustomSortMaxSize", 100, 1, 10000}, {"WebiParamCharStreamMaxSize", 5, 1, 1024},
            {"WebiParamBinStreamMaxSize", 50, 1, 1024}, {"WebiParamUniverseMaxCacheSize", 20, 1, 1000},
            {"WebiParamWIDMaxCacheSize", 1000, 1, 100000}, {"WebiParamSecuredCacheEnable", true},
            {"WebiParamMaxLovSize", 50000, 1, 1000000}, {"WebiParamMemWatchEnable", true},
            {"WebiParamMemLowMark", 3500, 0, 65536}, {"WebiParamMemHighMark", 4500, 0, 65536},
            {"WebiParamMemMaxMark", 6000, 0, 65536},
        };
        for (Object[] p : webi) {
            if (p.length == 4) {
                config.addInt((String) p[0], (Integer) p[1], (Integer) p[2], (Integer) p[3]);
            } else {
                config.addProp((String) p[0]).setValue(p[1]);
            }
        }
        ConfigProperties tracing = new ConfigProperties();
        tracing.addInt("Level", 1, 0, 5);
        tracing.addProp("Directory").setValue("/var/log/webi");
        config.addProp("Tracing").setValue(tracing);
        service(122, WEBI_SERVICE, config).dependencies.add(121);

        config = new ConfigProperties();
        config.addInt("MaxJobs", 5, 1, 50);
        config.addProp("OutputDirectory").setValue("/var/cms/output");
        service(123, "PublishingService", config);

        container(130, "CMSContainer", "cms", 120);
        container(131, "WebIContainer", "webi", 122);
        container(132, "APSContainer", "aps", 123);

        server(140, "NODE1.CMS", 130, "-port 6400", true, 120);
        server(141, "NODE1.WebIServer", 131, "-port 6405", true, 122, 121);
        server(142, "NODE1.AdaptiveServer", 132, "-port 6410", false, 123);
    }

    private <T extends InfoObject> T put(T object, int id, int parentId, String title, String description) {
        object.id = id;
        object.parentId = parentId;
        object.title = title;
        object.description = description;
        objects.put(id, object);
        return object;
    }

    private Service service(int id, String title, ConfigProperties config) {
        Service service = put(new Service(), id, 0, title, "The " + title);
        service.installs.add(110);
        service.config = config;
        return service;
    }

    private void container(int id, String title, String serverKind, int service) {
        InfoObject.Container container = put(new InfoObject.Container(), id, 0, title, "Runs the " + serverKind + " servers");
        container.serverKind = serverKind;
        container.services.add(service);
        container.installs.put(110, "ServerInstall");
        stored(service, Service.class).containers.add(id);
    }

    private void server(int id, String title, int containerId, String args, boolean running, int... services) {
        Server server = put(new Server(), id, 16, title, "Server " + title);
        server.serverKind = stored(containerId, InfoObject.Container.class).serverKind;
        server.nodeId = 100;
        server.process.containerId = containerId;
        server.process.args = args;
        for (int service : services) {
            server.hosted.add(service);
            stored(service, Service.class).hosts.add(id);
        }
        server.expectedRunState = running ? ExpectedRunState.RUNNING : ExpectedRunState.STOPPED;
        save(server);
    }
}
