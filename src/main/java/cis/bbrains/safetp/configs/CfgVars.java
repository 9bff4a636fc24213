/*
 * Holds the plug-in's settings and messages from config.yml in static fields that the rest of the
 * plug-in reads directly. load fills them from one FileConfiguration, and Main calls it before
 * registering the listener, so handlers see loaded values. Message texts pass through Func.color
 * as they are read. GAMEVER turns the server version into a number so versions can be compared as
 * doubles.
 */
package cis.bbrains.safetp.configs;

import cis.bbrains.safetp.Func;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Настройки и сообщения из config.yml
 */
public class CfgVars {
	/**
	 * Entries are kept as raw strings; a missing key gives an empty list from getStringList.
	 */
	public static List<String> PACKAGES, BIOMES, FLOORS, WALLS;
	/**
	 * A missing or non-numeric key leaves these at 0.
	 */
	public static int DELAY, PROTECT;
	/**
	 * ISENABLE is not read by load; Main sets it to true after loading, and MainTest expects it
	 * false again after disabling.
	 */
	public static boolean CONSOLE, OP, PERMS, FULL_ACCESS, ISENABLE;
	public static double GAMEVER;
	public static String UPDATES_LINK;
	/**
	 * Each message is stored with its colour codes already translated, so callers send it as is.
	 */
	public static String ERR_INCORRECT_ARG, ERR_UNKNOW, ERR_TELEPORTATION_ALREADY_STARTED, ERR_INCORRECT_PACKAGE_PARAMS,
			ERR_BLOCK_PROH_TELEPORT, ERR_TELEPORTATION_DELAY, ERR_FORBIDDEN_CHARS, ERR_UPDATES_INCORRECT_LINK,
			ERR_UPDATES_NO_CONNECT, ERR_UPDATES_UNKNOW_ERROR, ERR_UPDATES_NOTFOUND, INF_TELEPORTATION_DELAY_STARTED,
			INF_TELEPORTATION_DELAY, INF_TELEPORTATION, INF_YOU_PROTECTED, INF_UPDATES_FOUNDED, INF_PLUGIN_DISABLED;

	/**
	 * Заполнение из конфига плагина
	 * @param cfg - config.yml плагина
	 */
	public static void load(FileConfiguration cfg) {
		PACKAGES = cfg.getStringList("packages");
		BIOMES = cfg.getStringList("biomes");
		FLOORS = cfg.getStringList("floors");
		WALLS = cfg.getStringList("walls");
		DELAY = cfg.getInt("delay");
		PROTECT = cfg.getInt("protect");
		CONSOLE = cfg.getBoolean("console");
		OP = cfg.getBoolean("op");
		PERMS = cfg.getBoolean("perms");
		FULL_ACCESS = cfg.getBoolean("full-access");
		// Stays null when the key is missing.
		UPDATES_LINK = cfg.getString("updates-link");
		// "1.20.4-R0.1-SNAPSHOT" gives 1.20 and "1.9..." gives 1.09, padded as Func.checkUpdates does.
		String[] ver = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
		// This needs at least one dot in the version text, or ver[1] does not exist and this
		// throws.
		GAMEVER = Double.parseDouble(ver[0]+"."+(ver[1].length() == 1 ? "0"+ver[1] : ver[1]));

		ERR_INCORRECT_ARG = msg(cfg, "err-incorrect-arg");
		ERR_UNKNOW = msg(cfg, "err-unknow");
		ERR_TELEPORTATION_ALREADY_STARTED = msg(cfg, "err-teleportation-already-started");
		ERR_INCORRECT_PACKAGE_PARAMS = msg(cfg, "err-incorrect-package-params");
		ERR_BLOCK_PROH_TELEPORT = msg(cfg, "err-block-proh-teleport");
		ERR_TELEPORTATION_DELAY = msg(cfg, "err-teleportation-delay");
		ERR_FORBIDDEN_CHARS = msg(cfg, "err-forbidden-chars");
		ERR_UPDATES_INCORRECT_LINK = msg(cfg, "err-updates-incorrect-link");
		ERR_UPDATES_NO_CONNECT = msg(cfg, "err-updates-no-connect");
		ERR_UPDATES_UNKNOW_ERROR = msg(cfg, "err-updates-unknow-error");
		ERR_UPDATES_NOTFOUND = msg(cfg, "err-updates-notfound");
		INF_TELEPORTATION_DELAY_STARTED = msg(cfg, "inf-teleportation-delay-started");
		INF_TELEPORTATION_DELAY = msg(cfg, "inf-teleportation-delay");
		INF_TELEPORTATION = msg(cfg, "inf-teleportation");
		INF_YOU_PROTECTED = msg(cfg, "inf-you-protected");
		INF_UPDATES_FOUNDED = msg(cfg, "inf-updates-founded");
		INF_PLUGIN_DISABLED = msg(cfg, "inf-plugin-disabled");
	}

	/**
	 * A missing key hands null to Func.color.
	 */
	private static String msg(FileConfiguration cfg, String key) {
		return Func.color(cfg.getString(key));
	}
}
