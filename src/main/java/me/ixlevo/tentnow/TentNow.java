/*
 * Sets up the plugin's folders and default files, then sends the four tent commands to helper
 * objects after checking the sender type and permissions. On enable it creates any missing
 * folders, copies bundled default files that are missing, reads the config and builds the
 * block-code lists in TentObjects. The static fields here are shared: TentObjects fills onList,
 * softList and hardList from confPM and confSB. Console senders skip permission checks, but forms
 * of a command that need a player are refused for the console.
 */
package me.ixlevo.tentnow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class TentNow extends JavaPlugin {
	
	//Get default path from system variables.  Default of server location.
	Logger Log = Logger.getLogger("Minecraft");
	/**
	 * The server's working directory, read once when the class loads; every folder path below is
	 * built under it.
	 */
	static String defdir = System.getProperty("user.dir");
	
	//Should be "<server>/plugins/TentNow"
	static String rootPath = defdir + "/plugins/TentNow";
	static String inusePath = defdir + "/plugins/TentNow/inuse";
	static String layoutPath = defdir + "/plugins/TentNow/layouts";
	
	//File Names
	static String configFile = "config.txt";
	static String saveFile = "-save.DAT";
	static String dataFile = "-data.DAT";
	static String data2File = "-data2.DAT";
	static String basicFile = "basic.txt";
	static String exampleFile = "example.txt";
	
	//Config and Global variables
	static int buildDis = 0;
	
	/**
	 * Each starts as a one-element array holding zero; TentObjects.buildLists takes these
	 * references when it runs, so they need their final contents before then.
	 */
	static int[] confPM = new int[1];
	static int[] confSB = new int[1];
	/**
	 * These start null and are built up by the merges in TentObjects.buildLists.
	 */
	static int[] onList = null;
	static int[] softList = null;
	static String[][] softRecord = null;
	static int[] hardList = null;
	static String[][] hardRecord = null;	
	
	//Instansiate Objects
	TentFunc TentFunc = new TentFunc();
	TentMake TentMake = new TentMake();
	TentObjects TentObjects = new TentObjects();
	TentBreak TentBreak = new TentBreak();
	TentClean TentClean = new TentClean();

	
	@Override
	public void onEnable(){

		Log.info("TentNow plugin has been enabled!");
		
		TentError.buildErrors();
		
		PluginManager manager = getServer().getPluginManager();
		// A new TentBreak instance is registered for events, separate from the TentBreak field
		// used by the commands.
		manager.registerEvents(new TentBreak(), this);
		

		// Each folder and file is created only when missing, so an edited config or layout is not
		// overwritten. An IOException skips the remaining steps in this block, but the config read
		// and list building below still run.
		try {
			boolean rootExists = new File(rootPath).exists();
			if (rootExists == false) {
				makeFolder(rootPath);
			}

			boolean inuseExists = new File(inusePath).exists();
			if (inuseExists == false) {
				makeFolder(inusePath);
			}
			boolean layoutExists = new File(layoutPath).exists();
			if (layoutExists == false) {
				makeFolder(layoutPath);
			}
			boolean configExists = new File(rootPath + "/" + configFile).exists();
			if (configExists == false) {
				BuildFile(rootPath, configFile);
			}		
			boolean basicExists = new File(layoutPath + "/" + basicFile).exists();
			if (basicExists == false) {
				BuildFile(layoutPath, basicFile);
			}
			boolean exampleExists = new File(layoutPath + "/" + exampleFile).exists();
			if (exampleExists == false) {
				BuildFile(layoutPath, exampleFile);
			}

		} catch (IOException e) {
			e.printStackTrace();

		}
		
		// buildLists reads confPM and confSB as they stand at this point, so anything that sets
		// them has to run first.
		TentFunc.readfromConfig();
		TentObjects.buildLists();
		
	}
	
    @Override
	public void onDisable(){
		Log.info("TentNow plugin has been disabled.");
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}

		if (cmd.getName().equalsIgnoreCase("buildTent")){
			if (player == null) {
				// Returning false makes Bukkit show the command's usage text. Message code 0 is
				// used where a player is required and code 1 where a permission is missing.
				TentError.Msg(sender, 0);
				return false;
			}
			if (player.hasPermission("tentnow.build")) {
				if (args.length < 1){
					// With no argument the layout name defaults to basic, the same name as the
					// default layout file copied on enable.
					TentMake.BuildTent(sender, "basic");
					return true;
				}
				TentMake.BuildTent(sender, args[0]);
				return true;
			}
			TentError.Msg(sender, 1);
			return false;
		}
		
		if (cmd.getName().equalsIgnoreCase("destroyTent")){
			if (args.length < 1){
				if (player == null) {
					TentError.Msg(sender, 0);
					return false;
				}
				if (player.hasPermission("tentnow.destroy")){
					// With no argument the sender's own name is the owner passed in, which is why
					// only players may use this form.
					TentBreak.DestroyTent(sender, sender.getName(), 0, 0, 0, false);
					return true;
				}
				TentError.Msg(sender, 1);
				return true;
			} 
			// Console senders skip this check and may destroy the tent of any named owner.
			if (player != null) {
				if (!player.hasPermission("tentnow.destroy.others")) {
					TentError.Msg(sender, 1);
					return true;
				}
			}
			TentBreak.DestroyTent(sender, args[0], 0, 0, 0, false);
			return true;
		}
		
		if (cmd.getName().equalsIgnoreCase("listTents")){
			// The console is always allowed. This command and cleanTents both end at the final
			// return true, whatever the outcome.
			if (player == null || player.hasPermission("tentnow.list")) {
				TentList.listTents(sender);
			} else {
				TentError.Msg(sender, 1);
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("cleanTents")){
			// Cleaning needs both permissions, because it can remove tents that belong to other
			// players.
			if (player == null || (player.hasPermission("tentnow.clean") && player.hasPermission("tentnow.destroy.others"))){
				TentClean.startClean(sender);
			} else {
				TentError.Msg(sender, 1);
			}
		}
		
		
		// A command name not matched above also returns true, so Bukkit shows no usage text for
		// it.
		return true;
	}

	public void makeFolder(String ffolderName) throws IOException {
		// mkdirs also creates missing parent folders; its boolean result is ignored, so a failed
		// create is not reported here.
		String directory = "/" + ffolderName;
		new File(directory).mkdirs();
	}
	
	private void BuildFile(String pathName, String fileName) throws IOException {

		Log.info("Creating File: " + fileName + " at path " + pathName);
		File file = new File(pathName + "/" + fileName);
		// Reads the bundled resource with the same name as the target file and copies it 1024
		// bytes at a time, stopping when read returns zero or end of stream.
		InputStream in = getClassLoader().getResourceAsStream(fileName);
		FileOutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		out.close();
		in.close();
	}

	

	
}
