// Stand-in for the Bukkit API (not the real one): one block of the world, its material and data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;
	private Material type;
	private byte data;

	public Block(Location location, Material type) {
		this.location = location;
		this.type = type;
	}

	/** A new material starts with data 0. */
	public void setType(Material type) {
		this.type = type;
		data = 0;
	}

	public void setData(byte data) {
		this.data = data;
	}

	/** Returns false, and changes nothing, for an id that no material has. */
	public boolean setTypeId(int id) {
		Material material = Material.getMaterial(id);
		if (material == null) {
			return false;
		}
		setType(material);
		return true;
	}

	public Material getType() {
		return type;
	}

	public byte getData() {
		return data;
	}

	public Location getLocation() {
		return location;
	}
}
