// Stand-in for the Bukkit server API.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static final BukkitScheduler SCHEDULER = new BukkitScheduler();
	private static final PluginManager MANAGER = new PluginManager();
	private static final ConsoleCommandSender CONSOLE = new ConsoleCommandSender();

	public static BukkitScheduler getScheduler() { return SCHEDULER; }

	public static PluginManager getPluginManager() { return MANAGER; }

	public static ConsoleCommandSender getConsoleSender() { return CONSOLE; }

	/**
	 * Fixed here; Bukkit reports the running server's version.
	 */
	public static String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }
}
