/* Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler: repeating tasks, run by the stand-in server's ticks
   (20 a second) on its main thread. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private final List<Runnable> tasks = new ArrayList<>();
	private final List<long[]> times = new ArrayList<>(); // { next tick, period } of each task
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
	{
		tasks.add(task);
		times.add(new long[] { tick + Math.max(delay, 1), Math.max(period, 1) });
		return tasks.size();
	}

	public void tick()
	{
		tick++;
		for (int i = 0; i < tasks.size(); i++)
		{
			long[] time = times.get(i);
			if (time[0] <= tick)
			{
				time[0] += time[1];
				try
				{
					tasks.get(i).run();
				}
				catch (RuntimeException e)
				{
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Task #" + (i + 1) + " threw an exception", e);
				}
			}
		}
	}
}
