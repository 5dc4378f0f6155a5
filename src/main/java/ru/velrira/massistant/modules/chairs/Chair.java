/*
 * Seats a player on an invisible armor stand that has no gravity and sits under a block. The same
 * Chair is stored as "chair" metadata on the block, the stand and the player, which is how the
 * listeners and the timer find it. remove clears all three and deletes the stand.
 */
package ru.velrira.massistant.modules.chairs;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.material.Stairs;
import org.bukkit.metadata.FixedMetadataValue;

import ru.velrira.massistant.Main;

public class Chair {

	
	private Player player;
	
	private Block block;
	
	private Location loc;
	
	private ArmorStand stand;
	
	
	public Chair(Player player, Block block, boolean cam) {
		this.player = player;
		this.block = block;
		
		// The stand is centered and lowered 1.2 for stairs and slabs, or 1.8 otherwise, so stairs
		// at (10, 64, 20) give (10.5, 62.8, 20.5).
		loc = block.getLocation().add(0.5, (block.getState().getData() instanceof Stairs || checkSlab(block.getType())) ? -1.2 : -1.8, 0.5);

		if (cam) {
		
			// Data values 0 to 3 each set one fixed yaw, with pitch reset to 0, on both the player
			// and the stand; any other value turns neither.
			switch (this.block.getState().getData().toItemStack().getDurability()) {
				case 0:
					this.player.teleport(new Location(this.player.getWorld(),
							this.player.getLocation().getX(), this.player.getLocation().getY(), this.player.getLocation().getZ(), 90f, 0f));
					loc.setYaw(90f);
					break;
				case 1:
					this.player.teleport(new Location(this.player.getWorld(),
							this.player.getLocation().getX(), this.player.getLocation().getY(), this.player.getLocation().getZ(), -90f, 0f));
					loc.setYaw(-90f);
					break;
				case 2:
					this.player.teleport(new Location(this.player.getWorld(),
							this.player.getLocation().getX(), this.player.getLocation().getY(), this.player.getLocation().getZ(), -180f, 0f));
					loc.setYaw(-180f);
					break;
				case 3:
					this.player.teleport(new Location(this.player.getWorld(),
							this.player.getLocation().getX(), this.player.getLocation().getY(), this.player.getLocation().getZ(), 0f, 0f));
					loc.setYaw(0f);			
			}
			
		}
		
		stand = this.block.getWorld().spawn(loc, ArmorStand.class);
		
		stand.setVisible(false);
		stand.setGravity(false);
		stand.setBasePlate(false);
		stand.setRemoveWhenFarAway(true);
		stand.setPassenger(this.player);
		
		this.block.setMetadata("chair", new FixedMetadataValue(Main.plugin, this));
		stand.setMetadata("chair", new FixedMetadataValue(Main.plugin, this));
		// Player metadata is set last, so the teleport above does not trigger the teleport
		// listener's removal.
		this.player.setMetadata("chair", new FixedMetadataValue(Main.plugin, this));
	}
	
	
	public static boolean checkSlab(Material mat) {
		switch (mat) {
			case STEP:
			case WOOD_STEP:
			case STONE_SLAB2:
				return true;
			default:
				return false;
		}
	}
	
	
	public static void startTask() {
		// Runs every 4 ticks, and each call starts another timer.
		Bukkit.getScheduler().runTaskTimer(Main.plugin, () -> {
			
			for (Player pl : Bukkit.getOnlinePlayers()) {
				if (pl.hasMetadata("chair")) {
					
					final Chair chair = (Chair) pl.getMetadata("chair").get(0).value();
					
					chair.move();
					
					// Once the player is no longer riding the stand, the chair is torn down.
					if (chair.stand.getPassenger() != pl) {
						chair.remove();
					
					}
					
				}
			}

			
		}, 0, 4);
	}
	
	
	public void remove() {
		
		player.removeMetadata("chair", Main.plugin);
		
		stand.removeMetadata("chair", Main.plugin);
		stand.remove();
		
		block.removeMetadata("chair", Main.plugin);
		
	}
	
	
	public void move() {
		try {
			// Reflectively fetches the stand's handle and writes the rider's yaw into its "yaw"
			// field; any failure is printed and the facing is left unchanged.
			Object o = stand.getClass().getMethod("getHandle").invoke(stand);
			o.getClass().getField("yaw").set(o, player.getLocation().getYaw());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
