/*
 * Builds a tent from a layout file in front of the player and records what is needed to undo it
 * later. BuildTent refuses if the player already has a complete tent, reads the layout's size
 * line, and places the box from the facing direction and build distance. Only when the second line
 * is "true" does it snapshot and clear the box into data2, then write the bounds to the save file,
 * before placing any layout block. Plain blocks go straight into the world, while IDs on
 * TentNow.onList are collected, handed to TentObjects afterwards with hard records first, and
 * written to data1 for the air pass on removal.
 */
package me.ixlevo.tentnow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TentMake {
	static String inusePath = TentNow.inusePath; 
	static String layoutPath = TentNow.layoutPath; 
	static String saveFile = TentNow.saveFile; 
	static String dataFile = TentNow.dataFile;
	static String data2File = TentNow.data2File;
	TentFunc TentFunc = new TentFunc();  
	TentObjects TentObjects = new TentObjects();
	
	public boolean BuildTent(CommandSender sender, String layoutName) {
		//Initialize Variables
		int[][] 	SR = null;
		int[][] 	HR = null;
		// The cast needs a player sender; any other sender throws ClassCastException here.
		Player player = (Player) sender;
		World currentWorld = player.getWorld();
		String worldName = currentWorld.getName();
		Location blockLocation = player.getLocation();
		//Check for Existing Tent
		
	    if (TentFunc.existingTent(sender.getName())){
	    	// Error 4
	    	TentError.Msg(sender, 4);
			return false;
		}
		//Get Players Rotation
		int DR = TentFunc.getPDirection(player);
		//Get The Players Build Start Point
		int x = blockLocation.getBlockX();
		int y = blockLocation.getBlockY();
		int z = blockLocation.getBlockZ();
		Scanner scan = null;
		// The whole layout is read into memory and scanned line by line; a rejection from
		// layoutFile arrives as FileNotFoundException and gets the same message.
		try { scan = new Scanner(new String(Files.readAllBytes(layoutFile(layoutName).toPath())));
			} catch (FileNotFoundException e) {
				sender.sendMessage("Can not find tent design on file!");
				return false;
			} catch (IOException e) {
				sender.sendMessage("Can not find tent design on file!");
				return false;
			}
		//Get dimension and difficulty
		int[] arraydims = new int[4];
		// The first line holds four comma-separated ints: the x, y and z sizes and a fourth value.
		String s = scan.nextLine();
		Scanner read = new Scanner(s); 
		read.useDelimiter(","); 
		arraydims[0] = read.nextInt(); 
		arraydims[1] = read.nextInt();
		arraydims[2] = read.nextInt();
		arraydims[3] = read.nextInt();
		int xsize = arraydims[0];
		int ysize = arraydims[1];
		int zsize = arraydims[2];
		int rserv = arraydims[3];
		
		//Get the tents start coorinate
		int endX;
		int endY;
		int endZ;
		int[] cord = new int[2];
		// buildStartP moves only x and z, so the tent's bottom layer stays at the player's block
		// height.
		cord = TentFunc.buildStartP(sender, x, z, DR, TentNow.buildDis, xsize, zsize);
		x = cord[0];
		z = cord[1];
				
		
		
		
		//Second line of the design must be "true" for the tent to be built
		String s22 = scan.nextLine();
		if ("true".equals(s22)) {
			// Ends are inclusive, so a 5-wide tent starting at x=92 ends at 96.
			endX = xsize-1+x;
			endY = ysize-1+y;
			endZ = zsize-1+z;
			// data2 is written first because it records and then clears the box, giving
			// readfromData2 the pre-tent state to replay later.
			writeData2toFile(sender, currentWorld, x, y, z, x, endX, y, endY, z, endZ);
			writeSavetoFile(sender, worldName, x, y, z, x, endX, y, endY, z, endZ);
		} else {
			// A second line other than "true" returns true without building or recording anything.
			scan.close();
			read.close();
			return true;
		}
		int nx=0;
		int ny=0;
		int nz=0;
		// Layout lines run layer by layer (y), then row by row (z), and each line holds xsize
		// comma-separated IDs in x order.
		for (ny = 0; ny <= ysize-1; ny++) {
			for (nz = 0; nz <= zsize-1; nz++) {

				String s2 = scan.nextLine();
				Scanner read2 = new Scanner(s2); 
				read2.useDelimiter(","); 
					for (nx = 0; nx <= xsize-1; nx++) {

						int mat = read2.nextInt();
						int BX = (nx + x);
						int BY = (ny + y);
						int BZ = (nz + z);
						
						//Record special blocks for later placement
						if ( TentFunc.checkList(TentNow.onList, mat) ) {
							// Array setup is as follows:
							// X, Y, Z, Material ID
							if ( TentFunc.checkList(TentNow.softList, mat) ) {
								//WRITE SOFT ARRAY
								SR = RecordBlock(SR, BX, BY, BZ, mat);
							} 
							
							if ( TentFunc.checkList(TentNow.hardList, mat) ) {
								//WRITE HARD ARRAY
								HR = RecordBlock(HR, BX, BY, BZ, mat);					
							}
						} else {
							//Place plain block directly
							Location Block1 = new Location(currentWorld, BX, BY, BZ);
							// Plain blocks are set by numeric ID as soon as they are read, before
							// any special block is placed.
							Block1.getBlock().setTypeId(mat);
						}						
					}
				read2.close();	
			}
			// Each layer is followed by one separator line, which is skipped here.
			scan.nextLine();		
		}
		//Write special blocks to world and Write all of the Build soft blocks to file
		TentObjects.StartBuild(currentWorld, sender, HR);
		TentObjects.StartBuild(currentWorld, sender, SR);
		writeData1toFile(currentWorld, sender, SR, HR);
		scan.close();
		read.close();
		return true;
	}
	/**
	 * Resolves name to layoutPath/name.txt and throws FileNotFoundException when its canonical
	 * path is not under layoutPath's canonical path, so a name such as "../x" is rejected.
	 */
	private File layoutFile(String name) throws IOException {
		File base = new File(layoutPath + "/").getCanonicalFile();
		File file = new File(layoutPath + "/" + name + ".txt");
		if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) {
			throw new FileNotFoundException(file.getPath());
		}
		return file;
	}
	
	/**
	 * Appends one [x, y, z, material] row by copying the row references into an array one longer,
	 * so n calls copy about n²/2 references in total.
	 */
	public int[][] RecordBlock(int[][] OB, int BX, int BY, int BZ, int mat) {
			int[] RB = new int[4];
			RB[0] = BX;
			RB[1] = BY;
			RB[2] = BZ;
			RB[3] = mat;
			if (OB == null) {
				int[][] RB2 = new int[1][4];
				RB2[0] = RB;
				return RB2;
			} else {
				int[][] RB2 = new int[OB.length + 1][4];
				System.arraycopy(OB, 0, RB2, 0, OB.length);
				RB2[OB.length] = RB;
				return RB2;
			}

	}
	
	
	
	
	private void writeData1toFile(World currentWorld, CommandSender sender, int[][] SR, int[][] HR) {
		// Write Data to file for retrieval.
		FileWriter writer = null;
		try {
			// Append mode extends an existing data1 file instead of replacing it.
			writer = new FileWriter(inusePath + "/" + sender.getName() + dataFile , true);
			String eol = System.getProperty("line.separator");
			// readfromData1 skips this header line; each record after it is four lines: x, y, z
			// and the numeric material.
			writer.write("data1" + eol);
			//Write all of the Soft Blocks to File
			if (! (SR == null)) {
			int SRmax = SR.length;
				for (int SRi = 0; SRi < SRmax; SRi++) {
					
					writer.write((String.valueOf((SR[SRi][0]))) + eol);
					writer.write((String.valueOf((SR[SRi][1]))) + eol);
					writer.write((String.valueOf((SR[SRi][2]))) + eol);
					writer.write((String.valueOf((SR[SRi][3]))) + eol);
				}
			}
			// If there are any Hard block records then write them
			if (! (HR == null)) {
			int HRmax = HR.length;
				for (int HRi = 0; HRi < HRmax; HRi++) { 
					writer.write((String.valueOf((HR[HRi][0]))) + eol); //x
					writer.write((String.valueOf((HR[HRi][1]))) + eol); //y
					writer.write((String.valueOf((HR[HRi][2]))) + eol); //z
					writer.write((String.valueOf(HR[HRi][3])) + eol);   //MAT
				}
			}
			writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	private void writeData2toFile(CommandSender sender, World currentWorld, int x, int y, int z, int minX, int maxX, int minY, int maxY, int minZ, int maxZ) {
		// Write Data to file for retrieval.
		boolean exists = (new File((inusePath + "/" + sender.getName() + dataFile))).exists();
		// If a data1 file already exists, only a message is sent, and the box is neither recorded
		// nor cleared.
		if (exists) {
			sender.sendMessage("You already have a tent in use!");
		} else {
		FileWriter writer = null;
		try {
			writer = new FileWriter(inusePath + "/" + sender.getName() + data2File , true);
			int xx=minX;
			int yy=minY;
			int zz=minZ;
			String eol = System.getProperty("line.separator");
			// The player name is written as a header line, which readfromData2 skips.
			writer.write(sender.getName() + eol);
			// Each block's coordinates and material name are written before it is set to air, so
			// the file holds the pre-tent state for restoration.
			for (xx = minX; xx<=maxX; xx++){
				for (yy = minY; yy<=maxY; yy++){
					for (zz = minZ; zz<=maxZ; zz++){
						Location BlockPos = new Location(currentWorld, xx, yy, zz);
						Block myBlock = currentWorld.getBlockAt( xx , yy , zz);
						Material myBlockMat = myBlock.getType();
						writer.write(xx + eol);
						writer.write(yy + eol);
						writer.write(zz + eol);
						writer.write(myBlockMat + eol);
						BlockPos.getBlock().setType(Material.AIR);
						
					}
				}
			}
			writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private void writeSavetoFile(CommandSender sender, String worldName, int x, int y, int z, int startX, int endX, int startY, int endY, int startZ, int endZ) {
		// Write Data to file for retrieval.
		FileWriter writer = null;
		try {
			writer = new FileWriter(inusePath + "/" + sender.getName() + saveFile , true);
			String eol = System.getProperty("line.separator");
			// The line order matters: readfromSave reads the world at index 1 and the corners at
			// 3–5 and 7–9, with the blank lines at 2 and 6 holding those places.
			writer.write("save" + eol);
			writer.write(worldName + eol);
			writer.write("" + eol);
			writer.write(startX + eol);
			writer.write(startY + eol);
			writer.write(startZ + eol);
			writer.write("" + eol);
			writer.write(endX + eol);
			writer.write(endY + eol);
			writer.write(endZ + eol);
			writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
