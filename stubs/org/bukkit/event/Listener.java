// Stand-in for the Bukkit server API: a holder of event methods.
package org.bukkit.event;

public interface Listener {}
