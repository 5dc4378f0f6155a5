/*
 * Bukkit listener that enforces the configured play restrictions and keeps two scoreboard displays
 * in step: a below-name health bar and tab-list prefix teams built from PermissionsEx groups. Each
 * handler reads Main.config when it runs, so toggles such as healthbar, prefixes and hidestream
 * are checked per event. Health and tab updates go through the scheduler, one tick later, so they
 * see the state after the event applies. Players with mAssistant.admin skip the pvp, block, bucket
 * and interaction restrictions.
 */
package ru.velrira.massistant;

import java.text.MessageFormat;
import java.util.ArrayList;

import javafx.util.Pair;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import ru.velrira.massistant.utils.Utils;
import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class EventListener implements Listener {
	
	/**
	 * A group's index in head.prefixes picks the letter at that position, so only the first 26
	 * configured groups can get a team name.
	 */
	private static String sortChars = "abcdefghijklmnopqrstuvwxyz";
	
	/**
	 * Finds whichever objective sits in the below-name slot rather than looking it up by name,
	 * then resets every score for this player's name on the scoreboard.
	 */
	private static void resetHealthBar(Player pl) {
		Scoreboard sb = pl.getScoreboard();
		Objective bar = sb.getObjective(DisplaySlot.BELOW_NAME);
		if (bar != null) sb.resetScores(pl.getName());
	}
	
	/**
	 * Creates the dummy healthbar objective on the player's scoreboard on first use, then writes
	 * each online player's hearts as their score on it.
	 */
	public static void updateHealthBar(Player pl) {
		Scoreboard sb = pl.getScoreboard();
		Objective bar = sb.getObjective("healthbar");
		if (bar == null) {
			bar = sb.registerNewObjective("healthbar", "dummy");
			bar.setDisplayName(Main.config.getString("messages.healthbar_text"));
			bar.setDisplaySlot(DisplaySlot.BELOW_NAME);
		}
		for (Player x : Bukkit.getOnlinePlayers()) {
			CraftPlayer cp = (CraftPlayer) x;
			// Health plus absorption is truncated to an int and then halved with integer division;
			// for example, 17.0 health and 4.0 absorption give 21, which becomes 10 hearts.
			int n = (int)(cp.getHandle().getHealth() + cp.getHandle().getAbsorptionHearts()) / 2;
			// Skips writing a score that already matches, so repeated calls leave unchanged
			// entries alone.
			if (bar.getScore(x.getName()).getScore() != n) bar.getScore(x.getName()).setScore(n);
		}
	}
	
	/**
	 * Removes the player's name from every team on their own scoreboard, undoing the entries that
	 * updateTab adds.
	 */
	public static void clearTab(Player p) {
		Scoreboard sb = p.getScoreboard();
		for (Team t : sb.getTeams()) if (t.hasEntry(p.getName())) t.removeEntry(p.getName());
	}
	
	/**
	 * For each online player and each PermissionsEx group that has a head.prefixes entry, ensures
	 * a team carrying that prefix exists on p's scoreboard. The player is added when the group is
	 * among their parents and removed otherwise. Finally, p's own tab-list name is set from their
	 * prefix.
	 */
	public static void updateTab(Player p) {
		Scoreboard sb = p.getScoreboard();
		for (Player pl : Bukkit.getOnlinePlayers()) {
			PermissionUser pu = PermissionsEx.getUser(pl);
			for (PermissionGroup pg : PermissionsEx.getPermissionManager().getGroupList()) {
				String prefix = Main.config.getString("head.prefixes." + pg.getName());
				// Groups without a configured prefix get no team at all.
				if (prefix == null) continue;
				prefix = ChatColor.translateAlternateColorCodes('&', prefix);
				// The cut counts the colour codes produced above; for example, &c&lModerator
				// becomes §c§lModerator, 13 characters, and is kept whole.
				if (prefix.length() > 16) prefix = prefix.substring(0, 16);
				// Team name starts with a letter by the group's position in the config, so the tab list sorts by it
				String name = sortChars.charAt(new ArrayList<>(Main.config.getConfigurationSection("head.prefixes").getValues(false).keySet()).indexOf(pg.getName())) + "AAMTA";
				// The group at index 2 of head.prefixes gets the team cAAMTA, created once per
				// scoreboard and reused on later calls.
				Team t = sb.getTeam(name);
				if (t == null) t = sb.registerNewTeam(name);
				// The prefix is rewritten only when it differs, so an edited config reaches
				// existing teams on the next update.
				if (t.getPrefix() == null || !t.getPrefix().equals(prefix)) t.setPrefix(prefix);
				if (pu.getParents().contains(pg)) {
					if (!t.hasEntry(pl.getName())) t.addEntry(pl.getName());
				} else if (t.hasEntry(pl.getName())) t.removeEntry(pl.getName());
			}
		}
		// The tab-list name uses the player's own PermissionsEx prefix, not the head.prefixes
		// config, translated from & codes the same way.
		PermissionUser pu = PermissionsEx.getUser(p);
		String prefix = pu.getPrefix();
		prefix = ChatColor.translateAlternateColorCodes('&', prefix);
		p.setPlayerListName(prefix + p.getDisplayName());
	}
	
	@EventHandler
	public void EntityRegainHealthEvent(EntityRegainHealthEvent event) {
		// Deferred to the next tick, because the regained health is only applied after the
		// handlers return.
		if (event.getEntityType() == EntityType.PLAYER && Main.config.getBoolean("healthbar")) Bukkit.getScheduler().runTask(Main.plugin, () -> {
			updateHealthBar((Player) event.getEntity());
		});
	}
	
	@EventHandler
	public void PlayerItemConsumeEvent(PlayerItemConsumeEvent event) {
		// Same deferral for consumed items, whose effect on health or absorption shows only after
		// the event.
		if (Main.config.getBoolean("healthbar")) Bukkit.getScheduler().runTask(Main.plugin, () -> {
			updateHealthBar(event.getPlayer());
		});
	}
	
	@EventHandler
	public void EntityDamageByEntityEvent(EntityDamageByEntityEvent event) {
		// Only hits on players are handled, and a hit already cancelled elsewhere is left as it
		// is.
		if (event.isCancelled() || !(event.getEntity() instanceof Player)) return;
		Player killer = Utils.getShooter(event.getDamager());
		// When no attacking player can be resolved from the damager, nothing is restricted or
		// refreshed.
		if (killer == null) return;
		// The branches are exclusive and checked in order: flying first, then creative mode. The
		// health bar is refreshed only when neither restriction is enabled for the attacker's
		// state. An admin returns early and skips the refresh too.
		if (Main.config.getBoolean("fly.pvp") && killer.isFlying()) {
			if (killer.hasPermission("mAssistant.admin")) return;
			killer.sendMessage(Main.config.getString("messages.fly_pvp"));
			event.setCancelled(true);
		} else if (Main.config.getBoolean("gm.pvp") && killer.getGameMode() == GameMode.CREATIVE) {
			if (killer.hasPermission("mAssistant.admin")) return;
			killer.sendMessage(Main.config.getString("messages.gm_pvp"));
			event.setCancelled(true);
		} else if (Main.config.getBoolean("healthbar")) Bukkit.getScheduler().runTask(Main.plugin, () -> updateHealthBar(killer));
	}
	
	@EventHandler
	public void BlockPlaceEvent(BlockPlaceEvent event) {
		if (event.getPlayer().hasPermission("mAssistant.admin")) return;
		// A parsed data value of -1 matches every variant of the material, while any other value
		// must equal the placed block's data. The loop does not stop at a match, so each matching
		// entry sends the message.
		if (Main.config.getStringList("blocks.disabled").size() > 0)
			for (String i : Main.config.getStringList("blocks.disabled")) {
				Pair<Material, Short> p = Utils.parseMaterial(i);
				if (event.getBlock().getType() == p.getKey() && (p.getValue() == -1 || p.getValue() == event.getBlock().getData())) {
					event.getPlayer().sendMessage(Main.config.getString("messages.block_disabled"));
					event.setCancelled(true);
				}
			}
		if (Main.config.getStringList("blocks.regions.blocks").size() > 0)
			for (String i : Main.config.getStringList("blocks.regions.blocks")) {
				Pair<Material, Short> p = Utils.parseMaterial(i);
				if (event.getBlock().getType() == p.getKey() && (p.getValue() == -1 || p.getValue() == event.getBlock().getData())) {
					// Listed blocks may be placed only inside a WorldGuard region where the player
					// can build. Placing where canBuild fails, or where no region covers the spot,
					// is cancelled. Without WorldGuard this list does nothing.
					if (Main.getWG() != null && (!Main.getWG().canBuild(event.getPlayer(), event.getBlock()) || Main.getWG().getRegionManager(event.getPlayer().getWorld()).getApplicableRegions(event.getBlock().getLocation()).size() == 0)) {
						event.getPlayer().sendMessage(Main.config.getString("messages.block_region"));
						event.setCancelled(true);
					}
				}
			}
	}
	
	@EventHandler
	public void PlayerBucketEmptyEvent(PlayerBucketEmptyEvent event) {
		if (event.getPlayer().hasPermission("mAssistant.admin")) return;
		// Same region rule as block placement, tested on the clicked block; only lava or water
		// buckets whose own toggle is on are cancelled.
		if (Main.getWG() != null && (!Main.getWG().canBuild(event.getPlayer(), event.getBlockClicked()) || Main.getWG().getRegionManager(event.getPlayer().getWorld()).getApplicableRegions(event.getBlockClicked().getLocation()).size() == 0)) {
			if (Main.config.getBoolean("blocks.regions.lava") && event.getBucket() == Material.LAVA_BUCKET) {
				event.getPlayer().sendMessage(Main.config.getString("messages.lava_bucket_empty"));
				event.setCancelled(true);
			}
			if (Main.config.getBoolean("blocks.regions.water") && event.getBucket() == Material.WATER_BUCKET) {
				event.getPlayer().sendMessage(Main.config.getString("messages.water_bucket_empty"));
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void PlayerBucketFillEvent(PlayerBucketFillEvent event) {
		if (event.getPlayer().hasPermission("mAssistant.admin")) return;
		// Same region test as emptying, using the fill-specific messages.
		if (Main.getWG() != null && (!Main.getWG().canBuild(event.getPlayer(), event.getBlockClicked()) || Main.getWG().getRegionManager(event.getPlayer().getWorld()).getApplicableRegions(event.getBlockClicked().getLocation()).size() == 0)) {
			if (Main.config.getBoolean("blocks.regions.lava") && event.getBucket() == Material.LAVA_BUCKET) {
				event.getPlayer().sendMessage(Main.config.getString("messages.lava_bucket_fill"));
				event.setCancelled(true);
			}
			if (Main.config.getBoolean("blocks.regions.water") && event.getBucket() == Material.WATER_BUCKET) {
				event.getPlayer().sendMessage(Main.config.getString("messages.water_bucket_fill"));
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void PlayerInteractEvent(PlayerInteractEvent event) {
		if (event.getPlayer().hasPermission("mAssistant.admin")) return;
		// Only right clicks are checked. A flying non-admin holding a bow or a potion is stopped
		// when the matching toggle is on.
		if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (Main.config.getBoolean("fly.bow") && event.getPlayer().isFlying() && event.getItem() != null && event.getItem().getType() == Material.BOW) {
				event.getPlayer().sendMessage(Main.config.getString("messages.fly_bow"));
				event.setCancelled(true);
			}
			if (Main.config.getBoolean("fly.potions") && event.getPlayer().isFlying() && event.getItem() != null && event.getItem().getType() == Material.POTION) {
				event.getPlayer().sendMessage(Main.config.getString("messages.fly_potion"));
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void PlayerJoinEvent(PlayerJoinEvent event) {
		// A null join message suppresses the broadcast for this join.
		if (Main.config.getBoolean("hidestream")) event.setJoinMessage(null);
		// In the message pattern, {0} is the PermissionsEx prefix with & turned into section
		// signs, or an empty string when PermissionsEx is disabled, and {1} is the player name.
		if (Main.config.getBoolean("joinmsg") && event.getPlayer().hasPermission("mAssistant.welcome"))
			Bukkit.broadcastMessage(MessageFormat.format(Main.config.getString("messages.joinmsg"),
					Bukkit.getPluginManager().isPluginEnabled("PermissionsEx") ? PermissionsEx.getUser(event.getPlayer()).getPrefix().replace("&", "§") : "",
					event.getPlayer().getName()));
		// Delayed one tick so the health bar and teams are built after the join has completed.
		Bukkit.getScheduler().runTaskLater(Main.plugin, () -> {
			if (Main.config.getBoolean("healthbar")) updateHealthBar(event.getPlayer());
			if (Main.config.getBoolean("prefixes") && Bukkit.getPluginManager().isPluginEnabled("PermissionsEx")) updateTab(event.getPlayer());
		}, 1);
	}
	
	@EventHandler
	public void PlayerQuitEvent(PlayerQuitEvent event) {
		if (Main.config.getBoolean("hidestream")) event.setQuitMessage(null);
		// On leave, the player's team entries and health score are removed from their own
		// scoreboard.
		if (Main.config.getBoolean("prefixes") && Bukkit.getPluginManager().isPluginEnabled("PermissionsEx")) clearTab(event.getPlayer());
		if (Main.config.getBoolean("healthbar")) resetHealthBar(event.getPlayer());
	}
	
	@EventHandler
	public void PlayerKickEvent(PlayerKickEvent event) {
		// Kicks carry a separate leave message, which is cleared here alongside the quit message
		// handled above.
		if (Main.config.getBoolean("hidestream")) event.setLeaveMessage(null);
	}

}
