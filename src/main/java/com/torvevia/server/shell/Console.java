/*
 * Reads lines from standard input and builds numbered menus over a list of strings or the files in
 * a directory. Robot mode is a static switch shared by every instance. When it is on, each read is
 * framed by <INPUT> and <OUTPUT> marker lines instead of a prompt, and once on it cannot be turned
 * off.
 */
package com.torvevia.server.shell;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class Console
{
	//--------------------------------------------------------------------------------	
	private static boolean robot = false;	
	static void robotMode() { robot=true; }

	//--------------------------------------------------------------------------------	
	public String getLine(String prompt) throws IOException
	{
		if (robot)
		{
			System.out.println("<INPUT>");
			System.out.flush();
		}
		else
		{
			System.out.print(prompt + "> ");
		}

		byte buf[] = new byte[4096];
		// A single read of up to 4096 bytes. Longer input is split across calls, and several lines
		// arriving together come back as one string. The -1 returned at end of stream becomes
		// null.
		int n = System.in.read(buf);
		if (n < 0)
		{
			return null;
		}

		if (robot)
		{
			System.out.println("<OUTPUT>");
			System.out.flush();
		}
		// The bytes are decoded with the platform default charset, and trim removes the trailing
		// line terminator.
		return (new String(buf, 0, n)).trim();
	}
	//--------------------------------------------------------------------------------	
	public int selectFromList(String prompt, String choices[]) throws IOException
	{
		for (int i = 0; i < choices.length; i++)
		{
			System.out.println("[" + (i + 1) + "] " + choices[i]);
		}
		// Input "2" selects index 1. Non-numeric input throws NumberFormatException, and so does
		// end of input, because getLine returns null.
		int choice = Integer.parseInt(getLine(prompt)) - 1;
		// Any number outside 1..length, such as 0, is reported as -1.
		if (choice < 0 || choice >= choices.length)
			choice = -1;
		return choice;
	}
	//--------------------------------------------------------------------------------	
	public File selectFromDirectory(String prompt, File dir) throws IOException
	{
		File files[] = dir.listFiles( new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				// Names starting with a dot are left out of the menu.
				return (!name.startsWith("."));
			}
		});
		
		// listFiles returns null when dir is not a directory or cannot be read.
		if (files == null)
			return null;
		
		String names[] = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getName();
		
		int choice = selectFromList(prompt, names);
		return (choice < 0) ? null : files[choice];
	}
	//--------------------------------------------------------------------------------	
}
