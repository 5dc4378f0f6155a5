// PermissionsEx stand-in.
package ru.tehkode.permissions;

public class PermissionGroup {

	private final String name;
	private String prefix;

	public PermissionGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

}
