/*
 * Keeps a static registry of fountains, each with a spawn location, a base block location and a
 * repeating task. spawn starts a timer that throws a ring of packed ice blocks, and despawn
 * unregisters the fountain and cancels the timer. despawn needs spawn to have run first, because
 * only spawn sets the task.
 */
package net.garbetix.sbUtils;

import java.util.ArrayList;
import java.util.List;

import net.garbetix.sb.sb;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.FallingBlock;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class sb_util {
	
	public static List<sb_util> brunnen = new ArrayList<>();
	
	private Location loc;
	private Location blockLoc;
	private BukkitTask task;
	
	public sb_util(Location loc, Location blockLoc) {
		brunnen.add(this);
		this.loc = loc;
		this.blockLoc = blockLoc;
	}
	
	public Location getLocation() {
		return loc;
	}
	
	public Location getBlockLocation() {
		return blockLoc;
	}
	
	public BukkitTask getTask() {
		return task;
	}
	
	public void spawn() {
		// Runs immediately, then every 3 ticks.
		task = Bukkit.getScheduler().runTaskTimer(sb.inst, () -> {
			// throw falling ice blocks in a ring around the fountain
			for (int i = -209; i < 179; i = i + 15) {
				FallingBlock block = loc.getWorld().spawnFallingBlock(loc, Material.PACKED_ICE, (byte) 1);
				// Pitch 0 keeps the direction horizontal; it is scaled to 0.2 and then given an
				// upward speed of 0.5.
				loc.setPitch(0);
				loc.setYaw(i);
				Vector v = loc.getDirection().multiply(0.2).setY(0.5);
				block.setVelocity(v);
			}
		}, 0, 3);
	}
	
	public void despawn() {
		brunnen.remove(this);
		task.cancel();
	}
	
	public static sb_util getByLocation(Location loc) {
		for(sb_util brunnen : brunnen) {
			if(brunnen.getLocation().getWorld() == loc.getWorld() && brunnen.getLocation().distance(loc) <= 3) {
				return brunnen;
			}
		}
		return null;
	}

}
