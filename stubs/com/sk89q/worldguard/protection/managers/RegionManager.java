// WorldGuard stand-in.
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {

	private final List<ProtectedRegion> regions = new ArrayList<>();

	public void addRegion(ProtectedRegion region) {
		regions.add(region);
	}

	// The regions that hold the location.
	public List<ProtectedRegion> getApplicableRegions(Location location) {
		// Returns a plain list, where WorldGuard returns an ApplicableRegionSet.
		return regions.stream().filter(region -> region.contains(location)).collect(Collectors.toList());
	}

}
