/*
 * Runs the command shell. The constructor registers basic commands, which are always looked up,
 * and three mode-specific command sets keyed "admin", "repo" and "plugin"; it then opens a session
 * through SessionInterpreterCommand. executeCommand tokenizes a line, resolves the command,
 * handles built-ins by name and otherwise resets and invokes the command. Mode commands are
 * visible only while logged on. readFromFile and readFromConsole feed lines to executeCommand
 * until it returns false. The current mode is shared state that drives command lookup, help output
 * and the prompt.
 */
package com.torvevia.server.shell;

import com.torvevia.server.admin.AdminServerFactory;
import com.torvevia.server.admin.WebIServerFactory;
import com.torvevia.server.helpers.Logger;
import com.torvevia.server.shell.admin.CreateNewServer;
import com.torvevia.server.shell.admin.CreateNewService;
import com.torvevia.server.shell.admin.ExecuteAllMetrics;
import com.torvevia.server.shell.admin.ExecuteContainerInfo;
import com.torvevia.server.shell.admin.ExecuteContainerList;
import com.torvevia.server.shell.admin.ExecuteDisableAllServers;
import com.torvevia.server.shell.admin.ExecuteDisableServer;
import com.torvevia.server.shell.admin.ExecuteEnableAllServers;
import com.torvevia.server.shell.admin.ExecuteEnableServer;
import com.torvevia.server.shell.admin.ExecuteGetId;
import com.torvevia.server.shell.admin.ExecuteListActualServerParameters;
import com.torvevia.server.shell.admin.ExecuteListServerParameters;
import com.torvevia.server.shell.admin.ExecuteListServers;
import com.torvevia.server.shell.admin.ExecuteListServiceParameters;
import com.torvevia.server.shell.admin.ExecuteListServices;
import com.torvevia.server.shell.admin.ExecuteMetric;
import com.torvevia.server.shell.admin.ExecuteMetricNames;
import com.torvevia.server.shell.admin.ExecutePluginAllMetrics;
import com.torvevia.server.shell.admin.ExecutePluginListActualServerParameters;
import com.torvevia.server.shell.admin.ExecutePluginTests;
import com.torvevia.server.shell.admin.ExecuteRestartServer;
import com.torvevia.server.shell.admin.ExecuteServerInfo;
import com.torvevia.server.shell.admin.ExecuteSetServerParameter;
import com.torvevia.server.shell.admin.ExecuteSetServerUnmanaged;
import com.torvevia.server.shell.admin.ExecuteStartAllServers;
import com.torvevia.server.shell.admin.ExecuteStartServer;
import com.torvevia.server.shell.admin.ExecuteStopAllServers;
import com.torvevia.server.shell.admin.ExecuteStopServer;
import com.torvevia.server.shell.admin.RemoveServer;
import com.torvevia.server.shell.admin.ServerTraceMgmtCommand;
import com.torvevia.server.shell.admin.SessionInfoCommand;
import com.torvevia.server.shell.admin.SessionInfoListCommand;
import com.torvevia.server.shell.repo.ExecuteChangeFolder;
import com.torvevia.server.shell.repo.ExecuteCloneDocument;
import com.torvevia.server.shell.repo.ExecuteCreateFolder;
import com.torvevia.server.shell.repo.ExecuteCurrentFolder;
import com.torvevia.server.shell.repo.ExecuteDeleteDocument;
import com.torvevia.server.shell.repo.ExecuteDeleteFolder;
import com.torvevia.server.shell.repo.ExecuteDescribeDocument;
import com.torvevia.server.shell.repo.ExecuteDescribeDocumentDataProvider;
import com.torvevia.server.shell.repo.ExecuteDescribeFolder;
import com.torvevia.server.shell.repo.ExecuteExport;
import com.torvevia.server.shell.repo.ExecuteImport;
import com.torvevia.server.shell.repo.ExecuteListFolder;
import com.torvevia.server.shell.repo.ExecuteListUniverses;
import com.torvevia.server.shell.session.ExecuteLogoff;
import com.torvevia.server.shell.session.ExecuteLogon;
import com.torvevia.server.shell.session.SessionInterpreterCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class Interpreter
{
	//--------------------------------------------------------------------------------
	private static final Logger	logger		= Logger.getLogger();

	//--------------------------------------------------------------------------------
	private String				m_mode		= "admin";
	/**
	 * These are checked before the mode commands, so a basic command shadows a mode command with
	 * the same name.
	 */
	private CommandSet 			m_basicCmds = new CommandSet();
	/**
	 * Maps a mode name to its CommandSet. getCommand and printHelp use m_mode as the key without a
	 * null check, so m_mode must always be a registered key; executeCommand only ever sets it to
	 * these three.
	 */
	private HashMap 			m_modeCmds	= new HashMap();

	//--------------------------------------------------------------------------------
	public Interpreter()
	{
		// These built-ins have no behaviour of their own: executeCommand recognises them by name
		// and never calls invoke on them.
		m_basicCmds.add(new InterpreterCommand("help", "[COMMAND]",
				"print help", 0, 1));
		m_basicCmds.add(new InterpreterCommand("quit", null, "exit", 0, 0));
		m_basicCmds.add(new InterpreterCommand("admin", null,
				"switch to admin mode", 0, 0));
		m_basicCmds.add(new InterpreterCommand("repo", null,
				"switch to repository browser mode", 0, 0));
		m_basicCmds.add(new InterpreterCommand("plugin", null,
				"switch to WebI plugin mode", 0, 0));
		m_basicCmds
				.add(new InterpreterCommand(
						"results",
						null,
						"list of saved results, usable as command arguments",
						0, 0));

		// Logon and logoff are basic commands, so they can be reached before logging on, while
		// mode commands are still hidden.
		m_basicCmds.add(new ExecuteLogon());
		m_basicCmds.add(new ExecuteLogoff());
		
		//------------
		// build admin mode commands
		//------------
		{
			CommandSet adminCmds = new CommandSet();
			// One factory instance is shared by every admin command that takes one.
			AdminServerFactory serverFactory = new AdminServerFactory();
	
			m_modeCmds.put("admin", adminCmds);
			adminCmds.add(new ExecuteListServers());
			adminCmds.add(new ExecuteServerInfo());
			adminCmds.add(new ExecuteDisableAllServers());
			adminCmds.add(new ExecuteDisableServer());
			adminCmds.add(new ExecuteEnableAllServers());
			adminCmds.add(new ExecuteEnableServer());
			adminCmds.add(new ExecuteListServices());
			adminCmds.add(new ExecuteRestartServer());
			adminCmds.add(new ExecuteSetServerUnmanaged());
			adminCmds.add(new ExecuteStartAllServers());
			adminCmds.add(new ExecuteStartServer());
			adminCmds.add(new ExecuteStopAllServers());
			adminCmds.add(new ExecuteStopServer());
	
			adminCmds.add(new ExecuteListServiceParameters());
			adminCmds.add(new ExecuteMetric(serverFactory));
			adminCmds.add(new ExecuteAllMetrics(serverFactory));
			adminCmds.add(new ExecuteMetricNames(serverFactory));
			adminCmds.add(new ExecuteListActualServerParameters(serverFactory));
			adminCmds.add(new ExecuteListServerParameters(serverFactory));
			adminCmds.add(new ExecuteSetServerParameter(serverFactory));
	
			adminCmds.add(new  SessionInfoListCommand());
			adminCmds.add(new  SessionInfoCommand());
			
			adminCmds.add(new  ServerTraceMgmtCommand());
			
			adminCmds.add(new  CreateNewServer());
			adminCmds.add(new  ExecuteContainerList());
			adminCmds.add(new  ExecuteContainerInfo());
			adminCmds.add(new  RemoveServer());
			adminCmds.add(new  CreateNewService());
			adminCmds.add(new  ExecuteGetId());
		}

		//------------
		// build repository/browser mode commands
		//------------
		{
			CommandSet repoCmds = new CommandSet();
	
			m_modeCmds.put("repo", repoCmds);
			repoCmds.add(new ExecuteCurrentFolder());
			repoCmds.add(new ExecuteChangeFolder());
			repoCmds.add(new ExecuteDescribeDocument());
			repoCmds.add(new ExecuteDescribeDocumentDataProvider());
			repoCmds.add(new ExecuteDeleteDocument());
	
			repoCmds.add(new ExecuteDescribeFolder());
			repoCmds.add(new ExecuteCreateFolder());
			repoCmds.add(new ExecuteDeleteFolder());
	
			repoCmds.add(new ExecuteCloneDocument());
	
			repoCmds.add(new ExecuteExport());
			repoCmds.add(new ExecuteImport());
			repoCmds.add(new ExecuteListFolder());
			
			repoCmds.add(new ExecuteListUniverses());
		}
		
		//------------
		// build plugin mode commands
		//------------
		{
			CommandSet pluginCmds = new CommandSet();
			WebIServerFactory webiServerFactory = new WebIServerFactory();
	
			m_modeCmds.put("plugin", pluginCmds);
			// The same metric and parameter command classes as in admin mode, built here with the
			// WebI factory instead.
			pluginCmds.add(new ExecuteMetric(webiServerFactory));
			pluginCmds.add(new ExecutePluginAllMetrics(webiServerFactory));
			pluginCmds.add(new ExecuteMetricNames(webiServerFactory));
			pluginCmds.add(new ExecutePluginListActualServerParameters(webiServerFactory));
			pluginCmds.add(new ExecuteListServerParameters(webiServerFactory));
			pluginCmds.add(new ExecuteSetServerParameter(webiServerFactory));
			pluginCmds.add(new ExecutePluginTests());
		}
		// Opening the session in the constructor means callers must call close() to end it.
		SessionInterpreterCommand.openSession();

	}
	//--------------------------------------------------------------------------------
	public void close() throws Exception
	{
		SessionInterpreterCommand.closeSession();
	}
	//--------------------------------------------------------------------------------
	protected TreeSet sortedKeys(HashMap m)
	{
		// The TreeSet sorts mode names naturally, so the HTML help lists its sections in the order
		// admin, plugin, repo.
		TreeSet ts = new TreeSet();
		ts.addAll(m.keySet());
		return ts;
	}
	//--------------------------------------------------------------------------------
	protected InterpreterCommand getCommand(String name, boolean withModeCommands)
	{
		// check base commands
		if (m_basicCmds.has(name))
		{
			return m_basicCmds.get(name);
		}

		// Mode commands are searched only when withModeCommands is true, and basic commands shadow
		// mode commands of the same name.
		if (withModeCommands)
		{
			CommandSet cmds = (CommandSet) m_modeCmds.get(m_mode);
			// Relies on m_mode always being a key of m_modeCmds; otherwise cmds is null.
			if (cmds.has(name))
			{
				return cmds.get(name);
			}
		}
		return null;
	}
	//--------------------------------------------------------------------------------
	protected void printHelp(CommandSet cmds)
	{
		Iterator it = cmds.getAll();
		while (it.hasNext())
		{
			InterpreterCommand cmd = (InterpreterCommand) it.next();
			if (cmd.isEnabled())
			{
				System.out.println();
				cmd.printHelp(false);
			}
		}
	}
	//--------------------------------------------------------------------------------
	protected void printHelp(CommandLine cl)
	{
		// With no argument, mode commands are listed only while logged on, matching what
		// executeCommand will accept.
		if (cl.size() == 0)
		{
			printHelp(m_basicCmds);
			if (SessionInterpreterCommand.isLogged())
			{
				printHelp((CommandSet) m_modeCmds.get(m_mode));
			}
		}
		else
		{
			String cmdName = cl.getString(0);

			// parameterized help
			InterpreterCommand cmd = getCommand(cmdName, true);
			if (cmd != null)
			{
				cmd.printHelp(true);

				if (!cmd.isEnabled())
				{
					logger.warn("This command is disabled");
				}
			}
			else
			{
				logger.error(cmdName + ": unknown command");
			}
		}
	}
	//--------------------------------------------------------------------------------
	protected void writeCommandsHtmlHelp(PrintWriter pw, String title,
			CommandSet cmds)
	{
		// Unlike printHelp, this writes every command, disabled ones included.
		pw.println("<h2>" + title + "</h2>");
		Iterator it = cmds.getAll();
		while (it.hasNext())
		{
			((InterpreterCommand) it.next()).writeHtmlHelp(pw);
		}
	}
	//--------------------------------------------------------------------------------
	public void writeHtmlHelp(File template, File output) throws Exception,
			FileNotFoundException
	{
		BufferedReader reader = null;
		PrintWriter writer = null;
		try
		{
			String HTML_TEMPLATE_PLACEHOLDER_BEGIN = "<!-- BEGIN COMMANDS DESCRIPTION PLACEHOLDER / DO NOT REMOVE -->";
			String HTML_TEMPLATE_PLACEHOLDER_END = "<!-- END   COMMANDS DESCRIPTION PLACEHOLDER / DO NOT REMOVE -->";

			boolean placeholder = false;
			String line = null;

			reader = new BufferedReader(new FileReader(template));
			writer = new PrintWriter(new FileOutputStream(output));

			// Lines before the begin marker are copied, lines between the markers are dropped, and
			// reading stops at the end marker. Each marker must match a whole line exactly, with
			// no extra whitespace.
			while ((line = reader.readLine()) != null)
			{
				if (line.equals(HTML_TEMPLATE_PLACEHOLDER_BEGIN))
				{
					placeholder = true;
					continue;
				}
				if (line.equals(HTML_TEMPLATE_PLACEHOLDER_END))
				{
					break;
				}
				else
				{
					if (!placeholder)
					{
						writer.println(line);
					}
				}
			}

			// A null line means the end marker was never found. The output written so far is still
			// closed by the finally block.
			if (line == null)
			{
				throw new Exception(template.getName()
						+ ": invalid template file");
			}

			// The generated help takes the place of the placeholder block: first the basic
			// commands, then one section for each mode.
			writeCommandsHtmlHelp(writer, "Basic commands", m_basicCmds);

			Iterator it = sortedKeys(m_modeCmds).iterator();
			while (it.hasNext())
			{
				String mode = (String) it.next();
				writeCommandsHtmlHelp(writer,
						"Commands for mode <em>" + mode + "</em>",
						(CommandSet) m_modeCmds.get(mode));
			}

			// Whatever follows the end marker in the template is copied unchanged.
			while ((line = reader.readLine()) != null)
			{
				writer.println(line);
			}
		}
		finally
		{
			if (reader != null)
				reader.close();
			if (writer != null)
				writer.close();
		}
	}
	//--------------------------------------------------------------------------------
	public boolean executeCommand(String s, boolean console) throws Exception
	{
		boolean keepGoing = true;

		// Blank or whitespace-only lines succeed without doing anything.
		s = s.trim();
		if (s.length() == 0)
		{
			return true;
		}

		Tokenizer tokenizer = new Tokenizer(s);
		String cmdName = tokenizer.nextToken();

		// Mode commands are searched only while a session is logged on; otherwise only basic
		// commands resolve.
		InterpreterCommand cmd = getCommand(cmdName,
				SessionInterpreterCommand.isLogged());
		if (cmd == null)
		{
			// An unknown command is logged but still returns true, so a script carries on past it.
			logger.error(cmdName + ": unknown command");
		}
		else
		{
			try
			{
				// Arguments are parsed before dispatch, so argument errors in built-ins also land
				// in the catch below.
				CommandLine cl = cmd.parseArgs(tokenizer);
				// execute command
				if (cmdName.equals("help"))
					printHelp(cl);
				else if (cmdName.equals("quit"))
				{
					// Returning false stops both readFromFile and readFromConsole.
					keepGoing = false;
				}
				else if (cmdName.equals("admin"))
					m_mode = "admin";
				else if (cmdName.equals("repo"))
					m_mode = "repo";
				else if (cmdName.equals("plugin"))
					m_mode = "plugin";
				else if (cmdName.equals("results"))
					InterpreterCommand.printSavedResults();
				else
				{
					// reset runs before every invoke, clearing whatever the command kept from its
					// previous run.
					cmd.reset();
					cmd.invoke(cl);
				}
			}
			catch (Exception e)
			{
				logger.error(cmdName, e);

				// on error, only an interactive console keeps going
				keepGoing = console;
			}
		}
		return keepGoing;
	}
	//--------------------------------------------------------------------------------
	public void readFromFile(String fn)
	{
		String line = null;
		try
		{
			BufferedReader stream = new BufferedReader(new FileReader(
					new File(fn)));

			try
			{
				while ((line = stream.readLine()) != null)
				{
					// Only a '#' in the first column marks a comment. An indented "#" line reaches
					// executeCommand and is reported as an unknown command.
					if (line.length() > 0 && line.charAt(0) != '#')
					{
						System.out.println("> " + line);

						// Passing console=false makes the first failing command end the script, as
						// quit does.
						if (!executeCommand(line, false))
						{
							break;
						}
					}
				}
			}
			finally
			{
				// The inner finally closes the file even when a command throws.
				stream.close();
			}
		}
		catch (java.io.FileNotFoundException e)
		{
			// A missing file is only logged; any other error or Throwable is printed as a stack
			// trace.
			logger.error(fn + ": file not found");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	//--------------------------------------------------------------------------------
	public void readFromConsole()
	{
		Console console = new Console();

		try
		{
			String line;
			// The prompt shows the mode and the session prompt. The loop ends at end of input or
			// on quit, while command errors keep it running because console is true.
			while ((line = console.getLine("[" + m_mode + "] "
					+ SessionInterpreterCommand.getPrompt())) != null
					&& executeCommand(line, true))
				;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
	//--------------------------------------------------------------------------------
}
