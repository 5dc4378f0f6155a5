// Bukkit stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityEvent {

	public PlayerDeathEvent(Player entity) {
		super(entity);
	}

}
