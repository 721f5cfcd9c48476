/*
 * Intercepts landing falling blocks that would become packed ice, which is what fountains throw.
 * It cancels the block placement, deletes the entity and shows a spell particle puff at its
 * position to every online player.
 */
package net.garbetix.sbEvents;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class entitychangeblock implements Listener {
	
	@EventHandler
	public void onEntity(EntityChangeBlockEvent e) {
		if(e.getEntity().getType().equals(EntityType.FALLING_BLOCK) && e.getTo() == Material.PACKED_ICE) {
			e.setCancelled(true);
			e.getEntity().remove();
			// Particles use offsets 0.5, 0.2, 0.5, speed 0 and count 2, and are sent directly to
			// each player's connection.
			PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(EnumParticle.SPELL, true, (float) e.getEntity().getLocation().getX(), (float) e.getEntity().getLocation().getY(), (float) e.getEntity().getLocation().getZ(), 0.5F, 0.2F, 0.5F, 0.0F, 2, null);
			for(Player all : Bukkit.getOnlinePlayers()) {
				((CraftPlayer)all).getHandle().playerConnection.sendPacket(packet);
			}
		}
	}

}
