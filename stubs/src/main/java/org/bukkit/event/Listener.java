// Stand-in for the Bukkit API (not the real one): marks a class whose handlers take events.
package org.bukkit.event;

public interface Listener {
}
