// Bukkit stand-in.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {

	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private final List<String> messages = new ArrayList<>();
	private String playerListName;
	private boolean flying, sneaking;
	private GameMode gameMode = GameMode.SURVIVAL;
	private ItemStack itemInHand;
	private Vector velocity = new Vector();

	public Player(String name, Location location, String... permissions) {
		super(location);
		this.name = name;
		playerListName = name;
		this.permissions.addAll(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	// Permissions are the names that the host granted at joining.
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public List<String> getMessages() {
		return messages;
	}

	// What the server does with a line a player types.
	public void chat(String text) {
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, text);
			Bukkit.getPluginManager().callEvent(event);
			// The command runs from the typed text, not from the event's message, so a listener
			// that rewrites the command changes nothing here, unlike Bukkit.
			String[] words = text.substring(1).split(" ");
			Command command = Bukkit.getPluginManager().getCommand(words[0]);
			if (!event.isCancelled() && command != null) command.execute(this, words[0], Arrays.copyOfRange(words, 1, words.length));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, text, new LinkedHashSet<>(Bukkit.getOnlinePlayers()));
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) for (Player player : event.getRecipients())
			player.sendMessage(String.format(event.getFormat(), getDisplayName(), event.getMessage()));
	}

	public void kickPlayer(String reason) {
		// The reason argument is dropped here; Bukkit carries it in the kick event and shows it to
		// the kicked player.
		PlayerKickEvent event = new PlayerKickEvent(this, "§e" + name + " left the game");
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) Bukkit.quit(this, event.getLeaveMessage());
	}

	public boolean teleport(Location to) {
		return moveTo(new PlayerTeleportEvent(this), to);
	}

	// The host's part: the player walks or turns to a new location.
	public boolean move(Location to) {
		return moveTo(new PlayerMoveEvent(this, to), to);
	}

	private boolean moveTo(PlayerEvent event, Location to) {
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) location = to.clone();
		return !event.isCancelled();
	}

	public boolean isOnGround() {
		// Only the block under the feet decides here; Bukkit uses the on-ground flag that the
		// client reports.
		return location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR;
	}

	public Scoreboard getScoreboard() {
		return Bukkit.getMainScoreboard();
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void setPlayerListName(String name) {
		playerListName = name;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	// Nothing falls here.
	public void setFallDistance(float distance) {}

}
