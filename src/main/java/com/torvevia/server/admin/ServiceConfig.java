/*
 * Loads service property definitions from an XML file into a list of typed Property objects. The
 * constructor only stores the path; parse reads the file, takes the first properties element and
 * passes each property element to processPropertyNode. That method builds a Property from the
 * element's name and type, fills in its value, description, default, valid ranges and valid
 * values, and appends it to the shared list. Every value is parsed with the property's type code
 * and checked against it, so an unparsable or mismatched entry makes parse throw. getProperties
 * exposes that same list, which stays empty until parse runs.
 */
package com.torvevia.server.admin;

import java.io.FileInputStream;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	Represents the Service configuration parameters. 
 */
public class ServiceConfig {

	
	/**
	 * Element and attribute names read by parse and processPropertyNode: property elements carry
	 * name and type attributes plus optional value, default_value, description, valid_ranges and
	 * valid_values children.
	 */
	private static final String SERVICE_CONFIG_TAG = "service_config";
	private static final String PROPERTIES_TAG = "properties";
	private static final String PROPERTY_TAG = "property";
	private static final String VALUE_TAG = "value";
	private static final String DEFAULT_VALUE_TAG = "default_value";
	private static final String VALID_VALUES_TAG = "valid_values";
	private static final String VALID_VALUE_TAG = "valid_value";
	
	private static final String VALID_RANGES_TAG    = "valid_ranges";
	private static final String VALID_RANGE_TAG     = "valid_range";
	private static final String MIN_VALUE_TAG = "min_value";
	private static final String MAX_VALUE_TAG = "max_value";
	
	private static final String DESCRIPTION_TAG = "description";
	
	private static final String NAME_ATTR = "name";
	private static final String TYPE_ATTR = "type";
	private static final String LOCALE_ATTR = "locale";
	
	private String _cfgPath = null;
	/**
	 * The list that parse appends to; getProperties returns this same Vector, so callers see
	 * anything added later.
	 */
	private Collection _properties = null; 
	
	public ServiceConfig(String cfgPath)
	{
		_cfgPath = cfgPath;
		_properties = new Vector();
	}
	
	public String getConfigPath()
    {
        return _cfgPath;
    }

    public Collection getProperties()
    {
        return _properties;
    }    

	/**
	 * Reads the whole file at _cfgPath and appends one Property per property element; calling it
	 * twice appends duplicates. The input stream is closed once the XML is read. A missing file,
	 * malformed XML or a value that fails to parse ends the call with an exception, leaving any
	 * properties added before it in place.
	 */
	public void parse() throws Exception
	{
		// Opened before any parser setup, so a missing or unreadable path throws
		// FileNotFoundException before anything else happens.
		FileInputStream xmlSource =  new FileInputStream(_cfgPath);
		
		DocumentBuilderFactory docBuilderFactory = 
			DocumentBuilderFactory.newInstance();
		//do not resolve external entities from the configuration file
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc;
		try {
			doc = docBuilder.parse(xmlSource);
		} finally {
			xmlSource.close();
		}
		
		Element service_cfg_element = doc.getDocumentElement();
		
		//get properties 
		NodeList nl_properties_tag = service_cfg_element.getElementsByTagName(PROPERTIES_TAG);
		// A document with no properties element is not an error; the list is left as it was.
		if (nl_properties_tag.getLength() == 0)
			return;
		// Only the first properties element in document order is read, and its property elements
		// are matched at any depth below it.
		Element properties_tag = (Element) nl_properties_tag.item(0);
		
		//get all property nodes
		NodeList nl_prop_tags = properties_tag.getElementsByTagName(PROPERTY_TAG);
		for (int i = 0; i < nl_prop_tags.getLength(); i++)
		{
			Element prop_element = (Element) nl_prop_tags.item(i);
			processPropertyNode(prop_element);
		}
	}
	
