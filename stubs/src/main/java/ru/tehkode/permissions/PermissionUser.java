/* Stand-in for PermissionsEx's ru.tehkode.permissions.PermissionUser: one user's prefix, suffix and permissions
   (names compared ignoring case). */
package ru.tehkode.permissions;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PermissionUser
{
	private final String name;
	private final Map<?, ?> entry;

	public PermissionUser(String name, Map<?, ?> entry)
	{
		this.name = name;
		this.entry = entry;
	}

	public String getName()
	{
		return name;
	}

	public String getPrefix()
	{
		return Objects.toString(entry.get("prefix"), "");
	}

	public String getSuffix()
	{
		return Objects.toString(entry.get("suffix"), "");
	}

	public boolean has(String permission)
	{
		Object permissions = entry.get("permissions");
		// Exact names only; PermissionsEx also honours wildcards, negations and group permissions.
		return permissions instanceof List && ((List<?>) permissions).stream().anyMatch(held -> permission.equalsIgnoreCase(String.valueOf(held)));
	}
}
