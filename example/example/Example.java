/*
 * Runs the SafeTP plug-in once in-process and prints where a teleported player lands and whether
 * he is then protected from damage. It serves a local file listing for the update check, writes
 * config.yml pointing at it, and enables the plug-in from plugin.yml. It then asks for a teleport
 * and waits for the result before the damage, quit and shutdown steps.
 */
package example;

import com.sun.net.httpserver.HttpServer;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import servermods.FilesService;

/**
 * Plays the server for one run of SafeTP and teleports a player as another plug-in would.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Path files = Files.createTempDirectory("files");
		Files.createFile(files.resolve("SafeTP-1.5.jar"));
		HttpServer service = FilesService.start(0, files);
		Path cfg = Path.of("plugins/SafeTP/config.yml");
		Files.createDirectories(cfg.getParent());
		// The link uses the port actually bound, since port 0 asked for any free one.
		Files.writeString(cfg, "packages: ['example, true, true, true, true, true, true']\nupdates-link: http://127.0.0.1:"
				+ service.getAddress().getPort() + "/servermods/files?projectids=700694\n");
		PluginManager pm = Bukkit.getPluginManager();
		Plugin plug = pm.loadPlugin();
		pm.enablePlugin(plug);

		World world = new World();
		world.getBlockAt(0, 64, 0).setType(Material.STONE);
		Player p = new Player("Steve", new Location(world, 50, 70, 50));
		p.teleport(new Location(world, 0, 90, 0));
		// The move lands after teleport returns, so this polls for up to about ten seconds; y 65
		// is the top of the stone block at y 64.
		for (int i = 0; i < 100 && p.getLocation().getY() != 65; i++) Thread.sleep(100);
		System.out.println("Steve, sent to y 90, stands at y " + p.getLocation().getY());
		EntityDamageEvent damage = new EntityDamageEvent(p);
		pm.callEvent(damage);
		System.out.println("Damage cancelled: " + damage.isCancelled());
		pm.callEvent(new PlayerQuitEvent(p));
		pm.disablePlugin(plug);
		service.stop(0);
	}
}
