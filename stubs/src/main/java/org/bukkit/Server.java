/* Stand-in for a Bukkit server (org.bukkit.Server and the program that runs it), not the real one: it loads one plugin
   through its plugin.yml, runs the scheduled tasks 20 ticks a second on its main thread and, between ticks, takes the
   lines typed on standard input (see README.md): join, quit, op, "<player> /<command> [words]", a console command, stop. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import fr.xephi.authme.events.LoginEvent;

public class Server
{
	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private JavaPlugin plugin;
	private boolean running = true;

	public Server(File folder, PrintStream out)
	{
		this.folder = folder;
		this.out = out;
		console = new CommandSender("CONSOLE", out);
		for (Handler handler : logger.getHandlers())
		{
			logger.removeHandler(handler);
		}
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler()
		{
			@Override
			public void publish(LogRecord record)
			{
				out.println("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null)
				{
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		});
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws IOException, InterruptedException
	{
		Server server = new Server(new File("."), System.out);
		server.load(new File(args[0]));
		BlockingQueue<String> typed = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() ->
		{
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in)))
			{
				for (String line = in.readLine(); line != null; line = in.readLine())
				{
					typed.add(line);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			typed.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (server.running)
		{
			server.tick();
			for (String line = typed.poll(); line != null && server.running; line = typed.poll())
			{
				server.type(line);
			}
			Thread.sleep(50);
		}
	}

	/** Loads the plugin jar (or classes folder) through its plugin.yml and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws IOException
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream())
		{
			description = new PluginDescriptionFile(in);
		}
		try
		{
			plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IOException("Cannot create " + description.getMain(), e);
		}
		plugin.init(description, new File(folder, "plugins/" + description.getName()), loader.findResource("config.yml"));
		description.getCommands().forEach((name, options) ->
		{
			Command command = new Command(name, String.valueOf(options.get("usage")));
			commands.put(name.toLowerCase(), command);
			for (String alias : (List<String>) options.getOrDefault("aliases", List.of()))
			{
				commands.put(alias.toLowerCase(), command);
			}
		});
		plugin.onEnable();
	}

	public void tick()
	{
		scheduler.tick();
	}

	/** Takes one typed line, as described at the top. */
	public void type(String line)
	{
		String[] words = line.trim().split(" +", 2);
		String rest = words.length > 1 ? words[1] : "";
		if (words[0].isEmpty())
		{
			return;
		}
		if (words[0].equals("stop"))
		{
			plugin.onDisable();
			running = false;
		}
		else if (words[0].equals("join"))
		{
			Player player = players.computeIfAbsent(rest, name -> new Player(name, out));
			online.put(rest, player);
			// Fires AuthMe's LoginEvent straight on join; real AuthMe fires it after login, and
			// Bukkit's PlayerJoinEvent is not fired here.
			pluginManager.callEvent(new LoginEvent(player));
		}
		else if (words[0].equals("quit"))
		{
			// Only drops the player from the online map; no event is fired, unlike Bukkit, which
			// fires PlayerQuitEvent.
			online.remove(rest);
		}
		else if (words[0].equals("op"))
		{
			players.computeIfAbsent(rest, name -> new Player(name, out)).setOp(true);
		}
		else if (rest.startsWith("/"))
		{
			if (online.containsKey(words[0]))
			{
				dispatch(online.get(words[0]), rest.substring(1));
			}
			else
			{
				out.println(words[0] + " is not online");
			}
		}
		else
		{
			dispatch(console, line.trim());
		}
	}

	private void dispatch(CommandSender sender, String typed)
	{
		String[] words = typed.split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null)
		{
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		try
		{
			if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			{
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		}
		catch (RuntimeException e)
		{
			logger.log(Level.SEVERE, "Unhandled exception executing command '" + typed + "' in plugin " + plugin.getDescription().getName(), e);
		}
	}

	public File getWorldContainer()
	{
		return folder;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public CommandSender getConsoleSender()
	{
		return console;
	}

	public Collection<Player> getOnlinePlayers()
	{
		return online.values();
	}

	public Player getPlayer(String name)
	{
		// Matches the exact name only; Bukkit's getPlayer also matches online players by a name
		// prefix, ignoring case.
		return online.get(name);
	}
}
