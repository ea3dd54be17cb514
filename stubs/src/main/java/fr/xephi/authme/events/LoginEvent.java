/* Stand-in for AuthMe's fr.xephi.authme.events.LoginEvent: a player has logged in. The stand-in server fires it when
   a player joins. */
package fr.xephi.authme.events;

import org.bukkit.entity.Player;

public class LoginEvent
{
	private final Player player;

	public LoginEvent(Player player)
	{
		this.player = player;
	}

	public Player getPlayer()
	{
		return player;
	}
}
