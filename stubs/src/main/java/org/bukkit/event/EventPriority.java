// Stand-in for the Bukkit API (not the real one): the priorities that handlers are declared with.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGH
}
