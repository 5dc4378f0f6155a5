// WorldGuard stand-in.
package com.sk89q.worldguard.bukkit;

import java.util.*;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class WorldGuardPlugin extends JavaPlugin {

	private final Map<World, RegionManager> managers = new HashMap<>();

	public RegionManager getRegionManager(World world) {
		return managers.computeIfAbsent(world, key -> new RegionManager());
	}

	// True where no region holds the block, or the player is a member of one that does.
	public boolean canBuild(Player player, Block block) {
		List<ProtectedRegion> regions = getRegionManager(block.getWorld()).getApplicableRegions(block.getLocation());
		return regions.isEmpty() || regions.stream().anyMatch(region -> region.isMember(player.getName()));
	}

}
