package com.torvevia.server.admin;

import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.crystaldecisions.sdk.plugin.desktop.server.ExpectedRunState;
import com.crystaldecisions.sdk.plugin.desktop.server.IServer;
import com.crystaldecisions.sdk.plugin.desktop.server.IServerMetrics;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * BusinessObjects server management class.
 * This class is used by the object model to manage server instances.
 * <p>
 */
public class AdminServer
{
  final static String WEBISVR_ADMIN_NUMCONNECTIONS = "numConnections";
  final static String WEBISVR_ADMIN_TOTALREQUESTS  = "totalRequests";
  final static String WEBISRV_ADMIN_CACHESIZEINBK = "cacheInUseKB";
  final static String WEBISRV_ADMIN_VMSIZEMB = "vmSizeMB";

  final static String WEBISRV_ADMIN_PARAM_WebiParamMaxIdleTimeSec = "WebiParamMaxIdleTimeSec";
  final static String WEBISRV_ADMIN_PARAM_WebiParamSwapTimeSec = "WebiParamSwapTimeSec";
  final static String WEBISRV_ADMIN_PARAM_WebiParamPollingDelaySec = "WebiParamPollingDelaySec";
  final static String WEBISRV_ADMIN_PARAM_WebiParamMaxDocPerUser = "WebiParamMaxDocPerUser";
  final static String WEBISRV_ADMIN_PARAM_WebiParamRecycleLevel = "WebiParamRecycleLevel";
  final static String WEBISRV_ADMIN_PARAM_WebiParamErrorOnMaxMapSize = "WebiParamErrorOnMaxMapSize";
  final static String WEBISRV_ADMIN_PARAM_WebiParamMaxCacheDuration = "WebiParamMaxCacheDuration";
  final static String WEBISRV_ADMIN_PARAM_WebiParamConnectionTimeoutMinutes = "WebiParamConnectionTimeoutMinutes";
  final static String WEBISRV_ADMIN_PARAM_WebiParamMaxConnections = "WebiParamMaxConnections";
  final static String WEBISRV_ADMIN_PARAM_WebiParamDocExpressEnable = "WebiParamDocExpressEnable";
  final static String WEBISRV_ADMIN_PARAM_WebiParamDocExpressRealTimeCachingEnable = "WebiParamDocExpressRealTimeCachingEnable";
  final static String WEBISRV_ADMIN_PARAM_WebiParamCacheDurationMinutes = "WebiParamCacheDurationMinutes";
  final static String WEBISRV_ADMIN_PARAM_WebiParamDocExpressMaxCacheSizeKB = "WebiParamDocExpressMaxCacheSizeKB";
  final static String WEBISRV_ADMIN_PARAM_WebiParamDocExpressMaxReductionSpace = "WebiParamDocExpressMaxReductionSpace";
  final static String WEBISRV_ADMIN_PARAM_WebiParamCacheCleanupInterval = "WebiParamCacheCleanupInterval";
  final static String WEBISRV_ADMIN_PARAM_WebiParamEnableListOfValueCache = "WebiParamEnableListOfValueCache";
  final static String WEBISRV_ADMIN_PARAM_WebiParamListOfValuesBatchSize = "WebiParamListOfValuesBatchSize";
  final static String WEBISRV_ADMIN_PARAM_WebiParamCustomSortMaxSize = "WebiParamCustomSortMaxSize";
  final static String WEBISRV_ADMIN_PARAM_WebiParamCharStreamMaxSize = "WebiParamCharStreamMaxSize";
  final static String WEBISRV_ADMIN_PARAM_WebiParamBinStreamMaxSize = "WebiParamBinStreamMaxSize";
  final static String WEBISRV_ADMIN_PARAM_WebiParamUniverseMaxCacheSize = "WebiParamUniverseMaxCacheSize";
  final static String WEBISRV_ADMIN_PARAM_WebiParamWIDMaxCacheSize = "WebiParamWIDMaxCacheSize";
  final static String WEBISRV_ADMIN_PARAM_WebiParamSecuredCacheEnable = "WebiParamSecuredCacheEnable";
  final static String WEBISRV_ADMIN_PARAM_WebiParamMaxLovSize = "WebiParamMaxLovSize";
  final static String WEBISRV_ADMIN_PARAM_WebiParamMemWatchEnable = "WebiParamMemWatchEnable";
  final static String WEBISRV_ADMIN_PARAM_WebiParamMemLowMark = "WebiParamMemLowMark";
  final static String WEBISRV_ADMIN_PARAM_WebiParamMemHighMark = "WebiParamMemHighMark";
  final static String WEBISRV_ADMIN_PARAM_WebiParamMemMaxMark = "WebiParamMemMaxMark";

