// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin {
	private final PluginDescriptionFile description = new PluginDescriptionFile(resource("plugin.yml"));

	public PluginDescriptionFile getDescription() { return description; }

	public String getName() { return description.getName(); }

	public void onEnable() {}

	public void onDisable() {}

	public void saveDefaultConfig() {
		File file = configFile();
		if (file.exists()) return;
		file.getParentFile().mkdirs();
		try {
			Files.copy(resource("config.yml"), file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Rereads the file on each call, unlike Bukkit, which caches one configuration until
	 * reloadConfig.
	 */
	public FileConfiguration getConfig() { return new FileConfiguration(resource("config.yml"), configFile()); }

	private File configFile() { return new File("plugins/" + getName(), "config.yml"); }

	private InputStream resource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
}
