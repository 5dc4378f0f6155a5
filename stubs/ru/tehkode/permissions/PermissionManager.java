// PermissionsEx stand-in.
package ru.tehkode.permissions;

import java.util.*;

public class PermissionManager {

	private final Map<String, PermissionUser> users = new HashMap<>();
	private final Map<String, PermissionGroup> groups = new LinkedHashMap<>();

	public PermissionUser getUser(String name) {
		return users.computeIfAbsent(name, key -> new PermissionUser(this));
	}

	// Creates the group the first time it is asked for.
	public PermissionGroup getGroup(String name) {
		return groups.computeIfAbsent(name, PermissionGroup::new);
	}

	public List<PermissionGroup> getGroupList() {
		return new ArrayList<>(groups.values());
	}

}
