// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player extends CommandSender implements Entity {
	private volatile Location location;

	public Player(String name, Location location) {
		super(name);
		this.location = location;
	}

	public Location getLocation() { return location; }

	/** As on a real server: the event is fired in the caller's thread; a cancelled one moves nobody. */
	public boolean teleport(Location to) {
		PlayerTeleportEvent e = new PlayerTeleportEvent(this, to);
		Bukkit.getPluginManager().callEvent(e);
		if (e.isCancelled()) return false;
		location = to;
		return true;
	}
}
