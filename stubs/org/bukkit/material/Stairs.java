// Bukkit stand-in.
package org.bukkit.material;

import org.bukkit.Material;

public class Stairs extends MaterialData {

	public Stairs(Material type, byte data) {
		super(type, data);
	}

}
