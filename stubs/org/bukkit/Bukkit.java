// Bukkit stand-in.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;

public final class Bukkit {

	private static int port;
	private static List<Player> players;
	private static PluginManager pluginManager;
	private static BukkitScheduler scheduler;
	private static Scoreboard scoreboard;
	private static final CommandSender console = message -> System.out.println("[console] " + message);

	// The host's part: a new server; plug-ins keep their data in pluginsFolder.
	public static void start(File pluginsFolder, int serverPort) {
		port = serverPort;
		players = new ArrayList<>();
		pluginManager = new PluginManager(pluginsFolder);
		scheduler = new BukkitScheduler();
		scoreboard = new Scoreboard();
	}

	// The host's part: a player with these permissions logs in, or out.
	public static CraftPlayer join(String name, Location location, String... permissions) {
		CraftPlayer player = new CraftPlayer(name, location, permissions);
		players.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) broadcastMessage(event.getJoinMessage());
		return player;
	}

	public static void quit(Player player, String quitMessage) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, quitMessage);
		pluginManager.callEvent(event);
		players.remove(player);
		if (event.getQuitMessage() != null) broadcastMessage(event.getQuitMessage());
	}

	public static String getVersion() {
		// A fixed string here, whereas a real server reports the build it runs.
		return "git-Bukkit-stand-in (MC: 1.8.8)";
	}

	public static int getPort() {
		return port;
	}

	public static List<Player> getOnlinePlayers() {
		return new ArrayList<>(players);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static Scoreboard getMainScoreboard() {
		return scoreboard;
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static void broadcastMessage(String message) {
		// Every player and the console get the message here, with no permission check; real Bukkit
		// sends it only to holders of the user broadcast permission.
		console.sendMessage(message);
		for (Player player : players) player.sendMessage(message);
	}

	public static void broadcast(String message, String permission) {
		for (Player player : players) if (player.hasPermission(permission)) player.sendMessage(message);
	}

}
