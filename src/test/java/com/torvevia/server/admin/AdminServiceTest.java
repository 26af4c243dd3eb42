/*
 * Logs on to the CMS at localhost as administrator, looks up a service by name through
 * AdminSession and checks its container list: exactly one AdminContainer, id 131, named
 * WebIContainer.
 */
package com.torvevia.server.admin;

import static org.junit.Assert.assertEquals;

import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.Collection;

import org.junit.Test;

/** AdminService, on the stand-in cluster. */
public class AdminServiceTest {
    @Test
    public void containersOfAService() throws Exception {
        IEnterpriseSession cms = CrystalEnterprise.getSessionMgr().logon("administrator", "", "localhost", "secEnterprise");
        try {
            Collection containers = new AdminSession(cms).getService("WebIntelligenceProcessingService").getServiceContainerInfoList();
            assertEquals(1, containers.size());
            AdminContainer container = (AdminContainer) containers.iterator().next();
            assertEquals(131, container.getId());
            assertEquals("WebIContainer", container.getName());
        } finally {
            // Logoff sits in finally, so the session is closed even when an assertion fails.
            cms.logoff();
        }
    }
}
