/*
 * Keeps per-player cooldowns as expiry times in milliseconds, in one static map keyed by player
 * name plus title; call has before left, because left unboxes the stored value.
 */
package ru.velrira.massistant;

import java.util.HashMap;

public class Cooldown {
	
	private static HashMap<String, Long> tags = new HashMap<>();
	
	public static void set(String player, String title, long time) {
		tags.put(player + title, System.currentTimeMillis() + time);
	}
	
	public static boolean has(String player, String title) {
		return tags.get(player + title) != null && tags.get(player + title) > System.currentTimeMillis();
	}
	
	public static int left(String player, String title) {
		return (int)(tags.get(player + title) - System.currentTimeMillis()) / 1000;
	}

}
