// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {

	private String name;
	private File dataFolder;
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	// The loader's part: what the plug-in's plugin.yml says.
	public void init(String name, File dataFolder, Iterable<?> commandNames) {
		this.name = name;
		this.dataFolder = dataFolder;
		for (Object command : commandNames) commands.put(command.toString(), new Command());
	}

	public void onEnable() {}

	public String getName() {
		return name;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		dataFolder.mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
			// Only the file on disk is read here; Bukkit also falls back to the config.yml in the
			// jar for keys the file lacks.
			config = new FileConfiguration(new Yaml().load(in));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return config;
	}

}
