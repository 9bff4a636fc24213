/*
 * Enabling writes the default config if absent, loads it into CfgVars, sets ISENABLE, registers
 * the listener and checks for updates; disabling calls Func.pluginDisable.
 */
package cis.bbrains.safetp;

import cis.bbrains.safetp.configs.CfgVars;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	@Override
	public void onEnable() {
		saveDefaultConfig();
		CfgVars.load(getConfig());
		CfgVars.ISENABLE = true;
		Bukkit.getPluginManager().registerEvents(new Events(this), this);
		Func.checkUpdates(this, Bukkit.getConsoleSender());
	}

	@Override
	public void onDisable() {
		Func.pluginDisable();
	}
}
