/* Stand-in for Bukkit's org.bukkit.entity.Player: a player of the stand-in server. Its messages are printed with its
   name in front; its permissions come from the PermissionsEx stand-in's file, and an op holds every permission. */
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Player extends CommandSender
{
	private boolean op;

	public Player(String name, PrintStream out)
	{
		super(name, out);
	}

	@Override
	public void sendMessage(String message)
	{
		super.sendMessage("[" + getName() + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission)
	{
		return op || PermissionsEx.getUser(getName()).has(permission);
	}

	public boolean isOp()
	{
		return op;
	}

	public void setOp(boolean op)
	{
		this.op = op;
	}

	public boolean isOnline()
	{
		return Bukkit.getPlayer(getName()) == this;
	}
}
