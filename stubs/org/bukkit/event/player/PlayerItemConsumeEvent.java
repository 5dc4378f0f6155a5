// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemConsumeEvent extends PlayerEvent {

	public PlayerItemConsumeEvent(Player player) {
		super(player);
	}

}
