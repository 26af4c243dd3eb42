// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.plugin.desktop.server.ExpectedRunState;
import com.crystaldecisions.sdk.plugin.desktop.server.IExecProps;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerContainer;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerMetrics;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in (stubs/): a server of the in-process CMS. No process is run: saving the server with an
 * expected run state starts or stops it in the CMS's state, and each start makes the configured
 * properties of its services the actual ones.
 */
public class Server extends InfoObject implements IServer {
    String serverKind = "";
    String friendlyName;
    boolean disabled;
    boolean autoBoot;
    boolean alive;
    ExpectedRunState expectedRunState = ExpectedRunState.STOPPED;
    int pid;
    int nodeId;
    Date startTime;
    /** The requests that the server's admin plugin has served. */
    int requests;
    final Process process = new Process();
    final Hosted hosted = new Hosted();

    Server() {
        super("Server");
        parentId = 16;
    }

    /** The run state is the CMS's own: it is kept from the server saved before, then changed as expected. */
    void saved(Cms cms, InfoObject previous) {
        if (previous instanceof Server) {
            Server before = (Server) previous;
            alive = before.alive;
            pid = before.pid;
            startTime = before.startTime;
            requests = before.requests;
            for (Configured service : hosted.services.values()) {
                Configured old = before.hosted.services.get(service.serviceId);
                service.actual = old == null ? null : old.actual;
            }
        }
        switch (expectedRunState) {
            case RUNNING:
                if (!alive) {
                    start(cms);
                }
                break;
            case RESTART:
                start(cms);
                expectedRunState = ExpectedRunState.RUNNING;
                break;
            case STOPPED:
                alive = false;
                pid = 0;
                break;
            default:
                // UNMANAGED: the server is left as it is.
        }
    }

    private void start(Cms cms) {
        alive = true;
        // The PID comes from a counter of the in-process CMS; unlike a real server, no
        // operating-system process stands behind it.
        pid = cms.newPid();
        startTime = new Date();
        for (Configured service : hosted.services.values()) {
            service.actual = Cms.copy(service.config);
        }
    }

    /** The hosted WebI service, or null. */
    Configured webiService(Cms cms) {
        for (Configured service : hosted.services.values()) {
            Service s = cms.stored(service.serviceId, Service.class);
            if (s != null && s.title.equals(Cms.WEBI_SERVICE)) {
                return service;
            }
        }
        return null;
    }

    public String getName() {
        return title;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int getPID() {
        return pid;
    }

    public String getCurrentCommandLine() {
        // The command line is built from a fixed path, the server kind and the stored arguments,
        // not read from a running process as a real server's would be.
        return ("/opt/cms/bin/" + serverKind + "_server " + process.args).trim();
    }

    public void setFriendlyName(String name) {
        friendlyName = name;
    }

    public void setServerKind(String kind) {
        serverKind = kind;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setAutoBoot(boolean autoBoot) {
        this.autoBoot = autoBoot;
    }

    public void setExpectedRunState(ExpectedRunState state) {
        expectedRunState = state;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContainer(int containerId) {
        process.containerId = containerId;
    }

    public void setEnterpriseNode(int nodeId) {
        this.nodeId = nodeId;
    }

    public IConfiguredServices getHostedServices() {
        return hosted;
    }

    public IServerContainer getContainer() {
        return process;
    }

    public Object getServerAdmin() throws SDKException {
        return WebiServerAdmin.of(this);
    }

    /**
     * ISGeneralAdmin gives the server's state; the interface of each hosted service gives the
     * values in effect of its properties.
     */
    public IServerMetrics getMetrics() {
        // The metrics are built from the stored state each time this is called, not reported by a
        // running server process.
        Cms cms = Cms.get();
        Map<String, Metrics> interfaces = new TreeMap<>();
        Metrics general = new Metrics();
        general.put("ServerName", title);
        general.put("ServerKind", serverKind);
        general.put("PID", pid);
        general.put("Running", alive);
        general.put("Disabled", disabled);
        general.put("ExpectedRunState", expectedRunState.name());
        general.put("StartTime", startTime == null ? "" : startTime.toString());
        general.put("HostedServices", hosted.services.size());
        general.put("CommandLine", getCurrentCommandLine());
        interfaces.put("ISGeneralAdmin", general);
        for (Configured service : hosted.services.values()) {
            Service s = cms.stored(service.serviceId, Service.class);
            Metrics metrics = new Metrics();
            metrics.put("ServerName", title);
            if (service.actual != null) {
                for (String name : service.actual.getPropNames()) {
                    metrics.put(name, service.actual.getProp(name).getValue());
                }
            }
            interfaces.put(s.title, metrics);
        }
        return new IServerMetrics() {
            public IMetrics getMetrics(String interfaceName) {
                return interfaces.getOrDefault(interfaceName, new Metrics());
            }

            public Set getServiceInterfaceNames() {
                return interfaces.keySet();
            }
        };
    }

    static class Metrics extends ArrayList<IMetric> implements IMetrics {
        void put(String name, Object value) {
            add(new IMetric() {
                public String getName() {
                    return name;
                }

                public Object getValue() {
                    return value;
                }
            });
        }
    }

    /** The server's process: its container and its command line arguments. */
    static class Process implements IServerContainer, IExecProps, Serializable {
        int containerId;
        String args = "";

        public IExecProps getExecProps() {
            return this;
        }

        public String getArgs() {
            return args;
        }

        public void setArgs(String args) {
            this.args = args;
        }
    }

    static class Hosted implements IConfiguredServices, Serializable {
        final Map<Integer, Configured> services = new LinkedHashMap<>();

        public IConfiguredService get(int serviceId) {
            return services.get(serviceId);
        }

        public Set getConfiguredServiceIDs() {
            return services.keySet();
        }

        /** Adds the service with a copy of its configuration; a service already hosted stays. */
        public void add(int serviceId) {
            if (!services.containsKey(serviceId)) {
                Service service = Cms.get().stored(serviceId, Service.class);
                if (service == null) {
                    throw new IllegalArgumentException(serviceId + ": no such service");
                }
                ConfigProperties config = service.config == null ? new ConfigProperties() : Cms.copy(service.config);
                services.put(serviceId, new Configured(serviceId, config));
            }
        }
    }

    static class Configured implements IConfiguredService, Serializable {
        final int serviceId;
        final ConfigProperties config;
        /** The properties in effect since the server last started; null before its first start. */
        ConfigProperties actual;

        Configured(int serviceId, ConfigProperties config) {
            this.serviceId = serviceId;
            this.config = config;
        }

        public IConfigProperties getConfigProps() {
            return config;
        }

        public IActualConfigProperties getActualConfigProps() {
            return actual;
        }
    }
}
