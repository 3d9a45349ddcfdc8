/*
 * Helpers shared by tent building and removal. readfromConfig loads the build distance and two ID
 * lists into TentNow's static fields. The rest are pure functions of their arguments or of file
 * existence: a yaw-to-direction mapping and a start-corner calculation, which together place a
 * tent in front of the player, plus a list lookup and array growth and merge routines.
 */
package me.ixlevo.tentnow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TentFunc {

	static String rootPath = TentNow.rootPath;
	static String inusePath = TentNow.inusePath;
	static String configFile = TentNow.configFile;
	static String saveFile = TentNow.saveFile;
	static String dataFile = TentNow.dataFile;
	static String data2File = TentNow.data2File;

	/**
	 * Expects four lines: the first is ignored, then "Build-Distance: N", "Placemarks: a,b,…" and
	 * "SoftBlocks: a,b,…", with each prefix stripped before parsing; e.g. "Placemarks: 1,5" sets
	 * confPM to {1,5}.
	 */
	public void readfromConfig() {
		//Read build distance, placemark and soft block ID's
		String varArray[] = new String[4];
		String ffName = rootPath + "/" + configFile;
		try {
			BufferedReader r = new BufferedReader(new FileReader(ffName));
			varArray[0] = r.readLine();
			varArray[1] = r.readLine();
			varArray[2] = r.readLine();
			varArray[3] = r.readLine();
			r.close();
			// Only IOException is caught, so a non-numeric value or a missing line propagates as a
			// runtime exception.
			TentNow.buildDis = (Integer.valueOf(varArray[1].replace("Build-Distance: ", "")));
			String[] configPM = varArray[2].replace("Placemarks: ", "").split(",");
			String[] configSB = varArray[3].replace("SoftBlocks: ", "").split(",");
			TentNow.confPM = new int[configPM.length];
			TentNow.confSB = new int[configSB.length];
			for (int i=0; i< configPM.length; i++) {
				TentNow.confPM[i] = Integer.valueOf(configPM[i]);
			}
			for (int i=0; i< configSB.length; i++) {
				TentNow.confSB[i] = Integer.valueOf(configSB[i]);
			}
   		} catch (IOException e) {
   			e.printStackTrace();
   		}
	}

	public boolean existingTent(String player) {
		boolean exists1 = (new File((inusePath + "/" + player + saveFile))).exists();
		boolean exists2 = (new File((inusePath + "/" + player + dataFile))).exists();
		boolean exists3 = (new File((inusePath + "/" + player + data2File))).exists();
		// A tent counts as present only when all three files exist.
		if (exists1 && exists2 && exists3) {
			return true;
		} else {
			return false;
		}
	}

	public int getPDirection(Player player){
		// Java's % keeps the sign of its left operand, so a negative result is shifted into 0–360;
		// e.g. yaw 0 gives -90, then 270, which returns 3.
		double rotation = (player.getLocation().getYaw() - 90) % 360;
		if (rotation < 0){rotation += 360.0;}
		// [0,45) and [315,360) give 0, [45,135) gives 1, [135,225) gives 2 and [225,315) gives 3;
		// any other value falls to the final else and gives 0.
		if      (  0.000 <= rotation &&  rotation <  22.500 ) {return 0;} //0
		else if ( 22.500 <= rotation &&  rotation <  45.000 ) {return 0;} //0
		else if ( 45.000 <= rotation &&  rotation <  67.500 ) {return 1;} //1
		else if ( 67.500 <= rotation &&  rotation < 112.500 ) {return 1;} //1
		else if ( 112.500 <= rotation &&  rotation < 135.000 ) {return 1;} //1
		else if ( 135.000 <= rotation &&  rotation < 157.500 ) {return 2;} //2
		else if ( 157.500 <= rotation &&  rotation < 202.500 ) {return 2;} //2
		else if ( 202.500 <= rotation &&  rotation < 225.000 ) {return 2;} //2
		else if ( 225.000 <= rotation &&  rotation < 247.500 ) {return 3;} //3
		else if ( 247.500 <= rotation &&  rotation < 292.500 ) {return 3;} //3
		else if ( 292.500 <= rotation &&  rotation < 315.000 ) {return 3;} //3
		else if ( 315.000 <= rotation &&  rotation < 337.500 ) {return 0;} //0
		else if ( 337.500 <= rotation &&  rotation < 360.000 ) {return 0;} //0
		else {return 0;} //0
	}

	/**
	 * Puts the tent's minimum-x, minimum-z corner BD blocks away from the player, centred on the
	 * other axis; e.g. x=100, z=200, DR=0, BD=3, xsize=5, zsize=7 gives (92,197), so the tent
	 * spans x 92–96 and leaves 97–99 free. A DR outside 0–3 returns (0,0).
	 */
	public int[] buildStartP(CommandSender sender, int x, int z, int DR, int BD, int xsize, int zsize) {
		//Returns cord from where to start building
		int [] cord = new int[2];
		if (DR == 0) {
		cord[0] = (x - (xsize + BD));
		cord[1] = (z - zsize / 2);
		}
		if (DR == 1) {
		cord[0] = (x - xsize / 2);
		cord[1] = (z - (zsize + BD ));
		}
		if (DR == 2) {
		// On the positive side the start is one past the gap; with x=100 and BD=3 the tent starts
		// at 104.
		cord[0] = (x + BD + 1);
		cord[1] = (z - zsize / 2);
		}
		if (DR == 3) {
		cord[0] = (x - xsize / 2);
		cord[1] = (z + BD + 1 );
		}
		return cord;
	}

	public boolean checkList(int[] list, int mat) {
		for (int i=0; i < list.length; i++) {
			if (list[i] == mat) {
				return true;
			}
		}
	return false;
	}

	/**
	 * Returns a new array one row longer that shares its rows with oldList; a null oldList starts
	 * a one-row array.
	 */
	public int[][] addList(int[][] oldList, int[] addThis) {
		if(oldList != null){
			int[][] newList = new int[oldList.length+1][];
			System.arraycopy(oldList, 0, newList, 0, oldList.length);
			newList[oldList.length] = addThis;
			return newList;
		}else{
			int[][] newList = new int[1][];
			newList[0] = addThis;
			return newList;
		}
	}

	/**
	 * With a null oldList the argument array itself is returned, not a copy.
	 */
	public int[] mergeList(int[] oldList, int[] mergeThis) {
		if(oldList != null){
			int[] newList = new int[oldList.length + mergeThis.length];
			System.arraycopy(oldList, 0, newList, 0, oldList.length);
			System.arraycopy(mergeThis, 0, newList, oldList.length, mergeThis.length);
			return newList;
		}else{
		return mergeThis;
		}
	}

	public int[][] mergeRecord(int[][] hR, int[][] sR) {
		if(hR != null){
			// The rows allocated here are replaced by the references that arraycopy takes from hR
			// and sR.
			int[][] newRecord = new int[hR.length + sR.length][4];
			System.arraycopy(hR, 0, newRecord, 0, hR.length);
			System.arraycopy(sR, 0, newRecord, hR.length, sR.length);
			return newRecord;
		}else{
		return sR;
		}
	}

	/**
	 * Inclusive at both ends, e.g. range(2,4) gives {2,3,4}; a min greater than max gives an empty
	 * array.
	 */
	public int[] range(int min, int max) {
		LinkedList<Integer> list = new LinkedList<Integer>();
		   	for (int i = min; i <= max; i++){
		       list.add(i);
		   	}
		   	int[] ret = new int[list.size()];
		   	for(int i = 0; i< ret.length; i++){
		       ret[i] = list.get(i);
		   	}
		return ret;
	}
}
