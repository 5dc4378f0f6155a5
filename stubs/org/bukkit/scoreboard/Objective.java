// Bukkit stand-in.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {

	private final Scoreboard scoreboard;
	final Map<String, Score> scores = new HashMap<>();
	private String displayName;

	Objective(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		// The objective stays in any slot it held before; Bukkit takes it out of its old slot.
		scoreboard.slots.put(slot, this);
	}

	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, key -> new Score());
	}

}
