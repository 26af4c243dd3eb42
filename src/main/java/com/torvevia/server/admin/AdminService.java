package com.torvevia.server.admin;

import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.service.IService;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * BusinessObjects/Web Intelligence Service.
 * Wraps a live service instance for the object model.
 */
public class AdminService {
    private IService _service = null;
    private String _name = null;
    private AdminSession _session = null;

    /**
     * Constructs an admin service using its id/name and a live service instance.
     *
     * @param session - Admin session
     * @param name    - Service's name
     * @param service - Live service instance
     */
    AdminService(AdminSession session, String name, IService service) {
        _service = service;
        _name = name;
        _session = session;
    }

    /**
     * Get the admin session
     *
     * @return Admin session object
     */
    public AdminSession getSession() {
        return _session;
    }

    /**
     * Get the service's name
     *
     * @return Service's name
     */
    public String getName() {
        return _name;
    }

    /**
     * Get the service's id
     *
     * @return Service's id
     */
    public int getId() {
        return _service.getID();
    }

    /**
     * Create a list of AdminContainer objects for the containers
     * hosting this service.
     *
     * @return Collection of AdminContainer objects.
     */
    public Collection getServiceContainerInfoList()
            throws Exception {
        // Each containing element is a container id, as addServiceToContainer stores it; the
        // container is fetched by that id through this service's session.
        Iterator iterContainers = _service.getContainers().iterator();

        Collection c = new Vector();
        while (iterContainers.hasNext()) {
            c.add(_session.getContainerInfo(((Integer) iterContainers.next()).intValue()));
        }

        return c;
    }

    /**
     * Creates a list of parameters from the service's configuration properties.
     *
     * @return List of parameter names
     */
    public Collection getParameterNameList()
            throws Exception {
        // These names are flat top-level property names, unlike AdminServer, which expands nested
        // sets into paths.
        String[] cfgPropNames = _service.getConfigProps().getPropNames();
        Vector vect = new Vector();

        for (int i = 0; i < cfgPropNames.length; i++) {
            vect.add(cfgPropNames[i]);
        }

        return vect;
    }

    /**
     * Get a parameter value.
     *
     * @param strParam Parameter name
     * @return Parameter's current value
     */
    public Object getParameterValue(String strParam)
            throws Exception {
        // The name is used as a single key, with no "/" path walk.
        return _service.getConfigProps().getProp(strParam).getValue();
    }

    /**
     * Get the service's parameter valid ranges.
     *
     * @param strParam Parameter name
     * @return ParameterRanges object
     */
    public ParameterRanges getParameterRanges(String strParam)
            throws Exception {
        IValidRanges validRanges = null;

        try {
            // Any failure, such as an unknown name, yields an empty ParameterRanges rather than an
            // exception.
            validRanges = _service.getConfigProps().getProp(strParam).getValidRanges();

            ParameterRanges paramRanges = new ParameterRanges();

            if (null == validRanges) {
                // No error returned, but not ranges to add to the collection
                return paramRanges;
            }
            for (int i = 0; i < validRanges.size(); i++) {
                IValidRange range = (IValidRange) validRanges.get(i);
                paramRanges.addRange(new ParameterRange(range.getMinInteger(), range.getMaxInteger()));
            }

            return paramRanges;
        }
        catch (Throwable t) {
            return new ParameterRanges();
        }
    }

    /**
     * Adds the service to a given container.
     *
     * @throws Exception update/network exception
     */
    public void addServiceToContainer(AdminContainer container) throws Exception {
        Set set = _service.getContainers();
        // A null container set leaves the service unchanged, and nothing is saved.
        if (set != null) {
            Integer containerID = new Integer(container.getId());
            // Adding an id that is already present is a no-op and skips the save.
            if (!set.contains(containerID)) {
                set.add(containerID);
                _service.save();
            }
        }
    }

    /**
     * Adds the service to the given server instance
     *
     * @param server - AdminServer to add the service to.
     * @throws Exception update/network exception
     */
    public void addServiceToServerInstance(AdminServer server) throws Exception {
        // This always adds and saves, with no duplicate check here, unlike addServiceToContainer.
        _service.getServiceHosts().add(server.getId());
        _service.save();
    }
}
