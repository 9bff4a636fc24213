/*
 * Drives the plug-in's teleport guard end to end. A shared world is built once with a stone floor,
 * a deep column, lava, a void-biome spot and a two-block stone wall. Each test resets packages,
 * delay and protection and moves its own new player. Because the packages entry lists this class,
 * its teleports are intercepted: teleport returns false and the player is moved later, after the
 * countdown, onto the block found below the target. The tests cover messages, refused targets and
 * ignore permissions, repeated requests, malformed entries, damage protection, quit cleanup and
 * STPApi.
 */
package cis.bbrains.safetp;

import static cis.bbrains.safetp.MainTest.await;
import static cis.bbrains.safetp.MainTest.pm;
import static org.junit.jupiter.api.Assertions.*;

import cis.bbrains.safetp.configs.CfgVars;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The packages entry names this class. */
class JobsTest {
	static final World world = new World();
	/**
	 * ok stands on stone at y 63; column drops from 90 onto stone at 60, landing at 61; lava has
	 * lava beneath it; wall is itself stone with stone above.
	 */
	static final Location ok = at(5, 64, 5), column = at(3, 90, 3), lava = at(4, 64, 4), wall = at(7, 66, 7);
	/**
	 * An instance field, so each test starts with a player at (0,70,0) who has no messages or
	 * permissions.
	 */
	final Player p = new Player("Steve", at(0, 70, 0));

	static Location at(int x, int y, int z) { return new Location(world, x, y, z); }

	@BeforeAll
	static void enable() throws Exception {
		// With an empty config, the plug-in's default config.yml values apply, plus the local
		// update link.
		MainTest.start("");
		at(5, 63, 5).getBlock().setType(Material.STONE);
		at(3, 60, 3).getBlock().setType(Material.STONE);
		at(4, 63, 4).getBlock().setType(Material.LAVA);
		at(6, 64, 6).getBlock().setBiome(Biome.THE_VOID);
		wall.getBlock().setType(Material.STONE);
		at(7, 67, 7).getBlock().setType(Material.STONE);
	}

	@AfterAll
	static void disable() { pm.disablePlugin(pm.getPlugin("SafeTP")); }

	@BeforeEach
	void settings() {
		// These statics are shared and some tests change them, so they are reset each time; small
		// DELAY and PROTECT values keep the waits inside await's limit.
		CfgVars.PACKAGES = List.of("cis.bbrains.safetp.JobsTest, true, true, true, true, true, true");
		CfgVars.DELAY = 1;
		CfgVars.PROTECT = 2;
	}

	/**
	 * A listed teleport must be refused at the call. The wait then expects the final y and that
	 * the player has left MAPTP, the set of pending teleports.
	 */
	void arrives(Location to, double y) throws Exception {
		assertFalse(p.teleport(to));
		await(() -> p.getLocation().getY() == y && !Events.MAPTP.contains(p));
	}

	@Test
	void listedTeleportIsCountedAndDoneToTheFoundBlock() throws Exception {
		arrives(column, 61);
		// With DELAY 1, the countdown sends the start message, one tick message with 1 appended,
		// and the arrival message, in that order.
		List<String> msgs = List.of(CfgVars.INF_TELEPORTATION_DELAY_STARTED, CfgVars.INF_TELEPORTATION_DELAY + 1, CfgVars.INF_TELEPORTATION);
		assertEquals(msgs, p.getMessages());
	}

	@Test
	void refusedTargetsKeepThePlayerUnlessIgnored() throws Exception {
		// Each refused target leaves Steve at y 70 and adds one ERR_BLOCK_PROH_TELEPORT, three in
		// all.
		for (Location bad : List.of(lava, at(6, 64, 6), wall)) arrives(bad, 70);
		assertEquals(3, p.getMessages().stream().filter(CfgVars.ERR_BLOCK_PROH_TELEPORT::equals).count());
		// ignore.floor lets the lava spot through at y 64; ignore.* then also lets the wall
		// through at y 66.
		p.addPermission("bbrains.safetp.ignore.floor");
		arrives(lava, 64);
		p.addPermission("bbrains.safetp.ignore.*");
		arrives(wall, 66);
	}

	@Test
	void secondTeleportDuringCountdownIsRefused() {
		p.teleport(ok);
		p.teleport(ok);
		assertTrue(p.getMessages().contains(CfgVars.ERR_TELEPORTATION_ALREADY_STARTED));
	}

	@Test
	void shortEntryIsReportedAndUnlistedTeleportGoesThrough() {
		// "a.b, true" has two fields instead of seven. The console gets ERR_INCORRECT_ARG with the
		// entry and the player gets ERR_UNKNOW. With no entry naming this class, the teleport goes
		// through at once.
		CfgVars.PACKAGES = List.of("a.b, true", "no.such.plugin, true, true, true, true, true, true");
		assertTrue(p.teleport(ok));
		assertSame(ok, p.getLocation());
		assertTrue(p.getMessages().contains(CfgVars.ERR_UNKNOW));
		assertTrue(Bukkit.getConsoleSender().getMessages().contains(CfgVars.ERR_INCORRECT_ARG + "a.b, true"));
	}

	@Test
	void damageIsCancelledOnlyWhileProtected() throws Exception {
		// Arrival with PROTECT 2 puts the player in MAPGOD. The first hit is cancelled with a
		// message, later hits stop being cancelled once protection runs out, and the map entry is
		// gone by then.
		arrives(ok, 64);
		EntityDamageEvent hit = new EntityDamageEvent(p);
		pm.callEvent(hit);
		assertTrue(hit.isCancelled() && p.getMessages().contains(CfgVars.INF_YOU_PROTECTED));
		await(() -> {
			EntityDamageEvent later = new EntityDamageEvent(p);
			pm.callEvent(later);
			return !later.isCancelled();
		});
		assertFalse(Events.MAPGOD.containsKey(p));
	}

	@Test
	void quitDropsPendingTeleportAndProtection() throws Exception {
		// Seeded directly, with Long.MAX_VALUE in MAPGOD, so only the quit handler can clear them.
		Events.MAPTP.add(p);
		Events.MAPGOD.put(p, Long.MAX_VALUE);
		pm.callEvent(new PlayerQuitEvent(p));
		await(() -> !Events.MAPTP.contains(p) && !Events.MAPGOD.containsKey(p));
	}

	@Test
	void apiChecksTargetsAndTeleports() throws Exception {
		STPApi api = new STPApi();
		// isLocation gives null for a refused target and otherwise the adjusted spot, such as y 61
		// for column.
		assertNull(api.isLocation(p, lava, true, true, true, true));
		assertEquals(61, api.isLocation(p, column, true, true, true, true).getY());
		// Run on its own thread so the test can watch isTeleport turn true while pending and false
		// after arrival.
		new Thread(() -> api.teleport(p, ok, true, false)).start();
		await(() -> api.isTeleport(p));
		await(() -> p.getLocation() == ok && !api.isTeleport(p));
	}
}
