/* Stand-in for Bukkit's org.bukkit.Bukkit: the static way to the running stand-in server (org.bukkit.Server). */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
	private static Server server;

	private Bukkit()
	{
	}

	static void setServer(Server running)
	{
		// A later Server just replaces this one; Bukkit's setServer throws on a second.
		server = running;
	}

	public static Server getServer()
	{
		return server;
	}

	public static PluginManager getPluginManager()
	{
		return server.getPluginManager();
	}

	public static CommandSender getConsoleSender()
	{
		return server.getConsoleSender();
	}

	public static Collection<Player> getOnlinePlayers()
	{
		return server.getOnlinePlayers();
	}

	public static Player getPlayer(String name)
	{
		return server.getPlayer(name);
	}
}