	private void processPropertyNode(Element prop_element) throws Exception
	{
		String prop_name = prop_element.getAttribute(NAME_ATTR);
		String prop_type_str = prop_element.getAttribute(TYPE_ATTR);
		// getAttribute yields an empty string when the attribute is absent, so a missing or
		// unknown type maps to UNDEFINED_TYPE. Such a property is still added if it has no value,
		// default, range or valid-value entries, because parseValue returns null for that type and
		// null fails every type check.
		int prop_type = Property.convertType(prop_type_str);
		Property property = new Property( prop_type, prop_name);
		
		//get current value 
		NodeList nl_value_tag = prop_element.getElementsByTagName(VALUE_TAG);
		// Requires exactly one value element anywhere below the property; with none or with
		// several, the value stays null. The description, default_value, valid_ranges and
		// valid_values lookups below follow the same exactly-one rule.
		if(nl_value_tag.getLength() == 1)
		{
			Node value_tag =  nl_value_tag.item(0);
			// The text is passed on untrimmed, so for an int property <value> 8080 </value> makes
			// Integer.parseInt throw NumberFormatException.
			String value_str = value_tag.getTextContent();
			Object value = Property.parseValue(value_str, property.getType());
			property.setValue(value);
		}
		
		//get property description 
		NodeList nl_description_tag = prop_element.getElementsByTagName(DESCRIPTION_TAG);		
                if(nl_description_tag.getLength() == 1)
                {
                    Element description_tag =  (Element) nl_description_tag.item(0);
                    // When the locale attribute is absent this is an empty string, and new
                    // Locale("") then replaces the ENGLISH default.
                    String locale_str = description_tag.getAttribute(LOCALE_ATTR);					
                    property.setDescription(description_tag.getTextContent(),
                    		new Locale(locale_str) );
                }

					
		//get default value
		NodeList nl_default_value_tag = prop_element.getElementsByTagName(DEFAULT_VALUE_TAG);
		if(nl_default_value_tag.getLength() == 1)
		{
			Node default_value_tag =  nl_default_value_tag.item(0);
			String value_str = default_value_tag.getTextContent();
			Object value = Property.parseValue(value_str, property.getType());
			property.setDefaultValue(value);
		}
		
        
        //get valid ranges
        NodeList nl_valid_ranges_tag = prop_element.getElementsByTagName(VALID_RANGES_TAG);
        if(nl_valid_ranges_tag.getLength() == 1)
        {
        	Element valid_ranges_tag =  (Element)nl_valid_ranges_tag.item(0);
        	NodeList nl_valid_ranges_l = 
        		valid_ranges_tag.getElementsByTagName(VALID_RANGE_TAG);
        	
        	// Each valid_range element at any depth below valid_ranges becomes one ValidRange,
        	// added in document order.
        	for (int i = 0; i < nl_valid_ranges_l.getLength(); i++)
        	{
        		Element valid_range_element = (Element)nl_valid_ranges_l.item(i);
        		processValidRangeNode( valid_range_element, property);
        	}
        }

		
		//get valid value
		NodeList nl_valid_values_tag = prop_element.getElementsByTagName(VALID_VALUES_TAG);
		if(nl_valid_values_tag.getLength() == 1)
		{
			Element valid_values_tag =  (Element)nl_valid_values_tag.item(0);
			NodeList nl_valid_value_l = valid_values_tag.getElementsByTagName(VALID_VALUE_TAG);
			
			for (int i = 0 ; i < nl_valid_value_l.getLength(); i++)
			{
				Node valid_value_tag= nl_valid_value_l.item(i);
				String value_str = valid_value_tag.getTextContent();
				Object value = Property.parseValue(value_str, property.getType());
				property.addValidValue(value);
			}
		}
		
		//if there were some errors before this point,
		//then it will not arrive here 
		_properties.add(property);
	}
	
	/**
	 * Parses the first min_value and first max_value below the range using the property's type,
	 * then lets addValidRange reject bounds of the wrong type. For example, an int property with
	 * min 1 and max 10 gets a range holding Integer 1 and Integer 10.
	 */
	private void processValidRangeNode(Element vr_element, Property p)
		throws Exception
	{
		NodeList nl_min_value_tag = vr_element.getElementsByTagName(MIN_VALUE_TAG);
		Element min_value_tag = (Element) nl_min_value_tag.item(0);
		Object minv = Property.parseValue(min_value_tag.getTextContent(), p.getType());
		
		NodeList nl_max_value_tag = vr_element.getElementsByTagName(MAX_VALUE_TAG);
		Element max_value_tag = (Element) nl_max_value_tag.item(0);
		Object maxv = Property.parseValue(max_value_tag.getTextContent(), p.getType());
		ValidRange vr = new ValidRange(minv, maxv);
		
		p.addValidRange(vr);
	}
	
        /**
         * A non-static inner class, so it is created through an enclosing ServiceConfig instance,
         * as processValidRangeNode does.
         */
        public class ValidRange
        {
            private Object _minValue = null;
            private Object _maxValue = null;
            
            public ValidRange(Object minv, Object maxv)
            {
                _minValue = minv;
                _maxValue = maxv;
            }
            
            public Object getMinValue() { return _minValue; }
            public Object getMaxValue() { return _maxValue; }
            
            /**
             * True only if both bounds are instances of the class for the given type code; a null
             * bound fails.
             */
            public boolean isTypeValid(int type) throws Exception
            {
                return (Property.checkValueType(getMinValue(), type) && 
                                Property.checkValueType(getMaxValue(), type));
            }
        }
        
	public static class Property{

		/**
		 * Type codes returned by convertType; checkValueType and parseValue treat any other int
		 * the same as UNDEFINED_TYPE.
		 */
		public static final int UNDEFINED_TYPE = 0;
		public static final int INT_TYPE = 1;
		public static final int STRING_TYPE = 2;
		public static final int BOOL_TYPE = 3;		
		public static final int DOUBLE_TYPE = 4;
		public static final int DATE_TYPE   = 5;
		
