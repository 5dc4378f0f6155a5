// Bukkit stand-in.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public boolean isFormat() {
		return code >= 'k' && code <= 'o';
	}

	@Override
	public String toString() {
		return "§" + code;
	}

	public static ChatColor getByChar(String code) {
		for (ChatColor color : values()) if (color.code == code.charAt(0)) return color;
		return null;
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)§[0-9A-FK-OR]", "");
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) if (chars[i] == alt && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) > -1) {
			chars[i] = '§';
			chars[i + 1] = Character.toLowerCase(chars[i + 1]);
		}
		return new String(chars);
	}

}
