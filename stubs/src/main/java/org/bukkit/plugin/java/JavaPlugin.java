/* Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: the base of a plugin that the stand-in server creates from
   its plugin.yml, with its description, its data folder plugins/<name>/ and the config.yml kept there. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private PluginDescriptionFile description;
	private File dataFolder;
	private URL jarConfig;
	private FileConfiguration config;

	public final void init(PluginDescriptionFile description, File dataFolder, URL jarConfig)
	{
		this.description = description;
		this.dataFolder = dataFolder;
		this.jarConfig = jarConfig;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig()
	{
		try
		{
			config = new FileConfiguration(new File(dataFolder, "config.yml"), jarConfig);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save();
		}
		catch (IOException e)
		{
			// A failed save throws here; Bukkit's saveConfig logs the error instead.
			throw new UncheckedIOException(e);
		}
	}
}
