// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.block.Block;

public class World {
	private final Map<String, Block> blocks = new ConcurrentHashMap<>();

	/**
	 * Fixed; Bukkit worlds each report their own.
	 */
	public int getMinHeight() { return -64; }

	public int getMaxHeight() { return 320; }

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block());
	}
}
