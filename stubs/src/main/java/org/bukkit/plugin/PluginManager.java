/* Stand-in for Bukkit's org.bukkit.plugin.PluginManager: registers listeners and calls their @EventHandler methods
   with each event of their parameter's type that the stand-in server fires. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<Object[]> handlers = new ArrayList<>(); // { listener, method }

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		// Finds only public handlers and ignores the plugin argument; Bukkit also takes the
		// listener's non-public handlers.
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
			{
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	public void callEvent(Object event)
	{
		for (Object[] handler : handlers)
		{
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event))
			{
				try
				{
					method.invoke(handler[0], event);
				}
				catch (InvocationTargetException | IllegalAccessException e)
				{
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), cause);
				}
			}
		}
	}
}
