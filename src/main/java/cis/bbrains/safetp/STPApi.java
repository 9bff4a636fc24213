/*
 * Checks whether a location is a safe teleport target and exposes the same teleport steps to other
 * code. isBiome, isFloor and isWall treat config lists as deny lists and pass when a list is
 * empty. isEmpty finds a landing spot by scanning the block column. isLocation chains these
 * checks, honouring ignore permissions. teleport runs the delay and protection steps, sharing
 * MAPTP and MAPGOD with Events.
 */
package cis.bbrains.safetp;

import cis.bbrains.safetp.configs.CfgVars;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class STPApi {
	/**
	 * Looked up by name when an instance is created and used only to schedule the main-thread
	 * teleport.
	 */
	private final Plugin plug = Bukkit.getPluginManager().getPlugin("SafeTP");

	/**
	 * Проверка блоков - первый уровень
	 */
	static boolean isBiome(Location loc) {
		// The biome's enum name is compared with the BIOMES entries.
		String biome = loc.getBlock().getBiome().name();
		if (CfgVars.BIOMES.size() == 0) return true;
		return !CfgVars.BIOMES.contains(biome);
	}

	static boolean isFloor(Location loc) {
		// Checks the block directly beneath the target, at y - 1.
		String block = new Location(loc.getWorld(), loc.getX(), loc.getY() - 1, loc.getZ()).getBlock().getType().toString();
		if (CfgVars.FLOORS.size() == 0) return true;
		return !CfgVars.FLOORS.contains(block);
	}

	static boolean isWall(Location loc) {
		if (CfgVars.WALLS.size() == 0) return true;
		// Checks the feet block and the head block one above it; a listed type in either one
		// fails.
		String block1 = loc.getBlock().getType().toString();
		String block2 = new Location(loc.getWorld(), loc.getX(), loc.getY() + 1, loc.getZ()).getBlock().getType().toString();
		return !(CfgVars.WALLS.contains(block1) || CfgVars.WALLS.contains(block2));
	}

	static Location isEmpty(Location loc) {
		World w = loc.getWorld(); Location newLoc = null;
		double x = loc.getX(); double z = loc.getZ(); double y = loc.getY();
		// If the block below is solid, the target already has a floor and is returned unchanged.
		if (!new Location(w, x, y-1, z).getBlock().isEmpty()) return loc;

		// Scans upward to the world's max height for the first non-empty block and returns the spot
		// on it. If none is found, scans downward to the world minimum (0 before 1.16). Returns null
		// when the whole column is empty.
		for (y = loc.getY(); y < w.getMaxHeight(); y++) {
			loc = new Location(w, x, y, z);
			if (!loc.getBlock().isEmpty()) {
				// The landing spot is the block just above the first solid one found.
				newLoc = new Location(w, x, y+1, z);
				break;
			}
		}

		if (newLoc != null) return newLoc;
		for (y = loc.getY(); y > (CfgVars.GAMEVER < 1.16 ? 0 : w.getMinHeight() ); y--) {
			loc = new Location(w, x, y, z);
			if (!loc.getBlock().isEmpty()) {
				newLoc = new Location(w, x, y+1, z);
				break;
			}
		}
		return newLoc;
	}

	/**
	 * API
	 */

	public boolean isTeleport(Player p) {
		return Events.MAPTP.contains(p);
	}

	/**
	 * Returns null at the first failed check; otherwise it returns the target, possibly moved by
	 * the empty check.
	 */
	public Location isLocation(Player p, Location loc, boolean biome, boolean floor, boolean wall, boolean empty) {
		boolean fullPerms = Func.perms(p,"ignore.*");
		if (biome && !fullPerms && !Func.perms(p, "ignore.biome")) if (!STPApi.isBiome(loc)) return null;
		if (floor && !fullPerms && !Func.perms(p, "ignore.floor")) if (!STPApi.isFloor(loc)) return null;
		if (wall && !fullPerms && !Func.perms(p, "ignore.wall")) if (!STPApi.isWall(loc)) return null;
		if (empty && !fullPerms && !Func.perms(p, "ignore.empty")) {
			loc = STPApi.isEmpty(loc);
			if (loc == null) return null;
		}
		return loc;
	}

	/**
	 * The countdown sleeps on the calling thread, so a nonzero DELAY blocks that thread for DELAY
	 * seconds.
	 */
	public void teleport(Player p, Location loc, boolean delay, boolean protect) {
		Events.MAPTP.add(p);
		boolean fullPerms = Func.perms(p,"ignore.*");
		if (delay && !fullPerms && !Func.perms(p, "ignore.delay") && CfgVars.DELAY != 0) {
			if (!CfgVars.INF_TELEPORTATION_DELAY_STARTED.isEmpty()) p.sendMessage(CfgVars.INF_TELEPORTATION_DELAY_STARTED);

			for (int i = CfgVars.DELAY; i != 0; i--) {
				try {
					if (!CfgVars.INF_TELEPORTATION_DELAY.isEmpty()) p.sendMessage(CfgVars.INF_TELEPORTATION_DELAY+i);
					Thread.sleep(1000);
				} catch (InterruptedException er) {
					p.sendMessage(CfgVars.ERR_TELEPORTATION_DELAY);
					Events.MAPTP.remove(p);
					return;
				}
			}
		}
		if (protect && CfgVars.PROTECT != 0) Events.MAPGOD.put(p, System.currentTimeMillis() + CfgVars.PROTECT*1000);
		// Cleared before the teleport is scheduled, so isTeleport already reports false while the
		// move is still queued.
		Events.MAPTP.remove(p);
		Bukkit.getScheduler().runTask(plug, ()->p.teleport(loc));
	}

}
