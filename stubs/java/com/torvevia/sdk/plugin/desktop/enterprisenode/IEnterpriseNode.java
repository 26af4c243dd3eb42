// Stand-in (stubs/) for the SDK type of this name: only the members that wi_srvadmin calls.
package com.torvevia.sdk.plugin.desktop.enterprisenode;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IEnterpriseNode extends IInfoObject {
    String getHostName();
}
