// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerBucketEvent {

	public PlayerBucketFillEvent(Player player, Block blockClicked, Material bucket) {
		super(player, blockClicked, bucket);
	}

}
