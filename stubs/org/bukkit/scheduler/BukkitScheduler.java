// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final ExecutorService main = Executors.newSingleThreadExecutor(r -> daemon(new Thread(r, "Server thread")));

	/**
	 * Runs as soon as possible, not on the next server tick.
	 */
	public void runTask(Plugin plugin, Runnable task) { main.execute(task); }

	public void runTaskAsynchronously(Plugin plugin, Runnable task) { daemon(new Thread(task)).start(); }

	private static Thread daemon(Thread t) {
		t.setDaemon(true);
		return t;
	}
}
