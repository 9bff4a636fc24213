// Stand-in for the Bukkit server API: the block types that config.yml, the example and the tests name.
package org.bukkit;

public enum Material { AIR, STONE, WATER, LAVA, CACTUS, MAGMA_BLOCK }
