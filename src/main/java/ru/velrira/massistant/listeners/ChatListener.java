/*
 * Formats and filters player chat, and checks player commands, using values read from the plugin
 * config on each event. A chat message picks a mode from its first character: local by default,
 * global with "!", broadcast with "#". That mode sets the recipients and the format. For players
 * without mAssistant.admin, the message then goes through character, cooldown, repeat, antispam,
 * word and color checks in that order. Each failing check except antispam tells the player and
 * cancels the message, and only messages that get through start the chat cooldown.
 */
package ru.velrira.massistant.listeners;

import com.google.common.base.Joiner;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import ru.velrira.massistant.Cooldown;
import ru.velrira.massistant.Main;
import ru.velrira.massistant.modules.chat.Repeat;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class ChatListener implements Listener {
	
	
	/**
	 * Matches a section-sign color or style code in either case, such as "§a" or "§L".
	 */
	private Pattern colorPattern = Pattern.compile("(?i)§[0-9A-FK-OR]");
	
	
	/**
	 * Returns true when any character is missing from the configured allowed string, so an empty
	 * message returns false.
	 */
	private boolean checkChars(String message) {
		for (char c : message.toCharArray()) {
			if (Main.config.getString("chat.chars.allowed").indexOf(c) == -1) return true;
		}
		return false;
	}
	
	
	private boolean checkRepeat(Player player, String message) {
		return Repeat.check(player, message);
	}

	
	@EventHandler
	public void AsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
		if (Main.config.getBoolean("chat.manager.enabled")) {
			
			// 0 - local, 1 - global, 2 - broadcast
			int type = 0;
			
			if (event.getMessage().length() > 1 && (event.getMessage().startsWith("!") || event.getMessage().startsWith("#"))) {
				if (event.getMessage().startsWith("!") && Main.config.getBoolean("chat.manager.global.enabled")) {
					type = 1;
				} else if (event.getMessage().startsWith("#") && Main.config.getBoolean("chat.broadcast.enabled") && event.getPlayer().hasPermission("mAssistant.broadcast")) {
					type = 2;
				}
				// The marker is stripped even when the mode stays local because global chat is off
				// or the broadcast permission is missing.
				event.setMessage(event.getMessage().substring(1).trim());
			}
			
			if (type == 0) {
				// Local chat keeps only spies, plus players in the sender's world within the
				// radius; with a radius of 100, a player 150 blocks away is dropped.
				event.getRecipients().removeIf(x -> !x.hasPermission("mAssistant.chat.spy")
						&& (x.getLocation().getWorld() != event.getPlayer().getWorld()
						|| x.getLocation().distance(event.getPlayer().getLocation()) > Main.config.getInt("chat.manager.global.radius")));
			}
			
			String format = null;
			
			switch (type) {
				case 0:
					format = Main.config.getString("chat.manager.lformat");
					break;
				case 1:
					format = Main.config.getString("chat.manager.gformat");
					break;
				case 2:
					format = Main.config.getString("chat.broadcast.format");
					break;
			}
			
			format = format.replace("%prefix%", Main.config.getBoolean("chat.manager.prefixes") ? ChatColor.translateAlternateColorCodes('&',
					PermissionsEx.getUser(event.getPlayer()).getPrefix()) : "");
			format = format.replace("%player%", event.getPlayer().getDisplayName());
			// "%2$s" is where Bukkit puts the message text, and one specific player name gets red
			// inserted before it.
			format = format.replace("%message%", event.getPlayer().getName().equals("SampleUser") ? ChatColor.RED + "%2$s" : "%2$s");

			if (event.getPlayer().hasPermission("mAssistant.chat.colors")) {
				// Colors are translated after the format is built, so they reach only the message
				// text, and the color filter below then checks them.
				event.setMessage(ChatColor.translateAlternateColorCodes('&', event.getMessage()));
			}
			
			event.setFormat(format);
		}
		
		// Admins still get the formatting above but skip every filter below.
		if (event.getPlayer().hasPermission("mAssistant.admin")) return;

		
		// The lowercased copy feeds the character and repeat checks, while antispam and words read
		// the event message; an antispam hit leaves only the sender as recipient.
		String message = event.getMessage().toLowerCase();
		Player player = event.getPlayer();

		
		// Filtering symbols
		if (Main.config.getBoolean("chat.chars.enabled") && checkChars(message)) {
			player.sendMessage(Main.config.getString("messages.symbols"));
			event.setCancelled(true);
			return;
		}
		
		
		// Delay between messages
		if (Main.config.getBoolean("chat.cooldown.enabled") && Cooldown.has(player.getName(), "chat")) {
			player.sendMessage(MessageFormat.format(Main.config.getString("messages.chat_cooldown"), Cooldown.left(player.getName(), "chat")));
			event.setCancelled(true);
			return;
		}
		
		
		// Filtering repeated messages
		if (Main.config.getBoolean("chat.repeat.enabled") && checkRepeat(player, message)) {
			player.sendMessage(Main.config.getString("messages.repeat"));
			event.setCancelled(true);
			return;
		}
		
		
		// Checking for spam
		if (Main.config.getBoolean("chat.antispam.enabled") && Main.antispam.check(event.getPlayer(), event.getMessage()))
			event.getRecipients().removeIf(x -> x != player);
		
		
		// Filtering words
		if (Main.config.getBoolean("chat.words.enabled") && Main.words.check(event.getMessage())) {
			player.sendMessage(Main.config.getString("messages.words"));
			event.setCancelled(true);
			return;
		}
		
		
		// Color
		Matcher m = colorPattern.matcher(event.getMessage());
		while (m.find()) {
			// Style codes are rejected before colors, and "§r" passes as neither; the first
			// offending code cancels the message.
			if (ChatColor.getByChar(m.group().replace("§", "")).isFormat()) {
				player.sendMessage(ChatColor.RED + "В сообщении не допускается использование стилей.");
				event.setCancelled(true);
				return;
			} else if (m.group().equals("§4") || m.group().equals("§1") || m.group().equals("§0") || m.group().equals("§8")) {
				// The matched code comes before the text, so the reply shows the refused color.
				player.sendMessage(ChatColor.RED + "Вы не можете использовать " + m.group() + "данный цвет" + ChatColor.RED + " в сообщении.");
				event.setCancelled(true);
				return;
			}
		}
		
		
		if (Main.config.getBoolean("chat.cooldown.enabled") && !event.isCancelled()) {
			// The delay is multiplied by 1000, so 3 becomes 3000.
			Cooldown.set(player.getName(), "chat", Main.config.getInt("chat.cooldown.delay") * 1000);
		}
	}
	
	
	@EventHandler
	public void PlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
		if (event.getPlayer().hasPermission("mAssistant.admin")) return;

		String message = event.getMessage().toLowerCase();
		String[] args = message.split(" ");
		
		
		// Cooldowns
		if (Main.config.getBoolean("commands.cooldowns.enabled")) {
			for (String cmd : Main.config.getConfigurationSection("commands.cooldowns.list").getValues(false).keySet()) {
				// A command matches exactly or when followed by a space, so "/home" does not match
				// "/homes"; keys with capitals match only the exact form.
				if (message.equalsIgnoreCase("/" + cmd) || message.startsWith("/" + cmd + " ")) {
					if (Cooldown.has(event.getPlayer().getName(), "cmd:" + cmd)) {
						event.getPlayer().sendMessage(MessageFormat.format(Main.config.getString("messages.cmd_cooldown"), Cooldown.left(event.getPlayer().getName(), "cmd:" + cmd)));
						event.setCancelled(true);
						return;
					}
					// Only the first matching key counts: a command still on cooldown is
					// cancelled, otherwise its cooldown starts and the loop stops.
					Cooldown.set(event.getPlayer().getName(), "cmd:" + cmd, Main.config.getInt("commands.cooldowns.list." + cmd) * 1000);
					break;
				}
			}
		}
		
		
		// Checking arguments of listed commands
		for (String cmd : Main.config.getStringList("chat.check_commands")) {
			
			if (message.equalsIgnoreCase("/" + cmd) || message.startsWith("/" + cmd + " ")) {
				// "/msg steve hi!" gives "steve hi!", and stripping the lowercased name of every
				// online player leaves " hi!", so names are never checked.
				String msg = Joiner.on(" ").join(Arrays.copyOfRange(args, 1, args.length));
				
				for (Player pl : Bukkit.getOnlinePlayers()) {
					msg = msg.replace(pl.getName().toLowerCase(), "");
				}
				
		
				// Filtering symbols
				if (Main.config.getBoolean("chat.chars.enabled") && checkChars(msg)) {
					event.getPlayer().sendMessage(Main.config.getString("messages.symbols"));
					event.setCancelled(true);
					return;
				}
				
				
				// Checking for spam
				if (Main.config.getBoolean("chat.antispam.enabled") && Main.antispam.check(event.getPlayer(), msg)) {
					// A spam hit cancels the command silently.
					event.setCancelled(true);
					return;
				}
			}
		}

	}
	
	
}
