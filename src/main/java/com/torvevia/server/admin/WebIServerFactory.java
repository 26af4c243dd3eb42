/*
 * Creates an AdminServer by asking the given session for its WebI server by name or by numeric id,
 * passing the service along.
 */
package com.torvevia.server.admin;

/**
 *	A web intelligence server factory. 
 */
public class WebIServerFactory extends AdminServerFactory {

    public AdminServer make(AdminSession adminSess, AdminService adminServ,
            String name) throws Exception
    {
        return adminSess.getWebIServer(name, adminServ);
    }

    public AdminServer make(AdminSession adminSess, AdminService adminServ,
            int id) throws Exception
    {
        return adminSess.getWebIServer(id, adminServ);
    }

}
