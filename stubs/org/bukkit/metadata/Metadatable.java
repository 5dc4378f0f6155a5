// Bukkit stand-in.
package org.bukkit.metadata;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

// Values of blocks and entities by key, one per plug-in.
public class Metadatable {

	private final Map<String, List<FixedMetadataValue>> metadata = new HashMap<>();

	public void setMetadata(String key, FixedMetadataValue value) {
		removeMetadata(key, value.getOwningPlugin());
		metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	public List<FixedMetadataValue> getMetadata(String key) {
		// Hands out the stored list itself; Bukkit returns a list that cannot be changed.
		return metadata.getOrDefault(key, new ArrayList<>());
	}

	public boolean hasMetadata(String key) {
		return !getMetadata(key).isEmpty();
	}

	public void removeMetadata(String key, JavaPlugin plugin) {
		getMetadata(key).removeIf(value -> value.getOwningPlugin() == plugin);
	}

}
