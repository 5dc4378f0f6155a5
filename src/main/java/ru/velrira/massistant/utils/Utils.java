package ru.velrira.massistant.utils;

import javafx.util.Pair;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;

public class Utils {
	
	// The player behind a hit: the damager itself, or the shooter of its projectile
	public static Player getShooter(Entity damager) {
		if (damager instanceof Player) return (Player) damager;
		if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Player) return (Player) ((Projectile) damager).getShooter();
		return null;
	}
	
	// "NAME" gives any data (-1), "NAME:data" that data only
	public static Pair<Material, Short> parseMaterial(String s) {
		String[] parts = s.split(":");
		return new Pair<>(Material.valueOf(parts[0].toUpperCase()), parts.length > 1 ? Short.parseShort(parts[1]) : (short) -1);
	}

}
