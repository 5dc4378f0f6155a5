// Bukkit stand-in.
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {

	final Map<String, Objective> objectives = new HashMap<>();
	final Map<DisplaySlot, Objective> slots = new HashMap<>();
	private final Map<String, Team> teams = new HashMap<>();

	/**
	 * A taken name replaces the old objective, unlike Bukkit, which throws; criteria is ignored.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective(this, name);
		objectives.put(name, objective);
		return objective;
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public Objective getObjective(DisplaySlot slot) {
		return slots.get(slot);
	}

	public void resetScores(String entry) {
		for (Objective objective : objectives.values()) objective.scores.remove(entry);
	}

	public Team registerNewTeam(String name) {
		Team team = new Team();
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Collection<Team> getTeams() {
		return teams.values();
	}

}
