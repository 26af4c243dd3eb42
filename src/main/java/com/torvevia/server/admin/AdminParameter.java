package com.torvevia.server.admin;

/**
 * Server parameter value.
 * Defines a server parameter value (name / type / value)
 */
public class AdminParameter
{
  /**
   * Unknown parameter type
  */
  public final static int TYPE_UNDEFINED      = 0;

  /**
   * Boolean parameter type
  */
  public final static int TYPE_BOOL           = 1;

  /**
   * Integer parameter type
  */
  public final static int TYPE_INT            = 2;

  /**
   * String parameter type
  */
  public final static int TYPE_STRING         = 3;


  /**
   * Defaults to an empty name with an undefined type; both constructors replace the name with a
   * non-empty one.
   */
  private String        _name                  = "";
  private int           _type                  = TYPE_UNDEFINED;
  private Object        _value                 = null;

  /**
   * Constructor
   * Creates a parameter instance
   *
   * @param name Parameter name
   * @param type Parameter type
   * @param value Parameter value
  */
  public AdminParameter(String name, int type, Object value)
   throws Exception
  {
    // A null or empty name is rejected before any field is set.
    if ((null == name) || (0 == name.length()))
    {
      throw new Exception("invalid name");
    }

    // A null value is rejected in both constructors, so getValue never returns null.
    if (null == value)
    {
      throw new Exception("invalid value (null)");
    }

    _name = name;
    _type = type;
    _value = value;

    // The value's runtime class must match the declared type. For example, TYPE_INT with the
    // String "5" throws, and so does any type code outside 1 to 3.
    switch (_type)
    {
      case TYPE_BOOL:
        if (!(_value instanceof Boolean))
        {
          throw new Exception("type mismatch : expecting an Boolean as value");
        }
        break;

      case TYPE_INT:
        if (!(_value instanceof Integer))
        {
          throw new Exception("type mismatch : expecting an Integer as value");
        }
        break;

      case TYPE_STRING:
        if (!(_value instanceof String))
        {
          throw new Exception("type mismatch : expecting an String as value");
        }
        break;

      default:
        throw new Exception("invalid parameter type");
    }

    _value = value;
  }

  /*
   * Constructor
   * Creates a parameter instance without specifying the type - will be used internally by the object
   * model to create a parameter instance from scratch.
   *
   * @param name Parameter name
   * @param value Parameter value
   */
  AdminParameter(String name, Object value)
      throws Exception
  {
    // This package-only constructor keeps TYPE_UNDEFINED and does no class check. Such parameters
    // are never range-checked by AdminServer.
    if ((null == name) || (0 == name.length()))
    {
      throw new Exception("invalid name");
    }

    if (null == value)
    {
      throw new Exception("invalid value (null)");
    }

    _name = name;
    _value = value;
  }

  /**
   * Returns the parameter's name.
   *
   * @return Parameter's name
  */
  public String getName()
  {
    return (_name);
  }

  /**
   * Returns the parameter's value.
   *
   * @return Parameter's value
  */
  public Object getValue()
  {
    return (_value);
  }

  /**
   * Returns the parameter's type.
   *
   * @return Parameter's type
  */
  public int getType()
  {
    return (_type);
  }

  /**
   * Returns the parameter's type as a string.
   *
   * @param type Parameter type
   * @return Parameter's type as a string
  */
  public static String getTypeAsString(int type)
  {
    // Codes outside the three defined types, including TYPE_UNDEFINED, map to "undefined type".
    switch (type)
    {
      case TYPE_BOOL:
        return "boolean";
      case TYPE_INT:
        return "integer";
      case TYPE_STRING:
        return "string";
      default:
        return "undefined type";
    }
  }

}
