// Stand-in for the Bukkit server API.
package org.bukkit.command;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandSender {
	private final String name;
	private final List<String> messages = new CopyOnWriteArrayList<>();
	private final Set<String> permissions = ConcurrentHashMap.newKeySet();
	private volatile boolean op;

	public CommandSender(String name) { this.name = name; }

	public void sendMessage(String text) {
		System.out.println("[" + name + "] " + text);
		messages.add(text);
	}

	public List<String> getMessages() { return messages; }

	/**
	 * Only added nodes count here; Bukkit also grants operators nodes that default to op.
	 */
	public boolean hasPermission(String node) { return permissions.contains(node); }

	public void addPermission(String node) { permissions.add(node); }

	public boolean isOp() { return op; }

	public void setOp(boolean op) { this.op = op; }
}