		private String _name = null;
		private Object _value = null;
		private Object _defaultValue = null;
		private int _type  = UNDEFINED_TYPE;
        private Collection _validValues = null;
        private Collection _validRanges = null;
        /**
         * Stays ENGLISH, with empty text, until setDescription replaces both together.
         */
        private Locale _descLocale = Locale.ENGLISH;
        /** this description should be in English by default */
        private String _description = "";
        
		public Property(int type, String name)
		{
			_name = name; 
			_type = type;
			_validValues = new Vector();
            _validRanges = new Vector();
		}
		
		public String getName() {return _name;}
		public int getType() {return _type;}
        
        public void setDescription(String descText, Locale locale)
        {
            _description = descText;
            _descLocale = locale;
        }
        
        public Locale getDescriptionLocale() { return _descLocale; }
        
        public String getDescription() { return _description; }

        
        /**
         * Tests instanceof against exactly one class per code, so Integer 5 fails DOUBLE_TYPE.
         * Null fails every type, and UNDEFINED_TYPE or an unknown code always fails.
         */
        public static boolean checkValueType(Object value, int type) 
                throws Exception
        {
            boolean isTypeOK = false;
            
            switch(type)
            {
                case INT_TYPE:
                    if (value instanceof Integer)
                        isTypeOK = true;
                    break;
                case STRING_TYPE:
                    if (value instanceof String)
                        isTypeOK = true;
                    break;
                case BOOL_TYPE:
                    if (value instanceof Boolean)
                        isTypeOK = true;
                    break;
                case DOUBLE_TYPE:
                    if (value instanceof Double)
                        isTypeOK = true;
                    break;
                case DATE_TYPE:
                    if (value instanceof Date)
                        isTypeOK = true;
                    break;
                default:
                    isTypeOK = false;
                    break;
            }
            return isTypeOK;
        }
        
		/**
		 * On a mismatch it throws and keeps the previous value. setDefaultValue and addValidValue
		 * below apply the same check before storing.
		 */
		public void setValue(Object value) throws Exception
		{
			if (!checkValueType(value, _type))
				throw new Exception("parameter type mismatch with the input value");
		
			_value = value;
		}
		public Object getValue(){return _value;}
		
		public void setDefaultValue(Object value) throws Exception
		{
			if (!checkValueType(value, _type))
				throw new Exception("parameter type mismatch with the input value");
			
			_defaultValue = value;
		}
		public Object getDefaultValue(){return _defaultValue;}	
		
		public void addValidValue(Object value) throws Exception
		{
			if (!checkValueType(value, _type))
				throw new Exception("parameter value type mismatch");

			_validValues.add(value);
		}
		public Collection getValidValues(){return _validValues;}
	
        /**
         * Adds a valid range after checking that both bounds match
         * the type of this property.
         */
        public void addValidRange(ValidRange range) throws Exception
        {
            // A rejected range is not added, and ranges already stored stay as they are.
            if (!range.isTypeValid(_type))
                throw new Exception("parameter value type mismatch");
            
            _validRanges.add(range);
        }
        public Collection getValidRanges() { return _validRanges; }
        
		/**
		 * Matching ignores case, so "Bool" gives BOOL_TYPE (3); anything else, including an empty
		 * string, gives UNDEFINED_TYPE (0).
		 */
		public static int convertType(String value)
		{
			if (value.equalsIgnoreCase("int"))
				return INT_TYPE;
			if (value.equalsIgnoreCase("string"))
				return STRING_TYPE;
			if (value.equalsIgnoreCase("bool"))
				return BOOL_TYPE;			
			if (value.equalsIgnoreCase("double"))
				return DOUBLE_TYPE;
			if (value.equalsIgnoreCase("date"))
				return DATE_TYPE;
			
			return UNDEFINED_TYPE;
		}		
		
		public static Object parseValue( String value, int type)
			throws Exception
		{
			switch(type)
			{
				case INT_TYPE:
					// Throws NumberFormatException for non-numeric text, surrounding whitespace
					// included.
					return new Integer(Integer.parseInt(value));
				
				case STRING_TYPE:
					return value;
					
				case BOOL_TYPE:
					// Boolean.valueOf is true only for "true" in any case, so "yes" or "1" yields
					// false rather than an error.
					return Boolean.valueOf(value);
				case DOUBLE_TYPE:
					return new Double(Double.parseDouble(value));
				case DATE_TYPE:
					// Date(String) throws IllegalArgumentException when the text cannot be parsed.
					return new Date(value);
			}
			// Reached for UNDEFINED_TYPE or an unknown code; the null result then fails any later
			// type check.
			return null;
		}
	}
	
	
}
