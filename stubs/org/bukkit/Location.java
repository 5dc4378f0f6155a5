// Bukkit stand-in.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	private double x, y, z;
	private float yaw;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0f, 0f);
	}

	// The pitch is not kept: nothing here looks up or down.
	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/**
	 * Locations in different worlds are measured as if they shared one here; Bukkit throws
	 * IllegalArgumentException for that.
	 */
	public double distance(Location other) {
		return Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, 0f);
	}

}
