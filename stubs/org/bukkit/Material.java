// Bukkit stand-in.
package org.bukkit;

import org.bukkit.material.MaterialData;
import org.bukkit.material.Stairs;

// Only what mAssistant, its config.yml and its tests name.
public enum Material {
	AIR, STONE, TNT, BEDROCK, WOOL, GOLD_BLOCK, IRON_BLOCK, WOOD_STAIRS, COBBLESTONE_STAIRS,
	STEP, WOOD_STEP, STONE_SLAB2, GOLD_PLATE, IRON_PLATE, STONE_PLATE, WOOD_PLATE, BOW, POTION, LAVA_BUCKET, WATER_BUCKET;

	public MaterialData getNewData(byte raw) {
		return name().endsWith("_STAIRS") ? new Stairs(this, raw) : new MaterialData(this, raw);
	}

}
