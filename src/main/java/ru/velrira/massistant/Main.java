/*
 * Enables the plug-in by copying the default config into the data folder if it is absent, loading
 * it, creating the Antispam and Words objects, and registering the four listeners and the sit
 * command. The static fields hand the plug-in, its config and those objects to the rest of the
 * code, so they hold null until onEnable has run.
 */
package ru.velrira.massistant;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import ru.velrira.massistant.listeners.ChatListener;
import ru.velrira.massistant.modules.chairs.ChairsListener;
import ru.velrira.massistant.modules.chairs.SitCommand;
import ru.velrira.massistant.modules.nospam.Antispam;
import ru.velrira.massistant.modules.nospam.Words;
import ru.velrira.massistant.modules.pads.PadsListener;

public class Main extends JavaPlugin {
	
	public static Main plugin;
	public static FileConfiguration config;
	public static Antispam antispam;
	public static Words words;
	
	@Override
	public void onEnable() {
		plugin = this;
		// This has to come before getConfig, which reads config.yml from the data folder; an
		// existing file is kept as it is, so edits made by the owner survive.
		saveDefaultConfig();
		config = getConfig();
		antispam = new Antispam();
		words = new Words();
		Bukkit.getPluginManager().registerEvents(new EventListener(), this);
		Bukkit.getPluginManager().registerEvents(new ChatListener(), this);
		Bukkit.getPluginManager().registerEvents(new ChairsListener(), this);
		Bukkit.getPluginManager().registerEvents(new PadsListener(), this);
		// getCommand gives null, and this line throws, when plugin.yml declares no sit command.
		getCommand("sit").setExecutor(new SitCommand());
		new Debug(this);
	}
	
	// WorldGuard, or null when it isn't loaded
	public static WorldGuardPlugin getWG() {
		return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
	}

}
