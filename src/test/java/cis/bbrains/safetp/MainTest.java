/*
 * Holds the shared harness for the plug-in tests and checks enabling, disabling, the update check
 * and the permission, argument and colour helpers. start writes a config linking to a local file
 * listing on a free port and enables the plug-in through plugin.yml. await polls a condition and
 * fails the test if it is still false after about five seconds. check swaps UPDATES_LINK, runs the
 * update check with a fresh sender and returns the first message that sender gets.
 */
package cis.bbrains.safetp;

import static org.junit.jupiter.api.Assertions.*;

import cis.bbrains.safetp.configs.CfgVars;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;
import servermods.FilesService;

class MainTest {
	static final PluginManager pm = Bukkit.getPluginManager();

	/** Enables the plug-in through plugin.yml as a server does, its update check asking this machine. */
	static Main start(String config) throws Exception {
		// Each call starts a new listing over an empty folder and leaves it running.
		int port = FilesService.start(0, Files.createTempDirectory("files")).getAddress().getPort();
		Files.createDirectories(Path.of("plugins/SafeTP"));
		// The given config comes first, then the link on its own line; an empty config just leaves
		// a blank first line.
		Files.writeString(Path.of("plugins/SafeTP/config.yml"), config + "\nupdates-link: " + link(port));
		Main plug = (Main) pm.loadPlugin();
		pm.enablePlugin(plug);
		return plug;
	}

	static String link(int port) { return "http://127.0.0.1:" + port + "/servermods/files?projectids=700694"; }

	static void await(BooleanSupplier done) throws InterruptedException {
		// 100 tries 50 ms apart give about five seconds; the final assert reads the condition once
		// more, so a success on the last wait still passes.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	@Test
	void enableLoadsConfigAndListenerDisableClears() throws Exception {
		Main plug = start("packages: ['a.b, true, true, true, true, true, true']");
		assertEquals(List.of("a.b, true, true, true, true, true, true"), CfgVars.PACKAGES);
		// DELAY 5 and this message come from the plug-in's default config.yml, since the written
		// config sets only packages and the link; its & codes arrive as section signs.
		assertEquals(5, CfgVars.DELAY);
		assertEquals("\u00A7aTeleported.", CfgVars.INF_TELEPORTATION);
		assertTrue(CfgVars.ISENABLE);
		// A null location is enough here: only the MAPGOD entry decides the cancel.
		Player p = new Player("Alex", null);
		Events.MAPGOD.put(p, Long.MAX_VALUE);
		EntityDamageEvent hit = new EntityDamageEvent(p);
		pm.callEvent(hit);
		assertTrue(hit.isCancelled());

		pm.disablePlugin(plug);
		assertTrue(Bukkit.getConsoleSender().getMessages().contains(CfgVars.INF_PLUGIN_DISABLED));
		assertFalse(CfgVars.ISENABLE);
	}

	@Test
	void updateCheckAsksTheLinkedService() throws Exception {
		Path newer = Files.createTempDirectory("files"), same = Files.createTempDirectory("files");
		Files.createFile(newer.resolve("SafeTP-1.5.jar"));
		// A -src jar with a higher number sits beside 1.5, yet 1.5 is the version expected, so
		// that name is not taken as the newer version.
		Files.createFile(newer.resolve("SafeTP-1.6-src.jar"));
		// This folder holds only 1.0, the version the plug-in reports as {THIS}, so the check
		// finds nothing newer.
		Files.createFile(same.resolve("SafeTP-1.0.jar"));
		HttpServer sameService = FilesService.start(0, same), newerService = FilesService.start(0, newer);
		Main plug = start("");
		String found = CfgVars.INF_UPDATES_FOUNDED.replace("{GET}", "1.5").replace("{THIS}", "1.0");
		assertEquals(found, check(plug, link(newerService.getAddress().getPort())));
		assertEquals(CfgVars.ERR_UPDATES_NOTFOUND, check(plug, link(sameService.getAddress().getPort())));
		// Text that is not a URL gives the incorrect-link message, while a valid link to a stopped
		// listing gives the unknown-error one.
		assertEquals(CfgVars.ERR_UPDATES_INCORRECT_LINK, check(plug, "no link"));
		newerService.stop(0);
		assertEquals(CfgVars.ERR_UPDATES_UNKNOW_ERROR, check(plug, link(newerService.getAddress().getPort())));
		pm.disablePlugin(plug);
	}

	static String check(Main plug, String link) throws InterruptedException {
		CfgVars.UPDATES_LINK = link;
		// A fresh sender, so the first message is this check's answer and not an earlier one.
		CommandSender console = new CommandSender("console");
		Func.checkUpdates(plug, console);
		await(() -> !console.getMessages().isEmpty());
		return console.getMessages().get(0);
	}

	@Test
	void rulesOfPermsArgsAndColours() {
		Player p = new Player("Alex", null);
		// With CONSOLE false the console is refused. With OP true an operator passes without
		// nodes, while a non-operator needs bbrains.safetp. followed by the short name.
		CfgVars.CONSOLE = false;
		assertFalse(Func.perms(Bukkit.getConsoleSender(), "ignore.floor"));
		CfgVars.OP = true;
		p.setOp(true);
		assertTrue(Func.perms(p, "ignore.floor"));
		p.setOp(false);
		assertFalse(Func.perms(p, "ignore.floor"));
		p.addPermission("bbrains.safetp.ignore.floor");
		assertTrue(Func.perms(p, "ignore.floor"));
		CfgVars.OP = false;
		CfgVars.PERMS = false;
		// With PERMS false and FULL_ACCESS true everyone passes both checks; turning PERMS on
		// makes nodes count again, and * then grants both.
		CfgVars.FULL_ACCESS = true;
		assertTrue(Func.perms(p, "ignore.wall") && Func.isAdmin(p));
		CfgVars.PERMS = true;
		assertFalse(Func.perms(p, "ignore.wall") || Func.isAdmin(p));
		p.addPermission("*");
		assertTrue(Func.perms(p, "ignore.wall") && Func.isAdmin(p));

		// Letters, digits, dots, underscores and hyphens give an empty result; a space makes it
		// return ERR_FORBIDDEN_CHARS followed by the offending argument.
		assertEquals("", Func.checkArgs(new String[] {"a.b_c-1"}));
		assertEquals(CfgVars.ERR_FORBIDDEN_CHARS + "a b", Func.checkArgs(new String[] {"ok", "a b"}));
		// &A becomes a lower-case code, while &z is left alone because z names no code.
		assertEquals("\u00A7aHi &z\u00A7l", Func.color("&AHi &z&l"));
	}
}
