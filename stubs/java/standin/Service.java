// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.torvevia.sdk.plugin.desktop.service.IService;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in (stubs/): a service of the in-process CMS. Saving it with new container or host ids
 * adds it to those containers and servers.
 */
public class Service extends InfoObject implements IService {
    final Set<Integer> dependencies = new LinkedHashSet<>();
    final Set<Integer> installs = new LinkedHashSet<>();
    final Set<Integer> containers = new LinkedHashSet<>();
    final Set<Integer> hosts = new LinkedHashSet<>();
    ConfigProperties config;

    Service() {
        super("Service");
    }

    void saved(Cms cms, InfoObject previous) {
        for (int containerId : containers) {
            InfoObject.Container container = cms.stored(containerId, InfoObject.Container.class);
            if (container != null) {
                container.services.add(id);
            }
        }
        for (int serverId : hosts) {
            Server server = cms.stored(serverId, Server.class);
            if (server != null) {
                server.hosted.add(id);
            }
        }
    }

    /**
     * The locale is ignored in this stub, so a single description is kept for all locales.
     */
    public void setDescription(String description, Locale locale) {
        this.description = description;
    }

    public Collection getParentService() {
        return dependencies;
    }

    public Set getServiceInstalls() {
        return installs;
    }

    public Set getContainers() {
        return containers;
    }

    public Set getServiceHosts() {
        return hosts;
    }

    public IConfigProperties getConfigProps() {
        return config;
    }

    public IConfigProperties addConfigProps() {
        config = new ConfigProperties();
        return config;
    }
}
