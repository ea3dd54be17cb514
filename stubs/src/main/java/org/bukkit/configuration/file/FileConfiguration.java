/* Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: a plugin's config.yml, kept as YAML with
   SnakeYAML, on dotted paths. Defaults come from addDefault and from the plugin jar's own config.yml. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, URL jarConfig) throws IOException
	{
		this.file = file;
		values = read(file.exists() ? file.toURI().toURL() : null);
		defaults = read(jarConfig);
	}

	private static Map<String, Object> read(URL url) throws IOException
	{
		if (url == null)
		{
			return new LinkedHashMap<>();
		}
		try (InputStream in = url.openStream())
		{
			// Malformed YAML throws SnakeYAML's exception from here; Bukkit's loader logs the
			// error and goes on with an empty configuration.
			return withStringKeys(new Yaml().load(in));
		}
	}

	private static Map<String, Object> withStringKeys(Object yaml) // keys read back are strings, ticket ids too
	{
		Map<String, Object> map = new LinkedHashMap<>();
		if (yaml instanceof Map)
		{
			((Map<?, ?>) yaml).forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map ? withStringKeys(value) : value));
		}
		return map;
	}

	public Object get(String path)
	{
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Map<String, Object> map, String path)
	{
		Object value = map;
		for (String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> map, String path, Object value)
	{
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
		{
			if (!(map.get(keys[i]) instanceof Map))
			{
				map.put(keys[i], new LinkedHashMap<String, Object>());
			}
			map = (Map<String, Object>) map.get(keys[i]);
		}
		if (value == null)
		{
			map.remove(keys[keys.length - 1]);
		}
		else
		{
			map.put(keys[keys.length - 1], value);
		}
	}

	public String getString(String path)
	{
		return getString(path, null);
	}

	public String getString(String path, String fallback)
	{
		Object value = get(path);
		return value != null ? value.toString() : fallback;
	}

	public int getInt(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path)
	{
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public void set(String path, Object value)
	{
		put(values, path, value);
	}

	public void addDefault(String path, Object value)
	{
		put(defaults, path, value);
	}

	public FileConfiguration options()
	{
		return this;
	}

	public FileConfiguration copyDefaults(boolean copy)
	{
		copyDefaults = copy;
		return this;
	}

	public void save() throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath()))
		{
			new Yaml(options).dump(copyDefaults ? merge(defaults, values) : values, out);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values)
	{
		Map<String, Object> map = new LinkedHashMap<>(defaults);
		values.forEach((key, value) -> map.merge(key, value, (fallback, set) -> fallback instanceof Map && set instanceof Map ? merge((Map<String, Object>) fallback, (Map<String, Object>) set) : set));
		return map;
	}
}
