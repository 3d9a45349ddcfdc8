// Stand-in for the Bukkit API (not the real one): the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	public Server getServer() {
		return Bukkit.getServer();
	}

	/** The loader that read this plug-in's jar, which also serves the jar's resources. */
	protected ClassLoader getClassLoader() {
		return getClass().getClassLoader();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** Returning false has the server send the command's usage. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
