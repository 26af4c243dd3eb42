// Stand-in (stubs/): part of the plain in-process stand-in of the CMS (see README).
package standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (stubs/): the InfoStore service of a session of the in-process CMS. */
class InfoStore implements IInfoStore {
    private final int connectionId;

    InfoStore(int connectionId) {
        this.connectionId = connectionId;
    }

    public IInfoObjects query(String sql) throws SDKException {
        Cms.get().touch(connectionId);
        return Cms.get().query(sql);
    }

    public IInfoObjects newInfoObjectCollection() {
        return new Objects();
    }

    /** Query results, or new objects that are stored once saved. */
    static class Objects implements IInfoObjects {
        final List<InfoObject> objects = new ArrayList<>();

        public int size() {
            return objects.size();
        }

        public Object get(int index) {
            return objects.get(index);
        }

        public int getResultSize() {
            return objects.size();
        }

        public IInfoObject add(IPluginInfo pluginInfo) throws SDKException {
            return add(pluginInfo.getKind());
        }

        public IInfoObject add(String kind) throws SDKException {
            InfoObject object;
            // Only the kinds Server and Service can be created here, and any other kind throws,
            // whereas the SDK's collection can create new objects of the other plugin kinds too.
            if (kind.equals("Server")) {
                object = new Server();
            } else if (kind.equals("Service")) {
                object = new Service();
            } else {
                throw new SDKException(kind + ": objects of this kind cannot be created");
            }
            objects.add(object);
            return object;
        }
    }
}
