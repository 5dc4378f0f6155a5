// Bukkit stand-in.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {

	// CraftBukkit's getHandle(): yaw is where the stand faces.
	public static class Handle {
		public float yaw;
	}

	private final Handle handle = new Handle();
	private boolean visible = true;

	public ArmorStand(Location location) {
		super(location);
		handle.yaw = location.getYaw();
	}

	public Handle getHandle() {
		return handle;
	}

	@Override
	public Location getLocation() {
		Location location = super.getLocation();
		location.setYaw(handle.yaw);
		return location;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	// No physics, looks or despawning here.
	public void setGravity(boolean gravity) {}

	/**
	 * Ignored here; in Bukkit, false hides the stand's base plate.
	 */
	public void setBasePlate(boolean basePlate) {}

	public void setRemoveWhenFarAway(boolean remove) {}

}
