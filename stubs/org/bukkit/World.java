// Bukkit stand-in.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

public class World {

	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
	}

	// Armour stands are the only entities that mAssistant spawns.
	public <T extends Entity> T spawn(Location location, Class<T> type) {
		T entity = type.cast(new ArmorStand(location));
		entities.add(entity);
		return entity;
	}

	public List<Entity> getEntities() {
		// Returns the live list here; Bukkit hands back a new list each call.
		return entities;
	}

}
