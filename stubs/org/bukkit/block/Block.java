// Bukkit stand-in.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.metadata.Metadatable;

public class Block extends Metadatable {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public BlockState getState() {
		return new BlockState(this);
	}

	// DOWN is the only face here.
	public Block getRelative(BlockFace face) {
		// Ignores face; Bukkit moves one block in the face's direction.
		return world.getBlockAt(x, y - 1, z);
	}

}