  protected IServer _server = null;
  protected AdminService _service = null;
  protected String _name      = null;
  protected IConfiguredService _cfgService = null;
  protected AdminSession _session = null;

  /*
   * Instances of this type are created by AdminServerFactory objects.
   */
  AdminServer(AdminSession session, AdminService service, String name, IServer server)
      throws Exception
  {
    _server = server;
    _service = service;

    // With no parent service, _cfgService stays null, and every parameter method below then fails
    // when it dereferences it.
    if (null != _service)
    {
      // Looks up the configured copy of the parent service that is hosted on this server, keyed by
      // the service id.
      _cfgService = _server.getHostedServices().get(_service.getId());
    }

    _session = session;
    _name = name;
  }

  /**
   * Returns the server's admin session.
   *
   * @return AdminSession instance
   */
  public AdminSession getSession()
  {
    return _session;
  }

  /**
   * Returns the server's name.
   *
   * @return The server's name
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Returns the server's id.
   *
   * @return The server's id
   */
  public int getId()
  {
    return _server.getID();
  }

  /**
   * Returns the server's parent service.
   *
   * @return The server's parent service
   */
  public AdminService getService()
  {
    return _service;
  }

  /**
   * Returns the server's PID.
   *
   * @return PID
   */
  public int getPid()
  {
    return _server.getPID();
  }

  /**
   * Returns the server's kind.
   *
   * @return The server's kind
   * @throws Exception - retrieval exception
   */
  public String getKind()
      throws Exception
  {
    return _server.getKind();
  }

  /**
   * Returns the server's full command line (containing current service).
   *
   * @return Command line
   */
  public String getFullCommandLine()
  {
    return _server.getCurrentCommandLine();
  }

  /**
   * Returns the server's containers' command line.
   *
   * @return Command line
   */
  public String getCommandLine()
      throws Exception
  {
    // Reads the container's own arguments, which may differ from getFullCommandLine's current
    // command line.
    return _server.getContainer().getExecProps().getArgs();
  }

  /**
   * Sets the server's command line.
   *
   * @param strCommandLine Command line
   * @throws Exception - update/network exception
   */
  public void setCommandLine(String strCommandLine)
      throws Exception
  {
    // The change persists only through the save that follows.
    _server.getContainer().getExecProps().setArgs(strCommandLine);
    _server.save();
  }

  /**
   * Returns the list of service that are hosted inside this server.
   *
   * @return The list of service that are hosted inside this server (as an array of integers)
   */
  public int[] getServiceIds()
      throws Exception
  {
    Set cfgIds = _server.getHostedServices().getConfiguredServiceIDs();

    // The array is sized to the set, and it is filled in the set's iteration order, so the order
    // is not guaranteed.
    int[] ids = new int[cfgIds.size()];
    int   i = 0;
    for (Iterator iter = cfgIds.iterator(); iter.hasNext();)
    {
      ids[i] = ((Integer) iter.next()).intValue();
      i++;
    }

    return ids;
  }

  /*
   * Returns the list of server's configuration parameters.
   *
   * @return Parameters names list
   */
  public Collection getParameterNameList()
      throws Exception
  {
    return getParameterNameList(_cfgService.getConfigProps());
  }

  /*
   * Returns the parameter names found under the given properties; nested
   * properties are explored and reported as "parent/child" paths.
   *
   * @param cfgProps Reference properties to explore the list
   * @return Parameters names list
   */
  public Collection getParameterNameList(IConfigProperties cfgProps)
      throws Exception
  {
    // A null property set yields an empty list instead of an error, which also ends the recursion.
    if (null == cfgProps)
    {
      return new Vector();
    }

    String[] cfgPropNames = cfgProps.getPropNames();

    Vector vect = new Vector();
    for (int i = 0; i < cfgPropNames.length; i++)
    {
      String cfgPropName = cfgPropNames[i];
      Object cfgPropValue = cfgProps.getProp(cfgPropNames[i]).getValue();

      // Nested property sets are expanded recursively, and each child gets a parent prefix. For
      // example, group "A" holding "x" and "y" yields "A/x" and "A/y", and deeper levels add more
      // segments.
      if (cfgPropValue instanceof ConfigProperties)
      {
        Iterator iter = getParameterNameList((IConfigProperties) cfgPropValue).iterator();
        while (iter.hasNext())
        {
          vect.add(cfgPropName + "/" + iter.next());
        }
      }
      else
      {
        vect.add(cfgPropNames[i]);
      }
    }

    return vect;
  }

