/*
 * Wraps an enterprise session to manage servers, services, containers, nodes and user connections
 * stored as system objects in the InfoStore. Most lookups go through the getInfoObject helpers,
 * which build a CI_SYSTEMOBJECTS query by kind and by name or id, print the query on failure and
 * rethrow. For single-object lookups those helpers insist on exactly one match, so callers read
 * index 0 directly. Results are wrapped in AdminServer, WebIServer, AdminService or AdminContainer
 * objects that receive this session, or copied into info holders. The constructor must obtain the
 * InfoStore first, since every query and object creation uses it.
 */
package com.torvevia.server.admin;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredServices;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.IValidValues;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.torvevia.server.session.CmsSessionHolder;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.plugin.desktop.connection.IConnection;
import com.crystaldecisions.sdk.plugin.desktop.server.ExpectedRunState;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class AdminSession extends CmsSessionHolder
{
    /**
     * Set once in the constructor and used by every query and every new info object below.
     */
    private IInfoStore _infoStore=null;

    /**
     * Throws at once when the session returns no InfoStore service, so no instance exists without
     * a store to query.
     */
    public AdminSession(IEnterpriseSession iEnterpriseSession) throws Exception {
        super(iEnterpriseSession);
        _infoStore=(IInfoStore)iEnterpriseSession.getService("InfoStore");
        if (_infoStore == null)
            throw new Exception("unable to connect the IInfoStore");
    }

    /**
     * Package-level access lets other classes in this package query the same store.
     */
    IInfoStore getInfoStore()
    {
        return _infoStore;
    }

    /**
     * Looks the service up by exact name; a missing or ambiguous name surfaces as the exception
     * thrown by getInfoObject.
     */
    public AdminService getService(String serviceName)  throws Exception
    {
        IInfoObjects objects=getInfoObject(serviceName, "Service");

        return new AdminService(this, serviceName, (IService)objects.get(0));
    }

    /**
     * Name lookup with a caller-supplied service; the wrapper is named with the name passed in
     * rather than a value read from the stored object.
     */
    public AdminServer getServer(String serverName, AdminService adminService)  throws Exception
    {
        IInfoObjects objects=getInfoObject(serverName, "Server");

        return new AdminServer(this, adminService, serverName, (IServer)objects.get(0));
    }

    /**
     * Wraps an already fetched server without running a query, naming it by getName.
     */
    public AdminServer getServer(IServer server, AdminService adminService)  throws Exception
    {
        return new AdminServer(this, adminService, server.getName(), server);
    }

    /**
     * Resolves the server by name first, then the service through getService, so either lookup can
     * throw.
     */
    public AdminServer getServer(String serverName, String serviceName)  throws Exception
    {
        IInfoObjects objects=getInfoObject(serverName, "Server");

        return new AdminServer(this, getService(serviceName), serverName, (IServer)objects.get(0));
    }

    /**
     * Id lookup with no service attached; the wrapper is named by the server's title, not its
     * name.
     */
    public AdminServer getServer(int serverID)  throws Exception
    {
        IServer server=(IServer)getInfoObject(serverID, "Server").get(0);

        return new AdminServer(this, null, server.getTitle(), server);
    }

    /**
     * Same lookup as getServer by name, but the result is the WebIServer subclass.
     */
    public AdminServer getWebIServer(String serverName, AdminService adminService)  throws Exception
    {
        IInfoObjects objects=getInfoObject(serverName, "Server");
        
        return new WebIServer(this, adminService, serverName, (IServer)objects.get(0));

    }
    
    public AdminServer getWebIServer(IServer server, AdminService adminService)  throws Exception
    {
        return new WebIServer(this, adminService, server.getName(), server);
    }

    public AdminServer getWebIServer(String serverName, String serviceName)  throws Exception
    {
        IInfoObjects objects=getInfoObject(serverName, "Server");

        return new WebIServer(this, getService(serviceName), serverName, (IServer)objects.get(0));
    }

    /**
     * Id lookup; the service wrapper is named by the stored title.
     */
    public AdminService getService(int serviceID)  throws Exception
    {
        IInfoObject service=(IInfoObject)getInfoObject(serviceID, "Service").get(0);

        return new AdminService(this, service.getTitle(), (IService)service);
    }

    /**
     * The id-based variants from here on name the wrapper by title and differ only in how the
     * service is supplied and whether the result is a WebIServer.
     */
    public AdminServer getServer(int serverID, AdminService adminService)  throws Exception
    {
        IInfoObject server=(IInfoObject)getInfoObject(serverID, "Server").get(0);

        return new AdminServer(this, adminService, server.getTitle(), (IServer)server);
    }

    public AdminServer getServer(int serverID, String serviceName)  throws Exception
    {
        IInfoObject server=(IInfoObject)getInfoObject(serverID, "Server").get(0);

        return new AdminServer(this, getService(serviceName), server.getTitle(), (IServer)server);
    }

    public AdminServer getWebIServer(int serverID, AdminService adminService)  throws Exception
    {
        IInfoObject server=(IInfoObject)getInfoObject(serverID, "Server").get(0);

        return new WebIServer(this, adminService, server.getTitle(), (IServer)server);
    }

    public AdminServer getWebIServer(int serverID, String serviceName)  throws Exception
    {
        IInfoObject server=(IInfoObject)getInfoObject(serverID, "Server").get(0);

        return new WebIServer(this, getService(serviceName), server.getTitle(), (IServer)server);
    }

    /**
     * Lists every Service object as a title and id pair; a null or empty result yields an empty
     * Vector rather than an exception.
     */
    public Collection getServiceList() throws Exception {
        IInfoObjects objects=getInfoObject("Service");
        Collection result=new Vector();

        if (objects == null || objects.size() == 0)
            return result;

        for (int i=0; i<objects.size(); i++) {
            IInfoObject obj=(IInfoObject)objects.get(i);

            result.add(new ServiceInfo(obj.getTitle(), obj.getID()));
        }

        return result;
    }

    /**
     * Returns null for a null collection or an index at or past the end; otherwise it copies name,
     * id, disabled and alive state from the IServer at that index. Callers in this class always
     * pass an index below the size.
     */
    private ServerInfo getServerInfo(IInfoObjects objects, int index) throws Exception {
        if (objects == null || index >= objects.size())
            return null;

        IServer srv=(IServer)objects.get(index);
        
        return new ServerInfo(srv.getName(), srv.getID(), srv.isDisabled(), srv.isAlive());
    }

    /**
     * Builds one ServerInfo per Server object, in query order.
     */
    public Collection getServerList() throws Exception {
        IInfoObjects objects=getInfoObject("Server");
        Collection result=new Vector();

        if (objects == null || objects.size() == 0)
            return result;

        for (int i=0; i<objects.size(); i++) {
            result.add(getServerInfo(objects, i));
        }

        return result;
    }
    
    /**
     * getInfoObject throws unless exactly one server matches, so index 0 always exists here.
     */
    public ServerInfo getServerInfo(String serverName) throws Exception
    {
        return getServerInfo(getInfoObject(serverName, "Server"), 0);
    }

    public ServerInfo getServerInfo(int serverID) throws Exception
    {
        return getServerInfo(getInfoObject(serverID, "Server"), 0);
    }

    /**
     * Matches by substring and only in the casings shown: "myCMS01" and "n1.cms" count as CMS,
     * while "NodeCms" does not.
     */
    private boolean isCMS(IServer server) throws Exception {
        String name=server.getName();

        return name.indexOf("cms") != -1 || name.indexOf("CMS") != -1 || name.indexOf("CentralManagementServer") != -1;
    }

    /**
     * Starts every server that isCMS does not flag, wrapping each with no service attached. An
     * exception from one server ends the loop and leaves the later servers untouched. The four
     * methods below follow the same pattern with stop, restart, enable and disable.
     */
    public void startAllServers() throws Exception
    {
        IInfoObjects objects=getInfoObject("Server");

        for (int i=0; i<objects.size(); i++)
        {
            IServer server=(IServer)objects.get(i);
            if (!isCMS(server))
                getServer(server, null).start();
        }
    }

    public void stopAllServers() throws Exception
    {
        IInfoObjects objects=getInfoObject("Server");

        for (int i=0; i<objects.size(); i++)
        {
            IServer server=(IServer)objects.get(i);
            if (!isCMS(server))
                getServer(server, null).stop();
        }
    }

    public void restartAllServers() throws Exception
    {
        IInfoObjects objects=getInfoObject("Server");

        for (int i=0; i<objects.size(); i++)
        {
            IServer server=(IServer)objects.get(i);
            if (!isCMS(server))
                getServer(server, null).restart();
        }
    }

    public void enableAllServers() throws Exception
    {
        IInfoObjects objects=getInfoObject("Server");

        for (int i=0; i<objects.size(); i++)
        {
            IServer server=(IServer)objects.get(i);
            if (!isCMS(server))
                getServer(server, null).enable();
        }
    }

    public void disableAllServers() throws Exception
    {
        IInfoObjects objects=getInfoObject("Server");

        for (int i=0; i<objects.size(); i++)
        {
            IServer server=(IServer)objects.get(i);
            if (!isCMS(server))
                getServer(server, null).disable();
        }
    }

    /**
     * Single-object lookup by name. quoteLiteral doubles single quotes in both values, so a name
     * such as x'y is sent as 'x''y'. Any failure, including one raised by the store itself, prints
     * the query before it is rethrown.
     */
    IInfoObjects getInfoObject(String name, String kind) throws Exception
    {
        String query="SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='"+
                     quoteLiteral(kind)+"' AND SI_NAME='"+quoteLiteral(name)+"'";

        try
        {
            IInfoObjects result=_infoStore.query(query);

            if (result == null)
                throw new Exception("null IInfoObjects retrieved");

            // Requiring exactly one match is what lets every caller read get(0) without its own
            // size check.
            if (result.size() != 1)
                throw new Exception("invalid query result");

            return result;
        }
        catch(Exception e)
        {
            System.out.println("failed to run query : '"+query+"'");
            throw e;
        }
    }

    /**
     * Id lookup under the same one-match rule; kind Server and id 42 give SI_KIND='Server' AND
     * SI_ID=42.
     */
    IInfoObjects getInfoObject(int objectID, String kind) throws Exception
    {
        String query="SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='"+
                     kind+"' AND SI_ID="+Integer.toString(objectID);

        try
        {
            IInfoObjects result=_infoStore.query(query);

            if (result == null)
                throw new Exception("null IInfoObjects retrieved");

            if (result.size() != 1)
                throw new Exception("invalid query result");

            return result;
        }
        catch(Exception e)
        {
            System.out.println("failed to run query : '"+query+"'");
            throw e;
        }
    }

    /**
     * Lists all objects of a kind; unlike the single lookups it accepts any count, including zero,
     * and only rejects a null result.
     */
    IInfoObjects getInfoObject(String kind) throws Exception
    {
        String query="SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='"+kind+"'";

        try
        {
            IInfoObjects result=_infoStore.query(query);

            if (result == null)
                throw new Exception("null IInfoObjects retrieved");

            return result;
        }
        catch(Exception e)
        {
            System.out.println("failed to run query : '"+query+"'");
            throw e;
        }
    }

    /**
     * Lists the connection objects under parent id 41 and converts each through convert; one
     * failed conversion aborts the whole list and is logged with the query.
     */
    public Collection getSessionInfoList() throws Exception {
        String query="SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='Connection' AND SI_PARENTID=41";
        
        try
        {
            IInfoObjects result=_infoStore.query(query);

            if (result == null)
                throw new Exception("null IInfoObjects retrieved");

            Collection ec=new Vector();

            for (int i=0; i<result.size(); i++) {
                ec.add(convert((IConnection)result.get(i)));
            }
        
            return ec;
        }
        catch(Exception e)
        {
            System.out.println("failed to run query : '"+query+"'");
            throw e;
        }
    }

    /**
     * Groups the sessions from getSessionInfoList by authentication method and keeps query order
     * inside each group: sessions with methods A, B, A give a map of A to two entries and B to
     * one.
     */
    public HashMap getSessionInfoListByAuthMethod() throws Exception {
        Collection res=getSessionInfoList();
        HashMap hm=new HashMap();

        
        for (Iterator i=res.iterator(); i.hasNext(); ) {
            SessionInfo info=(SessionInfo)i.next();
            Collection sessionInfoList=(Collection)hm.get(info.getAuthenMethod());

            if (sessionInfoList == null) {
                sessionInfoList=new Vector();
                hm.put(info.getAuthenMethod(), sessionInfoList);
            }

            sessionInfoList.add(info);
        }
        
        return hm;
    }

    /**
     * Fetches one connection by id under the same parent as getSessionInfoList; no match and
     * several matches both throw the same "null IInfoObjects retrieved" message.
     */
    public SessionInfo getSessionInfo(int sessionID) throws Exception
    {
        String query="SELECT * FROM CI_SYSTEMOBJECTS WHERE "+
                         "SI_KIND='Connection' AND SI_PARENTID=41 AND SI_ID="+sessionID;
        try
        {
            IInfoObjects result=_infoStore.query(query);

            if (result == null || result.size() != 1)
                throw new Exception("null IInfoObjects retrieved");

            return convert((IConnection)result.get(0));
        }
        catch(Exception e)
        {
            System.out.println("failed to run query : '"+query+"'");
            throw e;
        }
    }

    /**
     * Copies the connection's fields into a new SessionInfo. The creation time is read from the
     * SI_CREATION_TIME property and cast to Date, so a value of another type throws
     * ClassCastException.
     */
    SessionInfo convert(IConnection conn) throws Exception {
        SessionInfo info=new SessionInfo();
        info.setAuthenMethod(conn.getAuthenticationMethod());
        info.setCreationTime((Date)conn.properties().getProperty("SI_CREATION_TIME").getValue());
        info.setDescription(conn.getDescription());
        info.setLastAccessDate(conn.getLastAccess());
        // Any failure reading the last logon, errors included, is swallowed and the field is left
        // unset, so that one value does not drop the session from listings.
        try
        {
            info.setLastLogonTime(conn.getLastLogon());
        }
        catch (Throwable th)
        {
        }
        info.setUserName(conn.getUserAlias());
        info.setUserId(conn.getUserID());

        info.setId(conn.getID());
        return info;
    }

    /**
     * Copies id, title, host name and description of every EnterpriseNode into a NodeInfo holder;
     * with no nodes the collection is empty.
     */
    public Collection getClusterNodeInfoList() throws Exception {
        Collection ec=new Vector();
        IInfoObjects result=getInfoObject("EnterpriseNode");

        for (int i=0; i<result.size(); i++) {
            IEnterpriseNode node=(IEnterpriseNode)result.get(i);
            NodeInfo nodeInfo=new NodeInfo();
            nodeInfo.setId(node.getID());
            nodeInfo.setName(node.getTitle());
            nodeInfo.setHostName(node.getHostName());
            nodeInfo.setDescription(node.getDescription());
            ec.add(nodeInfo);
        }

        return ec;
    }

    /**
     * Creates and saves a new server from the spec. The node is found by name and the container by
     * id, and each lookup needs exactly one match. The server takes the container's server kind,
     * is saved disabled, stopped and without auto boot, and hosts every service of the container
     * plus those services' dependencies. It is then re-read by id, so the returned wrapper
     * reflects the stored object.
     */
    public AdminServer createServerInstance(ServerSpec serverSpec) throws Exception
    {
        IInfoObjects result=getInfoObject(serverSpec.getNodeName(), "EnterpriseNode");
        IEnterpriseNode node;
        if (result.size() == 1)
            node=(IEnterpriseNode)result.get(0);
        else
            throw new Exception("unable to retrieve the node '"+serverSpec.getNodeName());

        result=getInfoObject(serverSpec.getContainerId(), "ServiceContainer");
        IServiceContainer container;
        if (result.size() == 1)
            container=(IServiceContainer)result.get(0);
        else
            throw new Exception("unable to retrieve the ServiceContainer with id "+serverSpec.getContainerId());

        IServer server=createServerInfoObject();
        // Node title, kind and spec name are joined with dots: node "n1", kind "jobserver" and
        // name "srv" give "n1.jobserver.srv". The friendly name is the same string.
        server.setTitle(buildServerName(serverSpec.getServerName(), node.getTitle(), container.getServerKind()));
        server.setFriendlyName(buildFriendlyServerName(serverSpec.getServerName(), node.getTitle(), container.getServerKind()));
        server.setParentID(16);
        server.setServerKind(container.getServerKind());
        server.setDisabled(true);
        server.setAutoBoot(false);
        server.setExpectedRunState(ExpectedRunState.STOPPED);
        server.setDescription("SrvAdmin has created this server instance");
        server.setContainer(container.getID());
        server.setEnterpriseNode(node.getID());

        IConfiguredServices services=server.getHostedServices();

        // Each container service id is added first, then one extra query loads that service so its
        // dependency chain can be added.
        for (Iterator i=container.getServices().iterator(); i.hasNext(); ) {
            int serviceID=((Integer)i.next()).intValue();
            services.add(new Integer(serviceID));
            addServiceDependencies(services,
                                                (IService)_infoStore.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID="+serviceID).get(0));
        }

        server.save();

        // The cast selects the getServer(int, AdminService) overload; a bare null would match
        // getServer(int, String) as well and fail to compile as ambiguous.
        return getServer(server.getID(), (AdminService)null);
    }

    String buildServerName(String srvName, String prefix, String serverKind) throws Exception {
        return prefix+"."+serverKind+"."+srvName;
    }
    
    String buildFriendlyServerName(String srvName, String prefix, String serverKind) throws Exception {
        return buildServerName(srvName, prefix, serverKind);
    }

    /**
     * Adds the service's dependencies to the hosted set recursively, depth first: each dependency
     * id is added before that dependency's own dependencies are queried. With no dependencies it
     * returns before building a query, so the IN list is never empty.
     */
    public void addServiceDependencies(IConfiguredServices services, IService service) throws Exception
    {
        Collection dependencies=service.getParentService();

        if (dependencies.size() == 0)
            return;

        String query="SELECT SI_ID, SI_SERVICE_DEPENDENCIES FROM CI_SYSTEMOBJECTS WHERE SI_ID IN (";
        
        boolean first=true;
        
        // The first flag puts commas only between ids, so dependencies 12 and 15 give IN (12,15).
        for (Iterator i=dependencies.iterator(); i.hasNext(); )
        {
            if (first)
            {
                first=false;
            }
            else
            {
                query+=",";
            }
            
            query+=((Integer)i.next()).intValue();
        }
        
        query+=")";

        IInfoObjects result=_infoStore.query(query);

        int count=result.getResultSize();
        
        for(int i=0; i<count; i++)
        {
            IService s=(IService)result.get(i);
            services.add(s.getID());
            addServiceDependencies(services, s);
        }

    }

    /**
     * Builds a new, unsaved server object from the plugin registered as CrystalEnterprise.Server;
     * it reaches the store only when save is called.
     */
    IServer createServerInfoObject() throws Exception {
        IPluginInfo info=getCmsSession().getPluginManager().getPluginInfo("CrystalEnterprise.Server");

        return (IServer)_infoStore.newInfoObjectCollection().add(info);
    }

    /**
     * Wraps every ServiceContainer in an AdminContainer bound to this session.
     */
    public Collection getContainerList() throws Exception {
        Collection cl=new Vector();
        IInfoObjects result=getInfoObject("ServiceContainer");

        for (int i=0; i<result.size(); i++) {
            IServiceContainer cont=(IServiceContainer)result.get(i);

            cl.add(new AdminContainer(this, cont));
        }

        return cl;
    }

    /**
     * Id lookup of a single container; a missing id throws from getInfoObject.
     */
    public AdminContainer getContainerInfo(int containerID) throws Exception {
        IInfoObjects result=getInfoObject(containerID, "ServiceContainer");

        if (result.size() != 1)
            throw new Exception("unable to retrieve the container with id "+containerID);

        return new AdminContainer(this, (IServiceContainer)result.get(0));
    }

    /**
     * Creates a service bound to an existing install. The install is found by exact name under
     * parent id 53 and must be the only match. The new service gets the spec name as its title, an
     * English description, a link to the install id and the properties parsed from the spec's
     * config text, and it is saved before being wrapped.
     */
    public AdminService createService(ServiceSpec serviceSpec) throws Exception {
        System.out.println("createService 1");
        String query="SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = "+53;
        query+=" AND SI_NAME='";
        query+=quoteLiteral(serviceSpec.getInstallName());
        query+="'";
        IInfoObjects result=_infoStore.query(query);
        IInstall install;

        if (result != null && result.size() == 1) {
            install=(IInstall)result.get(0);
            System.out.println("createService 2 : Install retrieved");
        } else {
            throw new Exception("unable to retrieve the Install InfoObject from name '"+serviceSpec.getInstallName()+"'");
        }

        System.out.println("create the service object");
        IService service=(IService)_infoStore.newInfoObjectCollection().add("Service");
        service.setTitle(serviceSpec.getName());
        service.properties();
        service.setDescription(serviceSpec.getDescription(), Locale.ENGLISH);
        System.out.println("link the service to the deployed install");
        service.getServiceInstalls().add(install.getID());
        System.out.println("configure the service");
        configService(serviceSpec, service);
        System.out.println("save the service");
        service.save();
        System.out.println("done");
        return new AdminService(this, serviceSpec.getName(), service);
    }

    /**
     * Parses the spec's config text with ServiceConfig and turns each property into a config
     * property on the service, creating the property container when the service has none. Each
     * property receives its value, a display name and a description in its own locale, then its
     * valid ranges and valid values.
     */
    private void configService(ServiceSpec spec, IService service) throws Exception
    {
        System.out.println("config service 1");
        ServiceConfig config=new ServiceConfig(spec.getConfig());
        System.out.println("config service 1.1 : "+spec.getConfig());
        config.parse();
        System.out.println("config service 1.2");
        IConfigProperties configProps=service.getConfigProps();
        if (configProps == null)
            configProps=service.addConfigProps();
        System.out.println("config service 2");
        for (Iterator i=config.getProperties().iterator(); i.hasNext(); )
        {
            System.out.println("config service 3");
            ServiceConfig.Property p=(ServiceConfig.Property)i.next();
            IConfigProperty cp=configProps.addProp(p.getName());
            cp.setValue(p.getValue());
            cp.setDisplayName(p.getName(), p.getDescriptionLocale());
            cp.setDescription(p.getDescription(), p.getDescriptionLocale());

            System.out.println("config service 4");
            IValidRanges ranges=cp.getValidRanges();
            // Ranges of any type other than int or double are silently ignored.
            for (Iterator ri=p.getValidRanges().iterator(); ri.hasNext(); )
            {
                ServiceConfig.ValidRange r=(ServiceConfig.ValidRange)ri.next();
                switch (p.getType())
                {
                    case ServiceConfig.Property.INT_TYPE:
                        // Bounds must be Integer objects for INT_TYPE and Double objects for
                        // DOUBLE_TYPE; any other object type fails the cast with
                        // ClassCastException.
                        ranges.add(((Integer)r.getMinValue()).intValue(), ((Integer)r.getMaxValue()).intValue());
                        break;
                    case ServiceConfig.Property.DOUBLE_TYPE:
                        ranges.add(((Double)r.getMinValue()).doubleValue(), ((Double)r.getMaxValue()).doubleValue());
                }
            }

            System.out.println("config service 5");
            IValidValues validValues=cp.getValidValues();
            // Valid values are copied as plain objects, in the order the parsed property lists
            // them.
            for (Iterator vi=p.getValidValues().iterator(); vi.hasNext(); )
            {
                Object o=vi.next();
                validValues.add(o);
            }

            System.out.println("config service 6");
        }
        System.out.println("config service 7");
    }



    /**
     * Doubles every single quote so that the value stays inside a quoted query literal, for
     * example a'b becomes a''b; null is returned as null.
     */
    private static String quoteLiteral(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Both methods below hand the work to the AdminService, passing the target container or server
     * instance.
     */
    public void addServiceToServiceContainer(AdminService service, AdminContainer container)  throws Exception
    {
        service.addServiceToContainer(container);
    }

    public void addServiceToServerInstance(AdminService service, AdminServer server)  throws Exception
    {
        service.addServiceToServerInstance(server);
    }
}
