// Stand-in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.Material;

/**
 * A class storing its own state, unlike Bukkit's Block interface.
 */
public class Block {
	private volatile Material type = Material.AIR;
	private volatile Biome biome = Biome.PLAINS;

	public Material getType() { return type; }

	public void setType(Material type) { this.type = type; }

	public Biome getBiome() { return biome; }

	public void setBiome(Biome biome) { this.biome = biome; }

	public boolean isEmpty() { return type == Material.AIR; }
}