  /**
   * Returns the list of server's actual configuration parameters.
   *
   * @return Parameters names list
   */
  public Collection getActualParameterNameList()
      throws Exception
  {
    IActualConfigProperties os = _cfgService.getActualConfigProps();
    // Returns an empty list when the service exposes no actual properties.
    if (null == os)
    {
      return (new Vector());
    }

    String[] propsNames = os.getPropNames();

    Vector vect = new Vector();
    for (int i = 0; i < propsNames.length; i++)
    {
      vect.add(propsNames[i]);
    }

    return vect;
  }

  /**
   * Modify the value of a server's parameter.
   *
   * @param param Parameter to modify
   * @throws Exception - network/update exception
   */
  public void setParameterValue(AdminParameter param)
      throws Exception
  {
    // The name is a "/"-separated path: every token but the last selects a nested property set,
    // and the last names the property. For example, "A/B/x" walks A, then B, then reads x.
    StringTokenizer tokenizer = new StringTokenizer(param.getName(), "/");

    String paramGet = null;
    IConfigProperties cfgProps = _cfgService.getConfigProps();
    while (tokenizer.hasMoreTokens())
    {
      String str = tokenizer.nextToken();
      if (tokenizer.hasMoreTokens())
      {
        cfgProps = (IConfigProperties) cfgProps.getProp(str).getValue();
      }
      else
      {
        paramGet = str;
      }
    }

    IConfigProperty cfgProp = cfgProps.getProp(paramGet);

    // Validation runs before setValue, so an out-of-range integer leaves the property unchanged.
    // Nothing here saves the server, so callers must call save() to persist the change.
    checkParameterValidity(cfgProp, param);

    cfgProp.setValue(param.getValue());
  }

  /**
   * Returns a server's parameter value.
   *
   * @param strParam Parameter name
   * @return Parameter's current value
   * @throws Exception - retrieval exception
   */
  public Object getParameterValue(String strParam)
      throws Exception
  {
    // Uses the same path walk as setParameterValue, so names from getParameterNameList can be
    // passed straight in.
    StringTokenizer tokenizer = new StringTokenizer(strParam, "/");

    String paramGet = null;
    IConfigProperties cfgProps = _cfgService.getConfigProps();

    while (tokenizer.hasMoreTokens())
    {
      String str = tokenizer.nextToken();
      if (tokenizer.hasMoreTokens())
      {
        cfgProps = (IConfigProperties) cfgProps.getProp(str).getValue();
      }
      else
      {
        paramGet = str;
      }
    }

    return cfgProps.getProp(paramGet).getValue();
  }

  /**
   * Returns a server's actual parameter value.
   *
   * @param strParam Parameter name
   * @return Parameter's current value
   * @throws Exception - retrieval exception
   */
  public Object getActualParameterValue(String strParam)
      throws Exception
  {
    // Actual properties are read flat, without the "/" path walk.
    return _cfgService.getActualConfigProps().getProp(strParam).getValue();
  }

