/*
 * Intercepts player teleports whose call stack matches a configured package entry, cancels them,
 * and replays them through safety checks before moving the player. playerTeleport builds a
 * filtered stack trace and finds the first entry whose first field appears in it. On an async task
 * it then runs the biome, floor, wall and empty checks from STPApi, optionally counts down a
 * delay, and schedules the real teleport back on the main thread. MAPTP marks players with a
 * teleport in progress, and MAPGOD holds protection expiry times read by onEntityDamage;
 * playerLeave clears both on quit.
 */
package cis.bbrains.safetp;

import cis.bbrains.safetp.configs.CfgVars;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Действия происходящие на сервере
 */
public class Events implements Listener {
	private final Main plug;
	Events(Main plugin){
		plug = plugin;
	}
	/**
	 * Thread-safe because async tasks and main-thread handlers both read and modify it.
	 */
	static List<Player> MAPTP = new CopyOnWriteArrayList<>();
	/**
	 * Values are absolute expiry times in epoch milliseconds, not durations.
	 */
	static Map<Player,Long> MAPGOD = new ConcurrentHashMap<>();

	@EventHandler
	public void playerTeleport(PlayerTeleportEvent e) {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// With no configured entries nothing is intercepted, so the stack string is never built.
		if (CfgVars.PACKAGES.size() == 0) return;
		// Стек вызовов без системных классов - по нему определяется, кто вызвал телепорт
		String st = "";
		for (StackTraceElement el : elements) {
			String name = el.getClassName();
			if (!name.contains("java.util") && !name.contains("java.lang") && !name.contains("sun.reflect") &&
					!name.contains("org.bukkit") && !name.contains("net.minecraft")) {
				st += el+"\n";
			}
		}

		Player p = e.getPlayer(); Location loc = e.getTo();
		for (String key : CfgVars.PACKAGES) {
			// Spaces are stripped before splitting on commas. Field 0 is a substring matched
			// against the stack text, and fields 1 to 6 are the flags biome, wall, floor, empty,
			// delay, protect in that order.
			String[] args = key.replace(" ","").split(",");
			// An entry with fewer than seven fields is reported, and the next entry is tried.
			if (args.length < 7) {
				Func.sendConsole(CfgVars.ERR_INCORRECT_ARG+key);
				p.sendMessage(CfgVars.ERR_UNKNOW);
				continue;
			}
			if (!st.contains(args[0])) continue;
			// Cancelled before the in-progress check, so a second request while one is running is
			// also cancelled and only gets a message.
			e.setCancelled(true);

			if (MAPTP.contains(p)) {
				p.sendMessage(CfgVars.ERR_TELEPORTATION_ALREADY_STARTED);
				return;
			}
			// Added before the task starts; every exit path of the task removes the player again.
			MAPTP.add(p);
			Bukkit.getScheduler().runTaskAsynchronously(plug, ()-> {
				boolean biome;boolean wall;boolean floor;
				boolean empty; boolean delay; boolean protect;
				try {
					biome = Boolean.parseBoolean(args[1]);
					wall = Boolean.parseBoolean(args[2]);
					floor = Boolean.parseBoolean(args[3]);
					empty = Boolean.parseBoolean(args[4]);
					delay = Boolean.parseBoolean(args[5]);
					protect = Boolean.parseBoolean(args[6]);
				} catch (NullPointerException ex) {
					p.sendMessage(CfgVars.ERR_INCORRECT_PACKAGE_PARAMS+key);
					MAPTP.remove(p);
					return;
				}

				// Holding ignore.* skips every check and the delay, but not the protection step.
				boolean fullPerms = Func.perms(p,"ignore.*");
				if (biome && !fullPerms && !Func.perms(p, "ignore.biome")) {
					if (!STPApi.isBiome(loc)) {
						p.sendMessage(CfgVars.ERR_BLOCK_PROH_TELEPORT);
						MAPTP.remove(p);
						return;
					}
				}
				if (floor && !fullPerms && !Func.perms(p, "ignore.floor")) {
					if (!STPApi.isFloor(loc)) {
						p.sendMessage(CfgVars.ERR_BLOCK_PROH_TELEPORT);
						MAPTP.remove(p);
						return;
					}
				}
				if (wall && !fullPerms && !Func.perms(p, "ignore.wall")) {
					if (!STPApi.isWall(loc)) {
						p.sendMessage(CfgVars.ERR_BLOCK_PROH_TELEPORT);
						MAPTP.remove(p);
						return;
					}
				}
				// Only the empty check can move the destination; otherwise the original target is
				// used.
				Location newLoc = loc;
				if (empty && !fullPerms && !Func.perms(p, "ignore.empty")) {
					newLoc = STPApi.isEmpty(loc);
					if (newLoc == null) {
						p.sendMessage(CfgVars.ERR_BLOCK_PROH_TELEPORT);
						MAPTP.remove(p);
						return;
					}
				}
				// A configured DELAY of 0 disables the countdown whatever the flag says.
				if (delay && !fullPerms && !Func.perms(p, "ignore.delay") && CfgVars.DELAY != 0) {
					if (!CfgVars.INF_TELEPORTATION_DELAY_STARTED.isEmpty()) p.sendMessage(CfgVars.INF_TELEPORTATION_DELAY_STARTED);

					// Counts down from DELAY to 1, sleeping a second each time; DELAY 3 sends 3,
					// 2, 1 and waits three seconds.
					for (int i = CfgVars.DELAY; i != 0; i--) {
						try {
							if (!CfgVars.INF_TELEPORTATION_DELAY.isEmpty()) p.sendMessage(CfgVars.INF_TELEPORTATION_DELAY+i);
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
							p.sendMessage(CfgVars.ERR_TELEPORTATION_DELAY);
							MAPTP.remove(p);
							return;
						}
					}
				}
				// PROTECT is in seconds, so PROTECT 5 gives an expiry 5000 ms after this moment.
				// It is set before the teleport is scheduled, so protection covers the landing.
				if (protect && CfgVars.PROTECT != 0) MAPGOD.put(p, System.currentTimeMillis() + CfgVars.PROTECT*1000);

				final Location finalLoc = newLoc;
				// The teleport is handed to the main thread, so the message and MAPTP removal
				// below happen right after scheduling, not after the move.
				Bukkit.getScheduler().runTask(plug, ()->p.teleport(finalLoc));
				if (!CfgVars.INF_TELEPORTATION.isEmpty()) p.sendMessage(CfgVars.INF_TELEPORTATION);
				MAPTP.remove(p);
			});
			// Only the first matching entry is used; later entries are never examined.
			return;
		}
	}

	@EventHandler
	public void playerLeave(PlayerQuitEvent e) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, ()-> {
			Player p = e.getPlayer();
			if (MAPTP.contains(p)) MAPTP.remove(p);
			if (MAPGOD.containsKey(p)) MAPGOD.remove(p);
		});
	}

	@EventHandler
	public void onEntityDamage(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player)) return;
		Player p = (Player) e.getEntity();
		if (!MAPGOD.containsKey(p)) return;
		// Damage is cancelled only while the expiry is still in the future. An expired entry is
		// removed lazily on the next damage event.
		if (MAPGOD.getOrDefault(p, 0L) > System.currentTimeMillis()) {
			if (!CfgVars.INF_YOU_PROTECTED.isEmpty()) p.sendMessage(CfgVars.INF_YOU_PROTECTED);
			e.setCancelled(true);
		} else MAPGOD.remove(p);
	}
}
