/* Stand-in for Bukkit's org.bukkit.command.CommandSender. As itself it is the server's console: named CONSOLE,
   holding every permission; what it is sent is printed as it is. */
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender
{
	private final String name;
	private final PrintStream out;

	public CommandSender(String name, PrintStream out)
	{
		this.name = name;
		this.out = out;
	}

	public String getName()
	{
		return name;
	}

	public void sendMessage(String message)
	{
		out.println(message);
	}

	public boolean hasPermission(String permission)
	{
		return true;
	}
}
