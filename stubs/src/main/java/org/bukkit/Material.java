// Stand-in for the Bukkit API (not the real one): the block types of the numeric-id era that
// TentNow's layouts, config and this stand-in's world use.
package org.bukkit;

public enum Material {
	AIR(0), DIRT(3), WOOD(5), BEDROCK(7), BED_BLOCK(26), WOOL(35), YELLOW_FLOWER(37), RED_ROSE(38),
	TORCH(50), FURNACE(61), WOODEN_DOOR(64);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** Returns null for an id that is not listed. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}

	/** The exact enum name; returns null for any other. */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
