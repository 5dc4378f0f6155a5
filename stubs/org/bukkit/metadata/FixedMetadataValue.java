// Bukkit stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {

	private final JavaPlugin plugin;
	private final Object value;

	public FixedMetadataValue(JavaPlugin plugin, Object value) {
		this.plugin = plugin;
		this.value = value;
	}

	public JavaPlugin getOwningPlugin() {
		return plugin;
	}

	public Object value() {
		return value;
	}

	/**
	 * A non-Number value throws here, unlike Bukkit, which parses strings and otherwise returns 0.
	 */
	public long asLong() {
		return ((Number) value).longValue();
	}

}
