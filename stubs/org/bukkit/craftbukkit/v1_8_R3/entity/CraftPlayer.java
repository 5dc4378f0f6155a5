// CraftBukkit stand-in.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {

	// The server-side player, as getHandle() gives it.
	public static class Handle {
		private float health = 20, absorption;

		public float getHealth() {
			return health;
		}

		public void setHealth(float health) {
			// Stores any value, while the server clamps health between 0 and maximum.
			this.health = health;
		}

		public float getAbsorptionHearts() {
			return absorption;
		}

		public void setAbsorptionHearts(float absorption) {
			this.absorption = absorption;
		}
	}

	private final Handle handle = new Handle();

	public CraftPlayer(String name, Location location, String... permissions) {
		super(name, location, permissions);
	}

	public Handle getHandle() {
		return handle;
	}

}
