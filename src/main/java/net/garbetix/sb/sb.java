/*
 * Plugin entry point: on enable it saves itself in a static field for scheduling, binds the
 * springbrunnen command and registers the falling-ice listener.
 */
package net.garbetix.sb;

import net.garbetix.sbCmds.springbrunnen_cmd;
import net.garbetix.sbEvents.entitychangeblock;

import org.bukkit.plugin.java.JavaPlugin;

public class sb extends JavaPlugin {
	
	public static sb inst;

	@Override
	public void onEnable() {
		inst = this;
		getCommand("springbrunnen").setExecutor(new springbrunnen_cmd());
		getServer().getPluginManager().registerEvents(new entitychangeblock(), this);
	}

}
