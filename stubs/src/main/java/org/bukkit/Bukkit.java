// Stand-in for the Bukkit API (not the real one): the static access to the running server.
package org.bukkit;

public final class Bukkit {
	private static Server server;

	/** Called once by the server that starts. */
	public static void setServer(Server running) {
		server = running;
	}

	public static Server getServer() {
		return server;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
