/*
 * Collapses every tent found in the in-use folder, then empties that folder, reporting progress to
 * the sender. Each file ending in the save suffix yields a player name, which DestroyTent receives
 * with hit=false, so that tent's box is restored without a coordinate test.
 */
package me.ixlevo.tentnow;

import java.io.File;

import org.bukkit.command.CommandSender;

public class TentClean {
	TentBreak TentBreak = new TentBreak();

	public void startClean(CommandSender sender) {
		// Cleaner that goes through the inuse folder and collapses all active save files found.
		sender.sendMessage("Removing Active Tents in System");
		sender.sendMessage("-------------------------------");
		String files;
		String path = TentNow.inusePath;
		File folder = new File(path);
		File[] listOfFiles = folder.listFiles(); 
		  
		for (int i = 0; i < listOfFiles.length; i++) 
		{
			  if (listOfFiles[i].isFile()) 
			  {
			  files = listOfFiles[i].getName();
			  if (files.endsWith(TentNow.saveFile))
			      {
				  	String Name = files.replace(TentNow.saveFile, "");
				  	// The zero coordinates are ignored, because hit=false makes readfromSave skip
				  	// its box test.
				  	TentBreak.DestroyTent(sender, Name, 0, 0, 0, false);
			      }
			  }
		}
		sender.sendMessage("Done...");
		sender.sendMessage(" ");
		sender.sendMessage("Removing Last of the Junk");
		sender.sendMessage("-------------------------------");
		File directory = new File(TentNow.inusePath);

	    // get all the files from a directory
	    File[] files2 = directory.listFiles();
	    // This second pass deletes whatever remains, including the files of incomplete tents; each
	    // delete that fails sends error 5.
	    for (File file : files2) {
	        if (!file.delete()) {
	    		TentError.Msg(sender, 5);
	        }
	    }
		sender.sendMessage("Done...");
		sender.sendMessage(" ");
	}

}
