/*
 * Ties chairs to game events: right-clicking a suitable stairs block seats the player, and death,
 * quit or teleport ends their chair. Blocks and stands carrying "chair" metadata are protected
 * from breaking, piston moves and armor stand manipulation.
 */
package ru.velrira.massistant.modules.chairs;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Stairs;

import ru.velrira.massistant.Main;

public class ChairsListener implements Listener {
	
	
	public ChairsListener() {
		// Each new listener starts another chair timer.
		Chair.startTask();
	}
	
	
	@EventHandler
	public void PlayerDeathEvent(PlayerDeathEvent event) {
		if (!event.getEntity().hasMetadata("chair")) return;
		Chair chair = (Chair) event.getEntity().getMetadata("chair").get(0).value();
		chair.remove();
	}
	
	
	@EventHandler
	public void PlayerInteractEvent(PlayerInteractEvent event) {
		if (!Main.config.getBoolean("chairs")) return;
		
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		
		if (event.getPlayer().isSneaking()) return;
		
		if (!(event.getClickedBlock().getState().getData() instanceof Stairs)) return;
		
		// Data values above 3 are skipped, keeping to the 0 to 3 values that Chair turns into a
		// yaw.
		if (event.getClickedBlock().getState().getData().toItemStack().getDurability() > 3) return;
		
		if (event.getPlayer().hasMetadata("chair")) return;
		
		// An occupied block refuses a second sitter and tells them the seat is taken.
		if (event.getClickedBlock().hasMetadata("chair")) {
			event.getPlayer().sendMessage(ChatColor.RED + "Место занято.");
			return;
		}
		
		ItemStack is = event.getPlayer().getItemInHand();
		// Holding a stairs item skips seating and leaves the click uncancelled, so it goes ahead
		// as a normal use.
		if (is != null && is.getData() instanceof Stairs) return;
		
		new Chair(event.getPlayer(), event.getClickedBlock(), true);
		// Cancelling stops the same click from also using the block.
		event.setCancelled(true);
	}
	
	
	@EventHandler
	public void BlockBreakEvent(BlockBreakEvent event) {
		if (event.getBlock().hasMetadata("chair")) {
			event.getPlayer().sendMessage(ChatColor.RED + "На блоке кто-то сидит.");
			// The break is refused and the breaker is told someone is sitting there.
			event.setCancelled(true);
		}
	}
	
	
	@EventHandler
	public void PlayerQuitEvent(PlayerQuitEvent event) {
		if (!event.getPlayer().hasMetadata("chair")) return;
		Chair chair = (Chair) event.getPlayer().getMetadata("chair").get(0).value();
		chair.remove();
	}
	
	
	@EventHandler
	public void BlockPistonExtendEvent(BlockPistonExtendEvent event) {
		for (Block block : event.getBlocks()) {
			// One seated block anywhere in the moved set cancels the whole piston action.
			if (block.hasMetadata("chair")) event.setCancelled(true);
		}
	}
	
	
	@EventHandler
	public void BlockPistonRetractEvent(BlockPistonRetractEvent event) {
		for (Block block : event.getBlocks()) {
			if (block.hasMetadata("chair")) event.setCancelled(true);
		}
	}
	
	
	@EventHandler
	public void PlayerTeleportEvent(PlayerTeleportEvent event) {
		if (!event.getPlayer().hasMetadata("chair")) return;
		Chair chair = (Chair) event.getPlayer().getMetadata("chair").get(0).value();
		// Any teleport of a seated player ends their chair.
		chair.remove();
	}
	
	
	@EventHandler
	public void PlayerArmorStandManipulateEvent(PlayerArmorStandManipulateEvent event) {
		if (event.getRightClicked().hasMetadata("chair")) event.setCancelled(true);
	}
	
	
}
