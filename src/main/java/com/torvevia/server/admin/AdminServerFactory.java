package com.torvevia.server.admin;

/**
 * Server factory class.
 * Used by the object model to create interactive server instances.
 * <p>
 */
public class AdminServerFactory
{
  /**
   * Constructs a new server representative, using the matching service/node
   * @param session Admin session
   * @param service Server's parent service
   * @param serverName Server's name
   * @return An AdminServer instance representing the server
   */
  public AdminServer make(AdminSession session, AdminService service, String serverName)
      throws Exception
  {
    // Nothing is built here; the lookup by name and service is handed to the session.
    return session.getServer(serverName, service);
  }

  /**
   * Constructs a new server representative, using its ID
   * @param session Admin session
   * @param service Server's parent service
   * @param id Id of the server to construct
   * @return An AdminServer instance representing the server
   */
  public AdminServer make(AdminSession session, AdminService service, int id)
      throws Exception
  {
    // The lookup by id is also handed to the session, so both overloads return whatever the
    // session resolves.
    return session.getServer(id, service);
  }
}