  /**
   * Returns the set of valid ranges for a server's parameter value.
   *
   * @param strParam Parameter name
   * @return ParameterRanges containing valid ranges for the parameter value.
   * @throws Exception - retrieval exception
   */
  public ParameterRanges getParameterRanges(String strParam)
      throws Exception
  {
    IValidRanges validRanges = null;

    // Any failure, including an unknown path or a null property, is reported as an empty range set
    // rather than an exception.
    try
    {
      StringTokenizer tokenizer = new StringTokenizer(strParam, "/");

      String paramGet = null;
      IConfigProperties cfgProps = _cfgService.getConfigProps();

      while (tokenizer.hasMoreTokens())
      {
        String str = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens())
        {
          cfgProps = (IConfigProperties) cfgProps.getProp(str).getValue();
        }
        else
        {
          paramGet = str;
        }
      }

      validRanges = cfgProps.getProp(paramGet).getValidRanges();
      ParameterRanges paramRanges = new ParameterRanges();

      if (null == validRanges)
      {
        return paramRanges;
      }

      for (int i = 0; i < validRanges.size(); i++)
      {
        IValidRange range = (IValidRange) validRanges.get(i);
        // Only the integer bounds of each range are copied.
        paramRanges.addRange(new ParameterRange(range.getMinInteger(), range.getMaxInteger()));
      }

      return paramRanges;
    }
    catch (Throwable e)
    {
      return new ParameterRanges();
    }
  }

  /**
   * Returns the set of valid ranges for a server's actual parameter value.
   *
   * @param strParam Parameter name
   * @return ParameterRanges containing valid ranges for the parameter value.
   * @throws Exception - retrieval exception
   */
  public ParameterRanges getActualParameterRanges(String strParam)
      throws Exception
  {
    IValidRanges validRanges = null;
    try
    {
      // This is flat, like getActualParameterValue; any failure yields an empty range set.
      validRanges = _cfgService.getActualConfigProps().getProp(strParam).getValidRanges();
      ParameterRanges paramRanges = new ParameterRanges();

      if (null == validRanges)
      {
        return paramRanges;
      }

      for (int i = 0; i < validRanges.size(); i++)
      {
        IValidRange range = (IValidRange) validRanges.get(i);
        paramRanges.addRange(new ParameterRange(range.getMinInteger(), range.getMaxInteger()));
      }

      return paramRanges;
    }
    catch (Throwable e)
    {
      return new ParameterRanges();
    }
  }

  /**
   * Save and/or update a server.
   *
   * @throws Exception - update/network check
   */
  public void save()
      throws Exception
  {
    _server.save();
  }

  /**
   * Set the server's expected run state to start.
   *
   * @throws Exception - update/network check
   */
  public void start()
      throws Exception
  {
    // Each of these state changes takes effect only through the save in updateExpectedState.
    updateExpectedState(ExpectedRunState.RUNNING);
  }

  /**
   * Set the server's expected run state to stop.
   *
   * @throws Exception - update/network check
   */
  public void stop()
      throws Exception
  {
    updateExpectedState(ExpectedRunState.STOPPED);
  }

  /**
   * Set the server's expected run state to restart.
   *
   * @throws Exception - update/network check
   */
  public void restart()
      throws Exception
  {
    updateExpectedState(ExpectedRunState.RESTART);
  }

  /**
   * Set the server's expected run state to unmanaged.
   *
   * @throws Exception - update/network check
   */
  public void setAsUnmanaged()
      throws Exception
  {
    updateExpectedState(ExpectedRunState.UNMANAGED);
  }

  /**
   * Set the server as enabled.
   *
   * @throws Exception - update/network check
   */
  public void enable()
      throws Exception
  {
    // Enabling and disabling are saved immediately.
    _server.setDisabled(false);
    _server.save();
  }

  /**
   * Set the server as disabled.
   *
   * @throws Exception - update/network check
   */
  public void disable()
      throws Exception
  {
    _server.setDisabled(true);
    _server.save();
  }

  /**
   * Updates the server's expected run state (to control its run state).
   */
  private void updateExpectedState(ExpectedRunState state)
      throws Exception
  {
    _server.setExpectedRunState(state);
    _server.save();
  }

  /**
   * Check parameter's validity.
   */
  private void checkParameterValidity(IConfigProperty cfgProp, AdminParameter param)
      throws Exception
  {
    IValidRanges valid = null;

    try
    {
      // A failure to read the ranges is treated like having no ranges, so the value is accepted.
      valid = cfgProp.getValidRanges();
    }
    catch (Throwable e)
    {
      valid = null;
    }

    if (null == valid)
    {
      return;
    }

    int nRanges = valid.size();

    // only integer parameters are range-checked
    if (param.getType() != AdminParameter.TYPE_INT)
    {
      return;
    }

    // The value must fall inside every listed range, inclusive at both ends. For example, with [1
    // 10] and [5 20], 3 fails the second range.
    for (int i = 0; i < nRanges; i++)
    {
      IValidRange range = (IValidRange) valid.get(i);

      int pVal = ((Integer) param.getValue()).intValue();
      int minInt = range.getMinInteger();
      int maxInt = range.getMaxInteger();

      if ((pVal < minInt) || pVal > maxInt)
      {
        throw new Exception("Invalid parameter value : it must be the range [" + minInt + " " + maxInt + "]");
      }
    }
  }

  /**
   * Returns the server's metrics.
   *
   * @return IServerMetrics instance
   * @throws Exception - retrieval exception
   */
  public IServerMetrics getServerMetrics()
      throws Exception
  {
    return _server.getMetrics();
  }

  /**
   * This method tells the CMS that this server instance has been deleted and can be removed from the system
   *
   * @throws Exception - save/update exception
   */
  public void deleteInstance()
      throws Exception
  {
    // This deletes the server object right away; no separate save() is needed.
    _server.deleteNow();
  }

}
