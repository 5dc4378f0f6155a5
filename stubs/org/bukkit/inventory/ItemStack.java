// Bukkit stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {

	private final Material type;
	private final short durability;

	/**
	 * The amount is not kept here; Bukkit stores it.
	 */
	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.durability = durability;
	}

	public Material getType() {
		return type;
	}

	public short getDurability() {
		return durability;
	}

	public MaterialData getData() {
		return type.getNewData((byte) durability);
	}

}
