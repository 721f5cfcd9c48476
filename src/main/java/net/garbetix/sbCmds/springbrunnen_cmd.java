/*
 * Handles the springbrunnen command for players with the use permission: with no arguments it
 * lists the subcommands, "create" starts a fountain at the player's feet and turns the block below
 * into a hopper, and "remove" stops the nearest registered fountain. Three or more arguments only
 * produce an error message.
 */
package net.garbetix.sbCmds;

import net.garbetix.sbUtils.sb_util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class springbrunnen_cmd implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if(!(s instanceof Player)) {
			s.sendMessage("\u00a7cDies kannst du nur als Spieler!");
			return true;
		}
		Player p = (Player) s;
		if(!p.hasPermission("cmd.springbrunnen.use")) {
			p.sendMessage("\u00a7cKeine Rechte!");
			return true;
		}
		
		if(args.length == 0) {
			p.sendMessage("\u00a76\u00a7lSpringbrunnen Befehle\u00a77:\n" +
					"\u00a77- \u00a7e/sb create [name]\n" +
					"\u00a77- \u00a7e/sb remove [name]\n");
		} else if(args.length <= 2) {
			if(args[0].equalsIgnoreCase("create")) {
				// The constructor adds the fountain to the static registry; the block location is
				// one block below the player's feet.
				sb_util brunnen = new sb_util(p.getLocation(), p.getLocation().subtract(0, 1, 0));
				brunnen.spawn();
				// the block below the player becomes the fountain's base
				Location locpl = p.getLocation().subtract(0, 1, 0);
				locpl.getBlock().setType(Material.HOPPER);
				p.sendMessage("\u00a73Brunnen erstellt!");
			} else if(args[0].equalsIgnoreCase("remove")) {
				// Matches the first registered fountain in the same world within 3 blocks of the
				// player.
				sb_util found = sb_util.getByLocation(p.getLocation());
				if(found != null) {
					found.despawn();
					p.sendMessage("\u00a73Brunnen entfernt!");
				} else {
					p.sendMessage("\u00a7cEs konnte kein brunnen gefunden werden!");
				}
			} else {
				p.sendMessage("\u00a7c/sb create/remove");
			}
		} else if(args.length > 2) {
			p.sendMessage("\u00a7cZu viele Argumente!");
		}
		
		return false; 
	}

}
