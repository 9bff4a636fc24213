// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerTeleportEvent extends Event {
	private final Player player;
	/**
	 * Final here, unlike Bukkit, where setTo can change it.
	 */
	private final Location to;
	private boolean cancelled;

	public PlayerTeleportEvent(Player player, Location to) {
		this.player = player;
		this.to = to;
	}

	public Player getPlayer() { return player; }

	public Location getTo() { return to; }

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
