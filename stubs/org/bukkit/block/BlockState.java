// Bukkit stand-in.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {

	private final MaterialData data;

	BlockState(Block block) {
		data = block.getType().getNewData(block.getData());
	}

	public MaterialData getData() {
		return data;
	}

}
