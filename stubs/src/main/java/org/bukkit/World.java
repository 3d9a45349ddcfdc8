// Stand-in for the Bukkit API (not the real one): a flat world held in memory, ground at y <= 63
// and air above.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(new Location(this, x, y, z), y <= 63 ? Material.DIRT : Material.AIR);
			blocks.put(key, block);
		}
		return block;
	}
}
