/*
 * Maps command names to InterpreterCommand objects. Commands are registered under their own
 * getName(), and has counts a command as present only while it is enabled.
 */
package com.torvevia.server.shell;

import com.torvevia.server.helpers.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class CommandSet
{
	private static final Logger logger		= Logger.getLogger();
	private HashMap 			m_commands	= new HashMap();

	// ================================================================================
	protected void add(InterpreterCommand cmd)
	{
		String name = cmd.getName();
		// Because has ignores disabled commands, replacing a disabled command gives no warning. In
		// every case the later command replaces the earlier one.
		if (has(name))
		{
			logger.warn(cmd + ": command already defined");
		}
		m_commands.put(name, cmd);
	}

	// ================================================================================
	public boolean has(String name)
	{
		// A disabled command is hidden from has, but get still returns it.
		return (m_commands.containsKey(name) && get(name).isEnabled());
	}

	// ================================================================================
	public InterpreterCommand get(String name)
	{
		return (InterpreterCommand) m_commands.get(name);
	}
	// ================================================================================
	public Iterator getAll()
	{
		// Iteration includes disabled commands, and its order is HashMap order, not sorted.
		return m_commands.values().iterator();
	}

	// ================================================================================
}
