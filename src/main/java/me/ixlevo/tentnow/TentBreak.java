/*
 * Restores the world around a player's tent and removes the three files that track it in the
 * in-use folder. A block break or a command enters through DestroyTent, which needs all three
 * files before it reads the save file's box and world. The data1 positions are then set to air,
 * each block of the box is restored from the materials recorded in data2, and each file is deleted
 * right after it is read. A break restores only when the broken block lies inside the box, while a
 * command restores without that test.
 */
package me.ixlevo.tentnow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class TentBreak implements Listener {
	/**
	 * Paths and suffixes are copied from TentNow once, when this class initializes, so later
	 * reassignments of TentNow's fields are not seen here.
	 */
	static String inusePath = TentNow.inusePath; 
	static String layoutPath = TentNow.layoutPath; 
	static String saveFile = TentNow.saveFile; 
	static String dataFile = TentNow.dataFile;
	static String data2File = TentNow.data2File;
	TentFunc TentFunc = new TentFunc();  

	
    /**
     * A block broken by a player who has a complete tent on file collapses that tent only when the
     * block lies inside the tent's saved box, because DestroyTent passes cmd=false for a break.
     */
    @EventHandler(priority=EventPriority.HIGH)
    public void onBlockBreak(BlockBreakEvent event) {
    	CommandSender sender = event.getPlayer();
    	// These integer block coordinates are what readfromSave tests against the saved box.
    	int BX = event.getBlock().getLocation().getBlockX();
		int BY = event.getBlock().getLocation().getBlockY();
		int BZ = event.getBlock().getLocation().getBlockZ();
		
		// Function DestroyTent
		DestroyTent(sender, sender.getName(), BX, BY, BZ, true);
    }
    
	/**
	 * hit is true for a block break and false for a command; it decides both whether the box test
	 * applies and whether a missing tent is reported.
	 */
	public boolean DestroyTent(CommandSender sender, String player, int BX, int BY, int BZ, boolean hit) {
		// The save, data1 and data2 files must all exist; if any is missing, nothing is restored.
		if (TentFunc.existingTent(player)) {
			// Function readfromSave, bounds checked only for a break
			readfromSave(sender, player, BX, BY, BZ, !hit);
			return true;
		} else {
			// Error 3 goes only to command callers, so breaking blocks without a tent stays
			// silent.
			if (!hit) {
			TentError.Msg(sender, 3);
			}
			return false;
		}
	}
	
	/**
	 * With cmd true the tent is restored without checking coordinates; with cmd false it is
	 * restored only when (BX, BY, BZ) lies inside the saved box.
	 */
	public void readfromSave(CommandSender sender, String player, int BX, int BY, int BZ, boolean cmd) {
		// Get the Coordinates
		String varArray[] = new String[10];
		String ffName = inusePath + "/" + player + saveFile;
		try {
				BufferedReader r = new BufferedReader(new FileReader(ffName));
				int maxLines = 10;
	   			// Ten lines are read in a fixed order, matching writeSavetoFile: index 1 is the
	   			// world name, indices 3–5 and 7–9 are the start and end corners, and 2 and 6 are
	   			// blank.
	   			for (int i=0; i<maxLines; i++){
	   				varArray[i] = r.readLine();
	   			}
	   			r.close();
	   		} catch (IOException e) {
	   			e.printStackTrace();
	   			// Error 2
				TentError.Msg(sender, 2);
	   		}
		World selectWorld = Bukkit.getWorld(varArray[1]);
		int SX = (Integer.valueOf(varArray[3]));
		int SY = (Integer.valueOf(varArray[4]));
		int SZ = (Integer.valueOf(varArray[5]));
		int EX = (Integer.valueOf(varArray[7]));
		int EY = (Integer.valueOf(varArray[8]));
		int EZ = (Integer.valueOf(varArray[9]));
		if (cmd) {
			// Read from Data1
			readfromData1(selectWorld, sender, player);
			// From Data2
			readfromData2(selectWorld, sender, player);
			// Delete File
			Delete(saveFile, player);	
		} else {
			// Both bounds are inclusive; e.g. a box from (92,64,197) to (96,67,203) includes a
			// break at (96,64,200) but not one at (97,64,200).
			if (BX >= SX && BY >= SY && BZ >= SZ && BX <= EX && BY <= EY && BZ <= EZ) {
				// Read from Data1
				readfromData1(selectWorld, sender, player);
				// From Data2
				readfromData2(selectWorld, sender, player);
				// Delete File
				Delete(saveFile, player);
			}
		}
	}
	
	/**
	 * Every special-block position recorded in data1 is set to air; the fourth line of each group,
	 * the material ID, is read only to keep the four-line stride.
	 */
	public void readfromData1(World currentWorld, CommandSender sender, String player) {
			String varArray[] = new String[4];
			String ffName = inusePath + "/" + player + dataFile;
			try {
				BufferedReader r = new BufferedReader(new FileReader(ffName));
				//Skip first Line
				r.readLine();
				Material Mats = Material.getMaterial("AIR");
				// Each record is four lines, and the loop ends when a new record would start at
				// end of file.
				while ( (varArray[0] = r.readLine()) != null) {
					varArray[1] = r.readLine();
					varArray[2] = r.readLine();
					varArray[3] = r.readLine();
					
					int RX = (Integer.valueOf(varArray[0]));
					int RY = (Integer.valueOf(varArray[1]));
					int RZ = (Integer.valueOf(varArray[2]));
					Location FBlock2 = new Location(currentWorld, RX, RY, RZ);
					FBlock2.getBlock().setType(Mats);
		   			}
	   			r.close();
	   		} catch (IOException e) {
	   			e.printStackTrace();
	   			// Error 2
				TentError.Msg(sender, 2);
	   		}
			// Delete File Data1
			Delete(dataFile, player);	
		}
	
	/**
	 * Runs after readfromData1, so the box goes back to the materials recorded before the tent was
	 * built, overwriting the air just set.
	 */
	public void readfromData2(World currentWorld ,CommandSender sender, String player) {
			String ffName = inusePath + "/"+ player + data2File;
			try {
				BufferedReader r = new BufferedReader(new FileReader(ffName));
				int RX = 0;
				int RY = 0;
				int RZ = 0;
				String line1 = " ";
				String line2 = " ";
				String line3 = " ";
				String line4 = " ";
				//Skip first Line
				r.readLine();
				while ((line1 = r.readLine()) != null) {
					line2 = r.readLine();
					line3 = r.readLine();
					line4 = r.readLine();
					
					RX = (Integer.valueOf(line1));
					RY = (Integer.valueOf(line2));
					RZ = (Integer.valueOf(line3));
					// line4 holds a material name as written from Material's toString, looked up
					// again by that name.
					Material Mats = Material.getMaterial(line4);	
					Location FBlock2 = new Location(currentWorld, RX, RY, RZ);
					FBlock2.getBlock().setType(Mats);
				}
				r.close();
	   		} catch (IOException e) {
	   			e.printStackTrace();
	   			// Error 2
				TentError.Msg(sender, 2);
	   		}
			// Delete File Data2
			Delete(data2File, player);	
		}
		
	
	/**
	 * Removes inusePath/player+filename; a failed check or a failed delete throws
	 * IllegalArgumentException to the caller rather than returning a result.
	 */
	public void Delete(String filename, String player) {
        String fffName = inusePath + "/" + player + filename;
		File f = new File(fffName);
    	
    	// Make sure the file or directory exists and isn't write protected
    	if (!f.exists())
      		throw new IllegalArgumentException(
	      		  "Delete: no such file or directory: " + fffName);

    	if (!f.canWrite())
      		throw new IllegalArgumentException("Delete: write protected: "
	      		+ fffName);

	    // If it is a directory, make sure it is empty
	    if (f.isDirectory()) {
	      String[] files = f.list();
	      if (files.length > 0)
			throw new IllegalArgumentException(
				"Delete: directory not empty: " + fffName);
	    }

	    // Attempt to delete it
	    boolean success = f.delete();

	    if (!success)
	      throw new IllegalArgumentException("Delete: deletion failed");	
	    }
	
}
