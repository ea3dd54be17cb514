/* Stand-in for PermissionsEx's ru.tehkode.permissions.bukkit.PermissionsEx: its users, read from
   plugins/PermissionsEx/permissions.yml in the stand-in server's folder; a user the file does not list has nothing. */
package ru.tehkode.permissions.bukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.PermissionUser;

public final class PermissionsEx
{
	private PermissionsEx()
	{
	}

	public static PermissionUser getUser(String name)
	{
		File file = new File(Bukkit.getServer().getWorldContainer(), "plugins/PermissionsEx/permissions.yml");
		Object user = null;
		if (file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				Object yaml = new Yaml().load(in);
				Object users = yaml instanceof Map ? ((Map<?, ?>) yaml).get("users") : null;
				user = users instanceof Map ? ((Map<?, ?>) users).get(name) : null;
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
		return new PermissionUser(name, user instanceof Map ? (Map<?, ?>) user : Map.of());
	}
}
