/*
 * Implements launch pads. When a move ends on a pressure plate whose block below matches a key
 * under pads.power, the move handler sets the player's upward velocity and stores two expiry
 * timestamps as metadata: padsProtect and padsCooldown. The damage handler reads padsProtect and
 * cancels fall damage until it expires. Both handlers do nothing unless pads.enabled is true.
 */
package ru.velrira.massistant.modules.pads;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.metadata.FixedMetadataValue;

import ru.velrira.massistant.Main;

public class PadsListener implements Listener {
    @EventHandler
    public void PlayerMoveEvent(PlayerMoveEvent event) {
        // The cooldown check comes first, so a player standing on a plate is not launched again
        // within 2500 ms.
        if (event.isCancelled() || event.getPlayer().hasMetadata("padsCooldown") &&
                event.getPlayer().getMetadata("padsCooldown").get(0).asLong() > System.currentTimeMillis()) return;

        if (Main.config.getBoolean("pads.enabled")) {
            Player pl = event.getPlayer();
            Block b = event.getTo().getBlock();

            switch (b.getType()) {
                case GOLD_PLATE:
                case IRON_PLATE:
                case STONE_PLATE:
                case WOOD_PLATE:
                    Block rel = b.getRelative(BlockFace.DOWN);

                    // Keys are compared to the material name ignoring case, so a key iron_block
                    // matches IRON_BLOCK; the inner break applies only the first matching key.
                    for (String bl : Main.config.getConfigurationSection("pads.power").getValues(false).keySet()) {
                        if (bl.equalsIgnoreCase(rel.getType().name())) {
                            // Only the Y component is replaced; horizontal momentum is kept.
                            pl.setVelocity(pl.getVelocity().setY(Main.config.getDouble("pads.power." + bl + ".force")));
                            pl.setFallDistance(0.0F);
                            pl.setMetadata("padsProtect", new FixedMetadataValue(Main.plugin,
                                    System.currentTimeMillis() + Main.config.getInt("pads.power." + bl + ".immune") * 1000));
                            // The cooldown is a fixed 2500 ms, independent of config.
                            pl.setMetadata("padsCooldown", new FixedMetadataValue(Main.plugin, System.currentTimeMillis() + 2500));
                            break;
                        }
                    }
                    break;
            }
        }
    }

    @EventHandler
    public void EntityDamageEvent(EntityDamageEvent event) {
        if (event.isCancelled() || !(event.getEntity() instanceof Player)) return;

        if (Main.config.getBoolean("pads.enabled")) {
            // Cancels only FALL damage, reading the first metadata value stored under padsProtect.
            if (event.getCause() == EntityDamageEvent.DamageCause.FALL &&
                    event.getEntity().hasMetadata("padsProtect") &&
                    event.getEntity().getMetadata("padsProtect").get(0).asLong() > System.currentTimeMillis()) {
                event.setCancelled(true);
            }
        }
    }

}
