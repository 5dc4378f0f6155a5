/*
 * Detects advertising in chat by normalising a message and testing it against a domain pattern and
 * an IPv4-like pattern. The constructor builds a look-alike character map from two config strings,
 * then init compiles both patterns from config; init is public, so calling it again rebuilds them.
 * check strips colours, removes skipped strings, maps look-alike characters, then runs the domain
 * pattern and, only if that misses, the IP pattern.
 */
package ru.velrira.massistant.modules.nospam;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import ru.velrira.massistant.Main;

public class Antispam {
    public Pattern hard;
    public Pattern ip;

    public HashMap<Character, Character> mapReplace = Maps.newHashMap();

    public Antispam() {
        // Pairs the character at index x of similar_ru with index x of similar_en, so similar_en
        // must be at least as long, or charAt throws.
        for (int x = 0; x < Main.config.getString("chat.antispam.similar_ru").length(); x++) {
            mapReplace.put(Main.config.getString("chat.antispam.similar_ru").charAt(x),
                    Main.config.getString("chat.antispam.similar_en").charAt(x));
        }

        init();
    }

    public void init() {
        StringBuilder domain = new StringBuilder();

        for (char c : Main.config.getString("chat.antispam.domains").toCharArray()) {
            if (c != '|') {
                // Puts an optional non-word character between the letters of each domain, but not
                // after a '|' or '?'; for example, "ru|com" becomes r\W?u|c\W?o\W?m, so "r.u" also
                // matches.
                if (domain.length() >= 1 && domain.charAt(domain.length() - 1) != '?' && domain.charAt(domain.length() - 1) != '|') {
                    domain.append("\\W?").append(c);
                } else domain.append(c);
            } else {
                domain.append(c);
            }
        }

        // Requires a letter or digit, then a run of separators or the word точка or dot, then a
        // domain, then a separator run, a caret, the end of the text, or i.
        hard = Pattern.compile("(?:[A-zА-я0-9])(?:[^A-zА-я0-9]+|точка|dot)(" + domain.toString() +
                ")(?:[^A-zА-я0-9]+|\\^|$|i)");
        ip = Pattern.compile("(\\d{1,3}\\D{1,3}){3}\\d{1,3}");
    }

    public boolean check(Player player, String message) {
        message = ChatColor.stripColor(message);

        // Skipped strings are removed before mapping, so they cannot form or split a match.
        for (String str : Main.config.getStringList("chat.antispam.skipped"))
            message = message.replace(str, "");

        for (Map.Entry<Character, Character> r : mapReplace.entrySet()) {
            message = message.replace(r.getKey(), r.getValue());
        }

        Matcher hard = this.hard.matcher(message);
        Matcher ip = this.ip.matcher(message);

        boolean h = hard.find();

        // Only domain hits are logged, to holders of the "*" permission and to the console; IP
        // hits return silently.
        if (h) {
            Bukkit.broadcast(ChatColor.GRAY + "debug | antispam : player == \"" + player.getName() +
                    "\", msg == \"" + message + "\", reason == \"" + hard.group() + "\"", "*");
            Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "debug | antispam : player == \"" +
                    player.getName() +
                    "\", msg == \"" + message + "\", reason == \"" + hard.group() + "\"");
        }

        return h || ip.find();
    }
}
