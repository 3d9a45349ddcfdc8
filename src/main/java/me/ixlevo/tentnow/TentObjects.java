/*
 * Places tent blocks into a world from rows of coordinates and block codes, and builds the shared
 * lists that sort those codes. Negative codes select special blocks with fixed data values:
 * furnaces, torches, doors, beds and wool. Positive codes are raw block ids, placed only when
 * listed in TentNow.confSB. buildLists fills intList and TentNow's onList, softList and hardList.
 * BuildBlock reads intList entries 4 to 6, so buildLists has to run before any build.
 */
package me.ixlevo.tentnow;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class TentObjects {
	
	TentFunc TentFunc = new TentFunc();
	
	/**
	 * buildLists puts the two config arrays in the first two slots, then replaces the table
	 * through addList once per code range. The ranges go in the order furnace, torch, door, bed,
	 * wool, and the rest of the class reads them back at indices 2 to 6.
	 */
	static int[][] intList = new int[2][];
	
	/**
	 * Each row of BR is x, y, z and a block code, and rows are placed in order. A null BR places
	 * nothing.
	 */
	public void StartBuild(World currentWorld, CommandSender sender , int[][] BR) {

		if (BR != null) {
			for (int i = 0; i < BR.length; i++) {
				BuildBlock(currentWorld, BR[i][0], BR[i][1], BR[i][2], BR[i][3]);
				
			}
		}
	}
	

	/**
	 * The branches are separate ifs, not else-ifs, and a code that matches none of them leaves the
	 * block unchanged.
	 */
	public void BuildBlock(World currentWorld, int BX, int BY, int BZ,
			int mat) {

		// furnaces (-1 to -4)
		if (mat == -1) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.FURNACE);
			Block1.getBlock().setData((byte) 2);
		}
		if (mat == -2) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.FURNACE);
			Block1.getBlock().setData((byte) 3);
		}
		if (mat == -3) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.FURNACE);
			Block1.getBlock().setData((byte) 4);
		}
		if (mat == -4) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.FURNACE);
			Block1.getBlock().setData((byte) 5);
		}

		// torches (-5 to -9)
		if (mat == -5) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.TORCH);
			Block1.getBlock().setData((byte) 5);
		}
		if (mat == -6) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.TORCH);
			Block1.getBlock().setData((byte) 1);
		}
		if (mat == -7) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.TORCH);
			Block1.getBlock().setData((byte) 2);
		}
		if (mat == -8) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.TORCH);
			Block1.getBlock().setData((byte) 3);
		}
		if (mat == -9) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.TORCH);
			Block1.getBlock().setData((byte) 4);
		}
		
		// doors: lower half by facing, upper half above it
		if (TentFunc.checkList(intList[4], mat)) {
			if (mat == -11) {
				Location BlockD1 = new Location(currentWorld, BX, BY, BZ);
				BlockD1.getBlock().setType(Material.WOODEN_DOOR);
				BlockD1.getBlock().setData((byte) 0);
			}
			if (mat == -12) {
				Location BlockD1 = new Location(currentWorld, BX, BY, BZ);
				BlockD1.getBlock().setType(Material.WOODEN_DOOR);
				BlockD1.getBlock().setData((byte) 1);
			}
			if (mat == -13) {
				Location BlockD1 = new Location(currentWorld, BX, BY, BZ);
				BlockD1.getBlock().setType(Material.WOODEN_DOOR);
				BlockD1.getBlock().setData((byte) 2);
			}
			if (mat == -14) {
				Location BlockD1 = new Location(currentWorld, BX, BY, BZ);
				BlockD1.getBlock().setType(Material.WOODEN_DOOR);
				BlockD1.getBlock().setData((byte) 3);
			}
			Location BlockD2 = new Location(currentWorld, BX, BY + 1, BZ);
			BlockD2.getBlock().setType(Material.WOODEN_DOOR);
			BlockD2.getBlock().setData((byte) 8);
		}

		// beds: two blocks, the second offset by facing
		if (TentFunc.checkList(intList[5], mat)) {
			int facing = 0;
			int upperData = 0;
			int dx = 0;
			int dz = 0;

			if (mat == -16) {
				facing = 0;
				dz = 1;
			}
			if (mat == -17) {
				facing = 1;
				dx = -1;
			}
			if (mat == -18) {
				facing = 2;
				dz = -1;
			}
			if (mat == -19) {
				facing = 3;
				dx = 1;
			}

			upperData = facing + 8;

			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Location Block2 = new Location(currentWorld, BX + dx, BY, BZ + dz);

			if (facing == 1 || facing == 0) {// head block is placed first
												// for these facings
				Block2.getBlock().setType(Material.BED_BLOCK);
				Block2.getBlock().setData((byte) upperData);
				Block1.getBlock().setType(Material.BED_BLOCK);
				Block1.getBlock().setData((byte) facing);
			}
			// For facings 2 and 3 the order is reversed: the given position is set before the
			// offset block.
			if (facing == 2 || facing == 3) {
				Block1.getBlock().setType(Material.BED_BLOCK);
				Block1.getBlock().setData((byte) facing);
				Block2.getBlock().setType(Material.BED_BLOCK);
				Block2.getBlock().setData((byte) upperData);
			}
		}
		
		// Wool data is -30 minus the code, so -30 gives 0 and -39 gives 9.
		if (TentFunc.checkList(intList[6], mat)) {
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setType(Material.WOOL);
			if (mat == -30) {// wool 0
				Block1.getBlock().setData((byte) 0);
			}
			if (mat == -31) {// wool 1
				Block1.getBlock().setData((byte) 1);
			}
			if (mat == -32) {// wool 2
				Block1.getBlock().setData((byte) 2);
			}
			if (mat == -33) {// wool 3
				Block1.getBlock().setData((byte) 3);
			}
			if (mat == -34) {// wool 4
				Block1.getBlock().setData((byte) 4);
			}
			if (mat == -35) {// wool 5
				Block1.getBlock().setData((byte) 5);
			}
			if (mat == -36) {// wool 6
				Block1.getBlock().setData((byte) 6);
			}
			if (mat == -37) {// wool 7
				Block1.getBlock().setData((byte) 7);
			}
			if (mat == -38) {// wool 8
				Block1.getBlock().setData((byte) 8);
			}
			if (mat == -39) {// wool 9
				Block1.getBlock().setData((byte) 9);
			}
		}
			
		// plain block ids from the config
		if (TentFunc.checkList(TentNow.confSB, mat)) {
			// Only codes listed in confSB reach setTypeId, so a positive id missing from the
			// config places nothing.
			Location Block1 = new Location(currentWorld, BX, BY, BZ);
			Block1.getBlock().setTypeId(mat);
			
		}
	}
	
	/**
	 * Called once from onEnable after the config read. It keeps references to confPM and confSB as
	 * they are at that moment.
	 */
	public void buildLists(){
		
		intList[0] = TentNow.confPM;
		intList[1] = TentNow.confSB;
		intList = TentFunc.addList(intList, TentFunc.range(-4, -1));
		intList = TentFunc.addList(intList, TentFunc.range(-9, -5));
		intList = TentFunc.addList(intList, TentFunc.range(-14, -11));
		intList = TentFunc.addList(intList, TentFunc.range(-19, -16));
		intList = TentFunc.addList(intList, TentFunc.range(-39, -30));
		
		// onList merges every slot, so it covers both config arrays and all five special ranges.
		for (int i=0;i<intList.length;i++){
			TentNow.onList = TentFunc.mergeList(TentNow.onList, intList[i]);
		}
		
		// softList holds the config block ids plus the torch codes from index 3.
		TentNow.softList = TentFunc.mergeList(TentNow.softList, TentNow.confSB);
		TentNow.softList = TentFunc.mergeList(TentNow.softList, intList[3]);
		
		// hardList holds the furnace, door, bed and wool codes. The confPM values go into neither
		// softList nor hardList.
		TentNow.hardList = TentFunc.mergeList(TentNow.hardList, intList[2]);
		TentNow.hardList = TentFunc.mergeList(TentNow.hardList, intList[4]);
		TentNow.hardList = TentFunc.mergeList(TentNow.hardList, intList[5]);
		TentNow.hardList = TentFunc.mergeList(TentNow.hardList, intList[6]);
	}

}
