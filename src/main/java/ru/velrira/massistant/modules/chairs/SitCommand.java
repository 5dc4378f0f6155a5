/*
 * Seats the sender on the block at their feet without turning their view, once it is clear they
 * are a player, chairs are enabled, they stand on the ground without flying and they are not
 * already seated. Every path returns true.
 */
package ru.velrira.massistant.modules.chairs;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.velrira.massistant.Main;

public class SitCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Команда доступна только игрокам.");
			return true;
		}
		
		if (!Main.config.getBoolean("chairs")) {
			sender.sendMessage(ChatColor.RED + "Стулья отключены.");
			return true;
		}
		
		Player pl = (Player) sender;
		
		if (!pl.isOnGround() || pl.isFlying()) {
			sender.sendMessage(ChatColor.RED + "Вы должны стоять на земле.");
			return true;
		}
		
		if (pl.hasMetadata("chair")) {
			sender.sendMessage(ChatColor.RED + "Вы уже сидите.");
			return true;
		}
		
		// Unless the block at the feet is stairs or a slab, Chair lowers the stand 1.8 below it.
		new Chair(pl, pl.getLocation().getBlock(), false);
		sender.sendMessage(ChatColor.GREEN + "Ух, садимся.");
		return true;
	}
}
