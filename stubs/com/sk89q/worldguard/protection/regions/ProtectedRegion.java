// WorldGuard stand-in.
package com.sk89q.worldguard.protection.regions;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;

// A box of blocks from min to max, both included, and the names of its members.
public class ProtectedRegion {

	private final Location min, max;
	private final List<String> members;

	public ProtectedRegion(Location min, Location max, String... members) {
		this.min = min;
		this.max = max;
		this.members = Arrays.asList(members);
	}

	public boolean contains(Location location) {
		return between(location.getX(), min.getX(), max.getX()) && between(location.getY(), min.getY(), max.getY())
				&& between(location.getZ(), min.getZ(), max.getZ());
	}

	private static boolean between(double value, double min, double max) {
		return value >= min && value <= max;
	}

	public boolean isMember(String name) {
		return members.contains(name);
	}

}
