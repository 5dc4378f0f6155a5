// Bukkit stand-in.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {

	private final Set<Player> recipients;
	private String message;
	private String format = "<%1$s> %2$s";

	public AsyncPlayerChatEvent(Player player, String message, Set<Player> recipients) {
		super(player);
		this.message = message;
		this.recipients = recipients;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		// Stored unchecked; Bukkit test-formats it and throws on bad formats.
		this.format = format;
	}

	public Set<Player> getRecipients() {
		return recipients;
	}

}
