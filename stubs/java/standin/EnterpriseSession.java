// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

/** Stand-in (stubs/): a session of the in-process CMS, open from its logon to its logoff. */
class EnterpriseSession implements IEnterpriseSession, IUserInfo {
    private final InfoObject.Connection connection;
    private final String cmsName;
    private boolean open = true;

    EnterpriseSession(InfoObject.Connection connection, String cmsName) {
        this.connection = connection;
        this.cmsName = cmsName;
    }

    public String getCMSName() {
        return cmsName;
    }

    public IUserInfo getUserInfo() {
        return this;
    }

    public String getUserName() {
        return connection.user;
    }

    public String getAuthenMethod() {
        return connection.authentication;
    }

    public Object getService(String name) throws SDKException {
        return getService("", name);
    }

    public Object getService(String server, String name) throws SDKException {
        if (!open) {
            throw new SDKException("the session has been logged off");
        }
        Cms.get().touch(connection.id);
        if (name.equals("InfoStore")) {
            return new InfoStore(connection.id);
        }
        if (name.equals("WebiReportEngine")) {
            return new WebiReportEngine();
        }
        throw new SDKException(name + ": unknown service");
    }

    /** Plugins are named CrystalEnterprise.KIND and create objects of that kind. */
    public IPluginMgr getPluginManager() {
        // Any prog ID that starts with CrystalEnterprise. is accepted, and the plugin info it
        // gives answers only with its kind, whereas the SDK's plugin manager knows only the
        // plugins that are installed.
        return progId -> {
            if (!progId.startsWith("CrystalEnterprise.")) {
                throw new SDKException(progId + ": unknown plugin");
            }
            String kind = progId.substring("CrystalEnterprise.".length());
            return () -> kind;
        };
    }

    public void logoff() {
        if (open) {
            Cms.get().logoff(connection.id);
            open = false;
        }
    }
}
