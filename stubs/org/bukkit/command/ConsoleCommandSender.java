// Stand-in for the Bukkit server API: the server console, printing to standard output.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {
	public ConsoleCommandSender() { super("CONSOLE"); }
}
