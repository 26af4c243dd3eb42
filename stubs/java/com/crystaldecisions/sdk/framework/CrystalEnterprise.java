// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.crystaldecisions.sdk.framework;

import standin.Cms;

/** Entry point of the SDK: hands out the session manager of the in-process stand-in CMS. */
public class CrystalEnterprise {
    public static ISessionMgr getSessionMgr() {
        return Cms.get();
    }
}
