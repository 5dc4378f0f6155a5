// Bukkit stand-in.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private final File folder;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<>();

	public PluginManager(File folder) {
		this.folder = folder;
	}

	// The host's part: loads and enables the plug-in of a plugin.yml on the class path.
	public JavaPlugin loadPlugin(String pluginYml) {
		Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream(pluginYml));
		String name = (String) description.get("name");
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		try {
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(name, new File(folder, name), commands == null ? new HashSet<>() : commands.keySet());
			plugins.put(name, plugin);
			plugin.onEnable();
			return plugin;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load " + name, e);
		}
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public boolean isPluginEnabled(String name) {
		return plugins.containsKey(name);
	}

	public Command getCommand(String name) {
		for (JavaPlugin plugin : plugins.values()) if (plugin.getCommand(name) != null) return plugin.getCommand(name);
		return null;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new SimpleEntry<>(listener, method));
	}

	// Handlers of the event's class or a superclass, in registration order.
	public void callEvent(Event event) {
		// Handlers run in registration order here, with priority and ignoreCancelled unused;
		// Bukkit orders them by EventPriority and skips ignoreCancelled handlers once the event is
		// cancelled.
		for (SimpleEntry<Listener, Method> handler : new ArrayList<>(handlers)) {
			if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
			try {
				handler.getValue().invoke(handler.getKey(), event);
			} catch (ReflectiveOperationException e) {
				// A failing handler stops the event here; Bukkit logs the error and goes on to the
				// next handler.
				throw new IllegalStateException(e);
			}
		}
	}

}
