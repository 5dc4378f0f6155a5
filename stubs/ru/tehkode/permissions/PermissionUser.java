// PermissionsEx stand-in.
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.List;

public class PermissionUser {

	private final PermissionManager manager;
	private final List<PermissionGroup> parents = new ArrayList<>();
	private String prefix;

	public PermissionUser(PermissionManager manager) {
		this.manager = manager;
	}

	public void addGroup(String group) {
		parents.add(manager.getGroup(group));
	}

	public List<PermissionGroup> getParents() {
		return parents;
	}

	// The user's own prefix, else its first group's, else "".
	public String getPrefix() {
		String own = prefix == null && !parents.isEmpty() ? parents.get(0).getPrefix() : prefix;
		return own == null ? "" : own;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

}
