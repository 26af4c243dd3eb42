/*
 * Writes messages to standard error prefixed with their level, as in "WARNING: disk low". Debug
 * messages and stack traces print only while the static debugMode flag is set. getLogger hands out
 * one shared instance, created on its first call.
 */
package com.torvevia.server.helpers;

/**
 *	Logger class. 
 */
public class Logger {

	public static boolean debugMode = false;
	private static Logger rootLogger = null;
	
	private void logMessage(String msgType, String msg)
	{
		System.err.println(msgType + ": " + msg);
	}
	
	public void info(String msg){ logMessage("INFO", msg);}
	public void warn(String msg){ logMessage("WARNING", msg);}
	public void error(String msg){ logMessage("ERROR", msg);}
	
	public void error(Exception e)
	{ 
		logMessage("ERROR", e.getMessage());
		if (debugMode)
			e.printStackTrace();
	}
	
	public void error(String msg, String e)
	{ 
		logMessage("ERROR", msg + ": " + e);		
	}
	
	/**
	 * Produces "ERROR: msg: exceptionMessage" through the two-string overload, then adds the stack
	 * trace only in debug mode.
	 */
	public void error(String msg, Exception e)
	{ 
		error( msg, e.getMessage());
		if (debugMode)
			e.printStackTrace();
	}	
	
	public void debug(String msg){if (debugMode) logMessage("DEBUG", msg);}
	
	public static Logger getLogger()
	{
		if (rootLogger == null)
			rootLogger = new Logger();
		
		return rootLogger;
	}
	
}
