package cis.bbrains.safetp;

import cis.bbrains.safetp.configs.CfgVars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Func {

	/**
	 * Проверка прав игрока
	 * @param sender - проверяющий
	 * @param arg - параметр
	 * @return true/false
	 */
	public static boolean checkPerms(CommandSender sender, String arg) {
		// Grants the node bbrains.safetp.<arg>, the plugin wildcard bbrains.safetp.*, or the
		// global "*".
		String perm = "bbrains.safetp.";
		if (sender.hasPermission(perm + arg)) return true;
		if (sender.hasPermission(perm + "*")) return true;
		if (sender.hasPermission("*")) return true;
		return false;
	}

	/**
	 * Проверка прав игрока
	 * @param sender - отправитель команды
	 * @param perm - запрашиваемые права
	 * @return boolean - есть ли доступ
	 */
	public static boolean perms(CommandSender sender, String perm) {
		// The console gets CONSOLE. In OP mode ops always pass. With PERMS off, everyone gets
		// FULL_ACCESS.
		if (sender instanceof ConsoleCommandSender) return CfgVars.CONSOLE;
		if (CfgVars.OP) {
			return sender.isOp() || checkPerms(sender, perm);
		} else {
			if (!CfgVars.PERMS) return CfgVars.FULL_ACCESS;
			return checkPerms(sender, perm);
		}
	}

	/**
	 * Имеет ли игрок админ права
	 * @param sender - проверяющий
	 * @return true/false
	 */
	public static boolean isAdmin(CommandSender sender) {
		// With permissions enabled, only the global "*" node counts as admin.
		if (!CfgVars.PERMS) return CfgVars.FULL_ACCESS;
		return sender.hasPermission("*");
	}

	/**
	 * Цвета
	 * @param text - текст для окраса
	 * @return text с & заменёнными на spigot
	 */
	public static String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * Отправляет сообщение в консоль
	 * @param text - текст
	 */
	public static void sendConsole(String text) {
		Bukkit.getConsoleSender().sendMessage(text);
	}

	/**
	 * Проверяет аргументы на допустимые символы
	 * @param args - аргументы
	 * @return str сообщение об ошибке в аргументах
	 */
	public static String checkArgs(String[] args) {
		// Returns "" when every argument passes, including for an empty array. Otherwise returns
		// the message for the first bad argument.
		for (String arg : args)
			if (!arg.matches("[A-Za-z0-9_\\.-]+"))
				return CfgVars.ERR_FORBIDDEN_CHARS+arg;
		return "";
	}

	/**
	 * Проверка обновлений
	 * @param plug - для получения плагина
	 * @param sender - для отправки сообщений
	 */
	public static void checkUpdates(Main plug, CommandSender sender) {
		// Runs asynchronously because of the network request. Each failure is reported to the
		// sender and ends the check.
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			URL link;
			try {
				link = new URL(CfgVars.UPDATES_LINK);
			} catch (Exception e) {
				sender.sendMessage(CfgVars.ERR_UPDATES_INCORRECT_LINK);
				return;
			}

			URLConnection connect;
			try {
				connect = link.openConnection();
			} catch (Exception e) {
				sender.sendMessage(CfgVars.ERR_UPDATES_NO_CONNECT);
				return;
			}
			connect.setReadTimeout(5000);
			connect.setDoOutput(true);

			BufferedReader br;
			try {
				br = new BufferedReader(new InputStreamReader(connect.getInputStream()));
			} catch (Exception e) {
				sender.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR);
				return;
			}

			String response;
			try (br) {
				// Only the first line is read. The response is parsed as a single-line JSON array.
				response = br.readLine();
			} catch (IOException e) {
				sender.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR);
				return;
			}
			JSONArray array = (JSONArray) JSONValue.parse(response);
			if (array.size() == 0) {
				sender.sendMessage(CfgVars.ERR_UPDATES_NOTFOUND);
				return;
			}
			float thisVer = 0; float getVer = 0, val = 0; String name = "", printGetVer = "";
			String[] args = plug.getDescription().getVersion().split("\\.");
			String printThisVer = args[0] + "." + args[1];
			// The minor part is padded to two digits so the float order matches the version order.
			// "1.5" becomes 1.05 and "1.12" becomes 1.12, so 1.12 ranks higher.
			thisVer = Float.parseFloat(args[0]+"."+(args[1].length() == 1 ? "0"+args[1] : args[1]));

			for (int i = 0; i < array.size(); i++) {
				name = (String) ((JSONObject) array.get(i)).get("name");
				// Entries with no name or with "src" in the name are skipped.
				if (name == null || name.contains("src")) continue;
				// File names are expected as "Name-1.5.jar". The part after the first dash is
				// stripped of ".jar" and spaces, then split on dots.
				args = name.split("-");
				args = args[1].replace(".jar", "").replace(" ","").split("\\.");
				try {
					val = Float.parseFloat(args[0]+"."+(args[1].length() == 1 ? "0"+args[1] : args[1]));
				} catch (NumberFormatException e) {
					sender.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR);
				}
				if (getVer < val) { getVer = val; printGetVer = args[0] + "." + args[1]; }
			}
			// {GET} and {THIS} in the message are replaced with the printed versions.
			if (thisVer < getVer) sender.sendMessage(CfgVars.INF_UPDATES_FOUNDED.replace("{GET}", printGetVer).replace("{THIS}", printThisVer));
			else sender.sendMessage(CfgVars.ERR_UPDATES_NOTFOUND);
		});
	}

	/**
	 * Отключение плагина
	 */
	public static void pluginDisable(){
		sendConsole(CfgVars.INF_PLUGIN_DISABLED);
		// Only logs and clears the ISENABLE flag.
		CfgVars.ISENABLE = false;
	}
}
