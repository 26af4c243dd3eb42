// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.admin.webiserveradmin.IWebiServerAdmin;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (stubs/): the admin plugin of a server that hosts the WebI service, acting on the
 * server as the CMS stores it. A getter or setter ending in Update reads or writes the configured
 * WebI property of the same setting; a getter without it reads the property in effect since the
 * server last started.
 */
final class WebiServerAdmin implements InvocationHandler {
    /** Each setting of the plugin and the WebI service property that holds it. */
    private static final Map<String, String> PROPERTIES = new HashMap<>();

    static {
        String[] pairs = {
            "MaxIdleTimeInSeconds", "WebiParamMaxIdleTimeSec",
            "SwapTimeInSeconds", "WebiParamSwapTimeSec",
            "PollingDelayInSeconds", "WebiParamPollingDelaySec",
            "MaxDocumentsPerUser", "WebiParamMaxDocPerUser",
            "RecycleLevel", "WebiParamRecycleLevel",
            "ErrorOnMaxMapSize", "WebiParamErrorOnMaxMapSize",
            "DocExpressCacheDurationMinutes", "WebiParamCacheDurationMinutes",
            "ConnectionTimeoutMinutes", "WebiParamConnectionTimeoutMinutes",
            "MaxConnections", "WebiParamMaxConnections",
            "DocExpressEnabled", "WebiParamDocExpressEnable",
            "DocExpressRealTimeCachingEnabled", "WebiParamDocExpressRealTimeCachingEnable",
            "DocExpressMaxCacheSizeKB", "WebiParamDocExpressMaxCacheSizeKB",
            "DocExpressMaxReductionSpaceOfCache", "WebiParamDocExpressMaxReductionSpace",
            "DocExpressCacheCleanupInterval", "WebiParamCacheCleanupInterval",
            "ListOfValuesCacheEnabled", "WebiParamEnableListOfValueCache",
            "ListOfValuesBatchSize", "WebiParamListOfValuesBatchSize",
            "CustomSortMaxSize", "WebiParamCustomSortMaxSize",
            "CharStreamMaxSize", "WebiParamCharStreamMaxSize",
            "BinStreamMaxSize", "WebiParamBinStreamMaxSize",
            "UniverseMaxCacheSize", "WebiParamUniverseMaxCacheSize",
            "MaxDocCacheSize", "WebiParamWIDMaxCacheSize",
            "SecuredCacheEnabled", "WebiParamSecuredCacheEnable",
            "MaxLovSize", "WebiParamMaxLovSize",
            "MemoryWatchEnabled", "WebiParamMemWatchEnable",
            "MemoryWatchEnable", "WebiParamMemWatchEnable",
            "MemoryLowMark", "WebiParamMemLowMark",
            "MemoryHighMark", "WebiParamMemHighMark",
        };
        for (int i = 0; i < pairs.length; i += 2) {
            PROPERTIES.put(pairs[i], pairs[i + 1]);
        }
    }

    private final int serverId;

    private WebiServerAdmin(int serverId) {
        this.serverId = serverId;
    }

    static IWebiServerAdmin of(Server server) throws SDKException {
        if (server.webiService(Cms.get()) == null) {
            throw new SDKException(server.title + ": no admin plugin, the server does not host the " + Cms.WEBI_SERVICE);
        }
        return (IWebiServerAdmin) Proxy.newProxyInstance(IWebiServerAdmin.class.getClassLoader(),
            new Class<?>[] {IWebiServerAdmin.class}, new WebiServerAdmin(server.id));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        Cms cms = Cms.get();
        synchronized (cms) {
            Server server = cms.stored(serverId, Server.class);
            if (server == null) {
                throw new IllegalStateException(serverId + ": the server has been removed");
            }
            // Every call made through this plugin counts as a request, including the read of the
            // total itself and the calls that fail later on, whereas a real server counts the
            // requests it serves.
            server.requests++;
            String name = method.getName();
            switch (name) {
                case "getConnectionCount":
                    return server.alive ? cms.count("Connection") : 0;
                case "getTotalRequests":
                    return server.requests;
                case "getCurrentCacheSize":
                    return server.alive ? Repository.get().openedDocumentsSizeKB() : 0;
                case "getCurrentVMSize":
                    Runtime runtime = Runtime.getRuntime();
                    // This is the heap in use by the JVM that runs this whole program, in MiB
                    // (bytes shifted right by 20), not the memory of a separate server process as
                    // a real server reports.
                    return (int) ((runtime.totalMemory() - runtime.freeMemory()) >> 20);
                default:
            }
            Server.Configured service = server.webiService(cms);
            ConfigProperties properties = name.endsWith("Update") ? service.config : service.actual;
            if (properties == null) {
                throw new IllegalStateException(server.title + " has not been started");
            }
            String property = PROPERTIES.get(name.replaceFirst("^(get|is|set)", "").replaceFirst("Update$", ""));
            if (name.startsWith("set")) {
                properties.getProp(property).setValue(args[0]);
                return null;
            }
            return properties.getProp(property).getValue();
        }
    }
}
