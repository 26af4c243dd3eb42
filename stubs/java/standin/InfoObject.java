// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.connection.IConnection;
import com.crystaldecisions.sdk.properties.IProperties;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (stubs/): an object of the in-process CMS. A query hands out copies; save() stores a
 * copy of the object and delete() removes it, as the CMS does.
 */
public class InfoObject implements IInfoObject, Serializable {
    int id;
    final String kind;
    int parentId;
    String title = "";
    String description = "";

    InfoObject(String kind) {
        this.kind = kind;
    }

    public int getID() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setParentID(int parentId) {
        this.parentId = parentId;
    }

    public IProperties properties() {
        // The bag is built afresh from the fields on each call, and its properties can only be
        // read; in the SDK, properties() is the object's own property bag, which can also be
        // changed.
        Map<Object, Object> bag = new HashMap<>();
        bag.put("SI_ID", id);
        bag.put("SI_KIND", kind);
        bag.put("SI_NAME", title);
        bag.put("SI_PARENTID", parentId);
        bag.put("SI_DESCRIPTION", description);
        addProperties(bag);
        return name -> bag.containsKey(name) ? () -> bag.get(name) : null;
    }

    void addProperties(Map<Object, Object> bag) {
    }

    /** Called on the stored copy each time the object is saved; previous is the one it replaces, or null. */
    void saved(Cms cms, InfoObject previous) {
    }

    public void save() throws SDKException {
        Cms.get().save(this);
    }

    public void deleteNow() throws SDKException {
        Cms.get().delete(id);
    }

    static class Node extends InfoObject implements IEnterpriseNode {
        String hostName;

        Node() {
            super("EnterpriseNode");
        }

        public String getHostName() {
            return hostName;
        }
    }

    static class Install extends InfoObject implements IInstall {
        Install() {
            super("Install");
        }
    }

    static class Container extends InfoObject implements IServiceContainer {
        String serverKind;
        final Set<Integer> services = new LinkedHashSet<>();
        final Map<Integer, String> installs = new HashMap<>();

        Container() {
            super("ServiceContainer");
        }

        public String getServerKind() {
            return serverKind;
        }

        public Set getServices() {
            return services;
        }

        public Map getContainerInstalls() {
            return installs;
        }
    }

    /** An open session: made by a logon, removed by its logoff. */
    static class Connection extends InfoObject implements IConnection {
        String user;
        String userId;
        String authentication;
        Date creationTime;
        Date lastAccess;
        Date lastLogon;

        Connection() {
            super("Connection");
        }

        void addProperties(Map<Object, Object> bag) {
            bag.put("SI_CREATION_TIME", creationTime);
        }

        public String getAuthenticationMethod() {
            return authentication;
        }

        public Date getLastAccess() {
            return lastAccess;
        }

        public Date getLastLogon() {
            return lastLogon;
        }

        public String getUserAlias() {
            return user;
        }

        public String getUserID() {
            return userId;
        }
    }
}
