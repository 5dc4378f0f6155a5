// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Extends PlayerEvent here, unlike Bukkit, where it extends PlayerMoveEvent.
 */
public class PlayerTeleportEvent extends PlayerEvent {

	public PlayerTeleportEvent(Player player) {
		super(player);
	}

}
