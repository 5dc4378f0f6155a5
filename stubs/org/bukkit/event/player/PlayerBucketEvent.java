// Bukkit stand-in.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketEvent extends PlayerEvent {

	private final Block blockClicked;
	private final Material bucket;

	public PlayerBucketEvent(Player player, Block blockClicked, Material bucket) {
		super(player);
		this.blockClicked = blockClicked;
		this.bucket = bucket;
	}

	public Block getBlockClicked() {
		return blockClicked;
	}

	public Material getBucket() {
		return bucket;
	}

}
