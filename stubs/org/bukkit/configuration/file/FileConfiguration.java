// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.util.*;

// Dotted paths into YAML maps, in file order; sections too.
public class FileConfiguration {

	private final Map<?, ?> values;

	public FileConfiguration(Map<?, ?> values) {
		this.values = values;
	}

	private Object get(String path) {
		Object value = values;
		// Keys are looked up as strings in the raw YAML maps, so a numeric key such as 5: is not
		// found here; Bukkit turns every key into a string on load.
		for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	private Number getNumber(String path) {
		Object value = get(path);
		return value instanceof Number ? (Number) value : 0;
	}

	public int getInt(String path) {
		return getNumber(path).intValue();
	}

	public double getDouble(String path) {
		return getNumber(path).doubleValue();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) for (Object item : (List<?>) value) list.add(String.valueOf(item));
		return list;
	}

	public FileConfiguration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new FileConfiguration((Map<?, ?>) value) : null;
	}

	// Only the top level (deep == false).
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> map = new LinkedHashMap<>();
		values.forEach((key, value) -> map.put(String.valueOf(key), value));
		return map;
	}

}
