// Bukkit stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public class Entity extends Metadatable {

	protected Location location;
	private Entity passenger;

	public Entity(Location location) {
		this.location = location.clone();
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Entity getPassenger() {
		return passenger;
	}

	public boolean setPassenger(Entity passenger) {
		this.passenger = passenger;
		return true;
	}

	public void remove() {
		passenger = null;
		// Leaves the world at once, not on the server's tick.
		getWorld().getEntities().remove(this);
	}

}
