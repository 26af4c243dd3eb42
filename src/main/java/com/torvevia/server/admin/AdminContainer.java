package com.torvevia.server.admin;

import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Client view of a BusinessObjects server container.
 * Implemented as a wrapper to provide flexible behavior.
 * <p>
 */
public class AdminContainer
{
  private IServiceContainer _container = null;
  private AdminSession      _session = null;

  private int               _id      = 0;
  private String            _srvKind = null;
  private String            _name    = null;
  private String            _description = null;

  /**
   * Construct a new server container for a client.
   *
   * @param session Administrator session (where the container is hosted)
   * @param container Container instance to wrap into a client container.
   */
  public AdminContainer(AdminSession session, IServiceContainer container)
  {
    // Stores the session and container only; every getter reads live from the wrapped container,
    // so the cached fields above stay at their defaults.
    _container = container;
    _session = session;
  }

  /**
   * Returns this container's ID.
   *
   * @return Container's ID
   */
  public int getId()
  {
    return _container.getID();
  }

  /**
   * Returns the container's server's kind.
   *
   * @return Server's kind
   */
  public String getServerKind()
  {
    return _container.getServerKind();
  }

  /**
   * Returns this container's name.
   *
   * @return Container's name
   */
  public String getName()
  {
    return _container.getTitle();
  }

  /**
   * Returns this container's description.
   *
   * @return Container's description
   */
  public String getDescription()
  {
    return _container.getDescription();
  }

  /**
   * Get the list of services that run inside this container.
   *
   * @return Collection of AdminService instances
   * @throws Exception - retrieval exception
   */
  public Collection getServices()
      throws Exception
  {
    // A new Vector is returned on every call, so callers may modify it without affecting the
    // container.
    Vector vecServices = new Vector();

    Collection colServices = _container.getServices();
    // With no services, no query is run, which also avoids building an empty "IN ()" list.
    if (0 == colServices.size())
    {
      return vecServices;
    }

    String strSql = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID IN (";
    // The first element is appended without a comma. The loop's update clause appends each element
    // after the body has added the separator, so ids 12 and 34 build "SI_ID IN (12,34".
    boolean bLoop = true;
    for (Iterator iter = colServices.iterator(); iter.hasNext(); strSql = strSql + iter.next())
    {
      if (bLoop)
      {
        bLoop = false;
        continue;
      }
      strSql += ",";
    }

    // Only objects of kind 'Service' are kept, so ids that belong to other object kinds are
    // dropped from the result.
    strSql += ") AND SI_KIND='Service'";
    IInfoObjects infos = _session.getInfoStore().query(strSql);
    for (int i = 0; i < infos.size(); i++)
    {
      // The cast relies on the SI_KIND filter above; each result becomes an AdminService named
      // after its title.
      IService service = (IService) infos.get(i);
      AdminService adminService = new AdminService(_session, service.getTitle(), service);
      vecServices.add(adminService);
    }

    return vecServices;
  }

  /**
   * Performs a check to see whether the container is part of a given server installation.
   *
   * @param serverInstallId - ID of the server installation. Must be a serverInstall.
   * @return True is the container is part of the Installation, otherwise false.
   * @throws Exception - retreival exception.
   */
  public boolean isPartOfInstall(int serverInstallId)
      throws Exception
  {
    // The container counts as part of the install only when its install collection has an entry
    // for this id.
    if (null == _container.getContainerInstalls().get(serverInstallId))
    {
      return false;
    }
    return true;
  }
}
