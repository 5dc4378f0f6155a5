/*
 * Tracks recent chat messages for each player name, with their send times, and reports whether a
 * new message repeats one still inside the configured time window. check is the entry point: it
 * adds messages to the player's list, and findEquals first removes expired entries from that list
 * and then looks for a case-insensitive match.
 */
package ru.velrira.massistant.modules.chat;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.entity.Player;

import ru.velrira.massistant.Main;

public class Repeat {
    /**
     * Static and keyed by player name, so lists outlive logouts; only list entries are pruned, map
     * keys are never removed here.
     */
    private static HashMap<String, ArrayList<Repeat>> history = new HashMap<>();

    private String message;
    private long time;

    public Repeat(String message, long time) {
        this.message = message;
        this.time = time;
    }

    private static Repeat findEquals(ArrayList<Repeat> list, String message) {
        // Prunes the stored list in place; with chat.repeat.time 30, an entry sent at t is dropped
        // once now passes t + 30000 ms.
        list.removeIf(x -> x.getTime() + Main.config.getInt("chat.repeat.time") * 1000 < System.currentTimeMillis());
        for (Repeat r : list) {
            if (r.getMessage().equalsIgnoreCase(message))
                return r;
        }
        return null;
    }

    public static boolean check(Player pl, String message) {
        ArrayList<Repeat> r = history.get(pl.getName());

        if (r == null) {
            // A name's first message starts its list and is never a repeat.
            history.put(pl.getName(), new ArrayList<Repeat>() {{add(new Repeat(message, System.currentTimeMillis()));}});
            return false;
        } else {
            // A detected repeat is not stored again, so the window keeps counting from the first
            // send, not the latest.
            if (findEquals(r, message) != null)
                return true;

            r.add(new Repeat(message, System.currentTimeMillis()));
            history.put(pl.getName(), r);

            return false;
        }
    }

    public String getMessage() {
        return this.message;
    }

    public long getTime() {
        return this.time;
    }
}
