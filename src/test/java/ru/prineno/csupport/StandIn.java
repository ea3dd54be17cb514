package ru.prineno.csupport;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Server;

/** The stand-in server in a fresh folder, loading the plugin from target/classes through its plugin.yml, as the start command does. */
class StandIn
{
	private final Path folder;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	StandIn(Path folder) throws IOException
	{
		this.folder = folder;
		Files.createDirectories(folder.resolve("plugins/PermissionsEx"));
		Files.writeString(folder.resolve("plugins/PermissionsEx/permissions.yml"), "users:\n"
			+ "  Admin: {prefix: '&c[Admin] ', suffix: '', permissions: [CSupport.Answer, CSupport.read]}\n"
			+ "  Alice: {prefix: '&7', suffix: '&8*'}\n"
			+ "  Mod: {permissions: [CSupport.list, CSupport.read]}\n");
		start();
	}

	void start() throws IOException
	{
		server = new Server(folder.toFile(), new PrintStream(output, true, UTF_8));
		server.load(new File("target/classes"));
	}

	/** Types the lines; returns what was printed meanwhile. */
	String type(String... lines)
	{
		int from = printed().length();
		for (String line : lines)
		{
			server.type(line);
		}
		return printed().substring(from);
	}

	String printed()
	{
		return output.toString(UTF_8);
	}

	void ticks(int count)
	{
		for (int i = 0; i < count; i++)
		{
			server.tick();
		}
	}

	/** The player joins and files a ticket; returns its id. */
	String ticket(String player, String question)
	{
		Matcher id = Pattern.compile("Id: (\\d+)").matcher(type("join " + player, player + " /sup " + question));
		return id.find() ? id.group(1) : null;
	}

	Path config()
	{
		return folder.resolve("plugins/CSupport/config.yml");
	}
}
