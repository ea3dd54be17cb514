/* Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection: a section of a configuration, by its keys. */
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection
{
	private final Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map)
	{
		this.map = map;
	}

	public Set<String> getKeys(boolean deep) // the section's own keys, in their order (the plugin asks for no deeper ones)
	{
		return new LinkedHashSet<>(map.keySet());
	}
}
