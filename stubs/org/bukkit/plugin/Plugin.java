// Stand-in for the Bukkit server API: a plug-in as the server sees it.
package org.bukkit.plugin;

public interface Plugin {
	String getName();

	void onEnable();

	void onDisable();
}
