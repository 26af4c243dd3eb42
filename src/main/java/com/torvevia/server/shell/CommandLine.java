/*
 * Holds one parsed command: positional string arguments in the order they were added, plus named
 * options in a map. The type of an option's value depends on its setter: Boolean for flags,
 * String, or Integer. Each getter casts to one of those types, so reading an option through the
 * wrong getter throws ClassCastException. splitString is a standalone helper for breaking a line
 * into tokens.
 */
package com.torvevia.server.shell;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class CommandLine
{
	private String 		m_name;
	private Vector 		m_args;
	private HashMap 	m_options;

	// --------------------------------------------------------------------------------
	public CommandLine(String name)
	{
		super();
		
		m_name = name;
		m_args = new Vector();
		m_options = new HashMap();
	}

	// --------------------------------------------------------------------------------
	public boolean hasOption(String name)
	{
		return m_options.containsKey(name);
	}
	// --------------------------------------------------------------------------------
	public void setBooleanOption(String name)
	{
		// A flag is stored as Boolean true and is meant to be tested with hasOption. Reading it
		// with getStringOption or getIntegerOption fails on the cast.
		m_options.put(name, new Boolean(true));
	}
	// --------------------------------------------------------------------------------
	public String getStringOption(String name)
	{
		// Returns null when the option is absent, and throws ClassCastException when the value was
		// stored as a flag or an integer.
		return (String)m_options.get(name);
	}
	// --------------------------------------------------------------------------------
	public String getStringOption(String name, String def)
	{
		// The default is used only when the key is absent. An option set explicitly to null still
		// returns null here.
		return hasOption(name) ? getStringOption(name) : def;
	}
	// --------------------------------------------------------------------------------
	public void setStringOption(String name, String val)
	{
		m_options.put(name, val);
	}
	// --------------------------------------------------------------------------------
	public int getIntegerOption(String name)
	{
		// Integer options are stored as an Integer by setIntegerOption.
		return ((Integer)m_options.get(name)).intValue();
	}
	// --------------------------------------------------------------------------------
	public int getIntegerOption(String name, int def)
	{
		// The default is used only when the key is absent, so a present value that is not an
		// Integer still throws.
		return hasOption(name) ? getIntegerOption(name) : def;
	}
	// --------------------------------------------------------------------------------
	public void setIntegerOption(String name, int val)
	{
		m_options.put(name, new Integer(val));
	}
	// --------------------------------------------------------------------------------
	public void setIntegerOption(String name, String val)
	{
		// The text is parsed when the option is set, so "42" is stored as 42, while "abc" throws
		// NumberFormatException here rather than when the option is read.
		m_options.put(name, new Integer(val));
	}
	// --------------------------------------------------------------------------------
	public static Vector splitString(String line, String sep)
	{
		Vector v= new Vector();
		// Each character of sep is a separate delimiter, and runs of delimiters produce no empty
		// tokens; for example, "a,,b" with "," gives [a, b].
		StringTokenizer tok= new StringTokenizer(line, sep);
		while (tok.hasMoreTokens())
		{
			v.add(tok.nextToken());
		}
		return v;
	}
	// --------------------------------------------------------------------------------
	public int size()
	{
		return m_args.size();
	}
	// --------------------------------------------------------------------------------
	public String getString(int i)
	{
		// An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
		return (String) m_args.get(i);
	}
	// --------------------------------------------------------------------------------
	public int getInteger(int i)
	{
		// The argument is parsed on every call, and a non-numeric argument throws
		// NumberFormatException.
		return Integer.parseInt( (String) m_args.get(i));
	}
	// --------------------------------------------------------------------------------
	public void addString(String value)
	{
		m_args.add(value);
	}
	// --------------------------------------------------------------------------------
	public Iterator iterator()
	{
		return m_args.iterator();
	}

	// --------------------------------------------------------------------------------

}
