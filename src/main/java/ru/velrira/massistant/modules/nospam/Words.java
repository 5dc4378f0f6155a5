/*
 * Flags a message if, after spaces are dropped, it is lowercased and runs of repeated characters
 * are collapsed, it contains any blacklist entry normalised the same way.
 */
package ru.velrira.massistant.modules.nospam;

import org.bukkit.ChatColor;

import ru.velrira.massistant.Main;

public class Words {
    private boolean blacklist(String message) {
        for (String s : Main.config.getStringList("chat.words.blacklist")) {
            // Substring match anywhere, so an entry also hits inside longer words.
            if (message.contains(stripDoubleChars(s.replace(" ", "").toLowerCase()))) return true;
        }

        return false;
    }

    private String stripDoubleChars(String message) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.length(); i++) {
            // Keeps a character only if it differs from the one before it; "heeello" becomes
            // "helo".
            if (i == 0 || message.charAt(i) != message.charAt(i - 1)) builder.append(message.charAt(i));
        }

        return builder.toString();
    }

    public boolean check(String message) {
        message = message.replace(" ", "").toLowerCase();
        message = stripDoubleChars(message);
        message = ChatColor.stripColor(message);

        return blacklist(message);
    }
}
