// Stand-in for the Bukkit server API: the biomes that config.yml and the tests name.
package org.bukkit.block;

public enum Biome { PLAINS, DEEP_OCEAN, THE_VOID }
