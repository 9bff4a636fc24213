// Stand-in for the Bukkit server API: anything that can take damage.
package org.bukkit.entity;

public interface Entity {}
