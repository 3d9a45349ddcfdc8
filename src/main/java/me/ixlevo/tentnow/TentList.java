package me.ixlevo.tentnow;

import java.io.File;

import org.bukkit.command.CommandSender;

public class TentList {

	/**
	 * Names the owner of each tent in use, one line each, from the save files in the inuse
	 * folder.
	 */
	public static void listTents(CommandSender sender) {
		sender.sendMessage("Active Tents in System");
		sender.sendMessage("-------------------------------");
		File[] listOfFiles = new File(TentNow.inusePath).listFiles();
		for (File file : listOfFiles) {
			if (file.isFile() && file.getName().endsWith(TentNow.saveFile)) {
				sender.sendMessage(file.getName().replace(TentNow.saveFile, ""));
			}
		}
		sender.sendMessage("Done...");
		sender.sendMessage(" ");
	}
}
