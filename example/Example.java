// The start: the stand-in server loads mAssistant; players join, chat and sit; what they are told is printed.
import java.nio.file.Files;

import org.bukkit.*;
import org.bukkit.entity.Player;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Example {

	public static void main(String[] args) throws Exception {
		// Plug-in data folders go under a fresh temporary directory, so every run starts from the
		// bundled config.yml.
		Bukkit.start(Files.createTempDirectory("plugins").toFile(), 25565);
		// Each plugin.yml is read from the class path and its plug-in is enabled at once, in this
		// order; the empty prefix picks the plugin.yml at the class-path root.
		for (String plugin : new String[] {"ru/tehkode/permissions/bukkit/", "com/sk89q/worldguard/bukkit/", ""})
			Bukkit.getPluginManager().loadPlugin(plugin + "plugin.yml");
		PermissionsEx.getPermissionManager().getGroup("vip").setPrefix("&6[VIP] ");
		PermissionsEx.getPermissionManager().getUser("Alex").addGroup("vip");
		World world = new World();
		// The stone at 0,63,0 lies right below Alex at y 64, so isOnGround is true for Alex, while
		// Steve and FarAway stand over air.
		world.getBlockAt(0, 63, 0).setType(Material.STONE);
		Player alex = Bukkit.join("Alex", new Location(world, 0.5, 64, 0.5), "mAssistant.welcome", "mAssistant.chat.colors");
		Player steve = Bukkit.join("Steve", new Location(world, 9, 64, 0.5));
		Player far = Bukkit.join("FarAway", new Location(world, 500, 64, 500));
		Bukkit.getScheduler().tick(1);
		alex.chat("&aпривет");
		steve.chat("!привет всем");
		steve.chat("ещё раз");
		far.chat("заходите на mysite.ru");
		far.chat("/sit");
		alex.chat("/sit");
		Bukkit.getScheduler().tick(20);
		System.out.println("Alex in the tab list: " + alex.getPlayerListName());
	}

}
