// Stand-in for a Minecraft server, for TentNow's tests and trials: not a real server. In its
// working folder it loads each jar of plugins/ by the jar's plugin.yml, keeps one flat world named
// "world" and takes console lines (the README lists them) until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final PrintStream out;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Declared> commands = new HashMap<String, Declared>();
	private final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private final Map<String, OnlinePlayer> players = new HashMap<String, OnlinePlayer>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/** A command as plugin.yml declares it. */
	private static class Declared {
		Command command;
		String usage;
		JavaPlugin plugin;
	}

	/** Loads and enables the plug-ins of plugins/ in the working folder; output goes to out. */
	public StandInServer(PrintStream out) throws Exception {
		this.out = out;
		Bukkit.setServer(this);
		File[] jars = new File(System.getProperty("user.dir"), "plugins").listFiles();
		for (File jar : jars == null ? new File[0] : jars) {
			if (jar.getName().endsWith(".jar")) {
				load(jar);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Declared command = new Declared();
			command.command = new Command(entry.getKey());
			command.usage = (String) entry.getValue().get("usage");
			command.plugin = plugin;
			commands.put(entry.getKey().toLowerCase(), command);
		}
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml.get("permissions");
		for (Map.Entry<String, Map<String, Object>> entry : permissions.entrySet()) {
			permissionDefaults.put(entry.getKey(), String.valueOf(entry.getValue().get("default")));
		}
		plugins.add(plugin);
		plugin.onEnable();
		out.println("Enabled " + yml.get("name"));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/** Carries out one console line. */
	public void dispatch(String line) {
		String[] word = line.trim().split("\\s+");
		try {
			if (word[0].equals("as")) {
				command(player(word[1]), Arrays.copyOfRange(word, 2, word.length));
			} else if (word[0].equals("tp")) {
				float yaw = word.length > 5 ? Float.parseFloat(word[5]) : 0;
				player(word[1]).location = new Location(world, Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]), yaw);
			} else if (word[0].equals("op")) {
				player(word[1]).op = true;
			} else if (word[0].equals("setblock")) {
				Block block = block(word, 1);
				block.setType(Material.valueOf(word[4]));
				block.setData(word.length > 5 ? Byte.parseByte(word[5]) : 0);
			} else if (word[0].equals("break")) {
				Block block = block(word, 2);
				pluginManager.callEvent(new BlockBreakEvent(block, player(word[1])));
				block.setType(Material.AIR);
			} else if (word[0].equals("show")) {
				show(block(word, 1).getLocation(), block(word, 4).getLocation());
			} else if (!word[0].isEmpty()) {
				command(console, word);
			}
		} catch (Exception e) {
			out.println("Could not carry out '" + line + "': " + e);
		}
	}

	private Block block(String[] word, int from) {
		return world.getBlockAt(Integer.parseInt(word[from]), Integer.parseInt(word[from + 1]), Integer.parseInt(word[from + 2]));
	}

	private OnlinePlayer player(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new OnlinePlayer(name));
		}
		return players.get(name);
	}

	private void command(CommandSender sender, String[] word) {
		Declared declared = commands.get(word[0].toLowerCase());
		if (declared == null) {
			out.println("Unknown command: " + word[0]);
			return;
		}
		try {
			// Only the usage is read from a command's plugin.yml entry. Any permission named there
			// is not checked, unlike Bukkit, which refuses the sender before calling onCommand.
			if (!declared.plugin.onCommand(sender, declared.command, word[0], Arrays.copyOfRange(word, 1, word.length)) && declared.usage != null) {
				sender.sendMessage(declared.usage.replace("<command>", word[0]));
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(out);
		}
	}

	/** Prints "x y z MATERIAL data" for each block in the box that is not air. */
	private void show(Location from, Location to) {
		for (int x = Math.min(from.getBlockX(), to.getBlockX()); x <= Math.max(from.getBlockX(), to.getBlockX()); x++) {
			for (int y = Math.min(from.getBlockY(), to.getBlockY()); y <= Math.max(from.getBlockY(), to.getBlockY()); y++) {
				for (int z = Math.min(from.getBlockZ(), to.getBlockZ()); z <= Math.max(from.getBlockZ(), to.getBlockZ()); z++) {
					Block block = world.getBlockAt(x, y, z);
					if (block.getType() != Material.AIR) {
						out.println(x + " " + y + " " + z + " " + block.getType() + " " + block.getData());
					}
				}
			}
		}
	}

	/** Disables the plug-ins and closes their jars. */
	public void stop() throws Exception {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
			((URLClassLoader) plugin.getClass().getClassLoader()).close();
		}
		plugins.clear();
	}

	/** A player who joins at 0,64,0 facing +z on first mention. */
	private class OnlinePlayer implements Player {
		private final String name;
		private Location location = new Location(world, 0, 64, 0);
		private boolean op;

		OnlinePlayer(String name) {
			this.name = name;
		}

		public void sendMessage(String message) {
			out.println(name + ": " + message);
		}

		public String getName() {
			return name;
		}

		public World getWorld() {
			return world;
		}

		public Location getLocation() {
			return location;
		}

		/** By plugin.yml's default: true, false, op or not op; an undeclared one is for operators. */
		public boolean hasPermission(String permission) {
			String given = String.valueOf(permissionDefaults.get(permission));
			if (given.equals("true") || given.equals("false")) {
				return Boolean.parseBoolean(given);
			}
			return given.equals("not op") ? !op : op;
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		System.out.println("Ready: type a line, or stop.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.dispatch(line);
		}
		server.stop();
	}
}
