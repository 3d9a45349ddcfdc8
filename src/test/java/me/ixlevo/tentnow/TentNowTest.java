package me.ixlevo.tentnow;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.StandInServer;

/**
 * Drives the plug-in jar through the stand-in server, in the working folder that the build sets
 * (target/server), as console lines.
 */
class TentNowTest {
	static final Path ROOT = Paths.get(System.getProperty("user.dir"), "plugins");
	static final Path TENTNOW = ROOT.resolve("TentNow");
	/** The basic tent of a player at 0,64,0 facing +z, with Build-Distance 1. */
	static final String BASIC_BOX = "show -2 64 2 2 66 6";

	/**
	 * Stays the same across restarts; the PrintStream wrapped around it flushes on each println,
	 * so output is already in the buffer when `run` reads it.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		if (Files.exists(ROOT)) {
			try (Stream<Path> old = Files.walk(ROOT)) {
				// Reverse order visits children before their folders, because File.delete cannot
				// remove a folder that still holds files.
				old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		Files.createDirectories(ROOT);
		// Files.copy throws if the target exists, which is one reason the folder is cleared first.
		Files.copy(Paths.get(System.getProperty("pluginJar")), ROOT.resolve("TentNow.jar"));
		restart();
	}

	void restart() throws Exception {
		if (server != null) {
			// Stopping disables the plug-in and closes its jar's class loader before the next
			// server opens the jar again.
			server.stop();
		}
		server = new StandInServer(new PrintStream(out, true));
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
	}

	/** Carries out the lines and returns what they printed. */
	String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.dispatch(line);
		}
		return out.toString();
	}

	String[] inuse() {
		String[] names = TENTNOW.resolve("inuse").toFile().list();
		// Sorted because File.list gives no fixed order, and the array assertions compare exact
		// positions.
		Arrays.sort(names);
		return names;
	}

	@Test
	void enableWritesTheDefaultFilesAndReadsTheConfig() throws Exception {
		for (String file : new String[] {"config.txt", "layouts/basic.txt", "layouts/example.txt"}) {
			assertTrue(Files.size(TENTNOW.resolve(file)) > 0, file);
		}
		assertTrue(Files.isDirectory(TENTNOW.resolve("inuse")));
		Path config = TENTNOW.resolve("config.txt");
		// The replace only takes effect if the default config holds exactly "Build-Distance: 1".
		Files.write(config, Files.readString(config).replace("Build-Distance: 1", "Build-Distance: 3").getBytes());
		restart();
		run("as steve buildTent");
		// At distance 1 the near wall stands at z 2; at distance 3 it moves two blocks out to z 4.
		// The strip x -2, z 0..4 must then hold only that corner.
		assertEquals("-2 64 4 WOOL 0", run("show -2 64 0 -2 64 4").trim());
		// Enable must keep an edited config instead of writing the default over it.
		assertTrue(Files.readString(config).contains("Build-Distance: 3"));
	}

	@Test
	void buildTentPlacesTheBasicLayoutInFrontOfThePlayer() {
		assertEquals("", run("as steve buildTent"));
		String shown = run(BASIC_BOX);
		for (String block : new String[] {"-2 64 2 WOOL 0", "-2 66 2 WOOL 4", "0 64 2 WOODEN_DOOR 0", "0 65 2 WOODEN_DOOR 8",
				"-1 64 5 BED_BLOCK 2", "-1 64 4 BED_BLOCK 10", "1 64 5 TORCH 5", "2 66 6 WOOL 4"}) {
			assertTrue(shown.contains(block + "\n"), block);
		}
		// The 5x3x5 box holds 75 blocks, so 60 printed lines means 15 stay air.
		assertEquals(60, shown.lines().count());
		// Each owner gets three files, named by the owner.
		assertArrayEquals(new String[] {"steve-data.DAT", "steve-data2.DAT", "steve-save.DAT"}, inuse());
	}

	@Test
	void buildTentExampleFacingWestPlacesEveryFamily() {
		// Yaw 90 faces -x, so the tent lies at x -6..-2, centred on z 0.
		run("tp steve 0 64 0 90", "as steve buildTent example");
		String shown = run("show -6 64 -2 -2 66 2");
		for (String block : new String[] {"-6 64 -2 WOOD 0", "-3 64 -1 FURNACE 2", "-5 64 -1 YELLOW_FLOWER 0", "-4 64 -2 WOODEN_DOOR 1",
				"-4 65 -2 WOODEN_DOOR 8", "-4 64 1 BED_BLOCK 1", "-5 64 1 BED_BLOCK 9", "-3 65 0 TORCH 2", "-4 66 0 WOOL 5"}) {
			assertTrue(shown.contains(block + "\n"), block);
		}
		assertFalse(shown.contains("-4 64 0 "), "the placemark stays air");
	}

	@Test
	void destroyTentByTheOwnerAndFromTheConsolePutsBackWhatStood() {
		// Wood and bedrock placed before building test restoration. Alex at 20,64,20 puts his tent
		// in x 18..22, z 22..26, clear of Steve's.
		run("setblock -2 64 2 WOOD", "setblock 0 65 4 BEDROCK", "as steve buildTent", "tp alex 20 64 20", "as alex buildTent");
		assertEquals("", run("as steve destroyTent"));
		// Only the two blocks that stood before remain; ground is at y 63 and below, outside the
		// box.
		assertEquals("-2 64 2 WOOD 0\n0 65 4 BEDROCK 0\n", run(BASIC_BOX));
		assertTrue(run("show 18 64 22 22 66 26").length() > 0);
		// The console names the owner as an argument.
		assertEquals("", run("destroyTent alex"));
		assertEquals("", run("show 18 64 22 22 66 26"));
		assertEquals(0, inuse().length);
	}

	@Test
	void listTentsNamesEachOwner() {
		String none = "Active Tents in System\n-------------------------------\nDone...\n \n";
		assertEquals(none, run("listTents"));
		run("as steve buildTent", "tp alex 20 64 20", "as alex buildTent");
		String both = run("listTents");
		// The order of the names is not checked, since it comes from listFiles.
		assertTrue(both.startsWith("Active Tents in System\n") && both.contains("\nsteve\n") && both.contains("\nalex\n"), both);
	}

	@Test
	void cleanTentsTakesDownEveryTent() {
		run("as steve buildTent", "tp alex 20 64 20", "as alex buildTent");
		run("cleanTents");
		assertEquals("", run(BASIC_BOX, "show 18 64 22 22 66 26"));
		assertEquals(0, inuse().length);
	}

	@Test
	void breakingABlockCollapsesTheBreakersTentOnlyFromInside() {
		run("setblock 0 65 4 BEDROCK", "as steve buildTent");
		String tent = run(BASIC_BOX);
		// x -3 is one block outside the tent's x -2..2, so nothing collapses.
		assertEquals("", run("break steve -3 64 3"));
		assertEquals(tent, run(BASIC_BOX));
		assertEquals(3, inuse().length);
		// x -2 is inside the tent, so the whole tent goes and the bedrock it covered comes back.
		assertEquals("", run("break steve -2 64 3"));
		assertEquals("0 65 4 BEDROCK 0\n", run(BASIC_BOX));
		assertEquals(0, inuse().length);
		assertEquals("", run("break bob 10 63 10"));
	}

	@Test
	void commandsRefuseWhatTheyCheck() throws Exception {
		// After the plug-in's message, the server adds plugin.yml's usage line because onCommand
		// returned false.
		assertEquals("This is a player command, refer to help command.\n/buildTent [layout]\n", run("buildTent"));
		assertEquals("bob: You do not have the required permission(s) to use this command.\n", run("as bob cleanTents"));
		assertEquals("bob: Player has no active tent.\n", run("as bob destroyTent"));
		run("as bob buildTent");
		assertEquals("bob: Player has an active tent, please destroy tent and try again.\n", run("as bob buildTent"));
		// A copy of a real layout one folder above layouts/ shows that "../x" is refused even
		// though the file exists.
		Files.copy(TENTNOW.resolve("layouts/basic.txt"), TENTNOW.resolve("x.txt"));
		assertEquals("steve: Can not find tent design on file!\n", run("as steve buildTent nothere"));
		assertEquals("steve: Can not find tent design on file!\n", run("as steve buildTent ../x"));
		// The refusals leave only the tent Bob built.
		assertArrayEquals(new String[] {"bob-data.DAT", "bob-data2.DAT", "bob-save.DAT"}, inuse());
	}

	/** The tent's near corner and far corner, from the player at 0,64,0 with this yaw. */
	@ParameterizedTest
	@CsvSource({"0, -2, 2", "90, -6, -2", "180, -2, -6", "270, 2, -2", "-90, 2, -2", "134, -6, -2", "135, -2, -6", "44, -2, 2", "45, -6, -2"})
	void yawChoosesTheDirectionAndStartCorner(float yaw, int x, int z) {
		// The yaws include the 44/45 and 134/135 pairs. They show that the 45 boundary goes to the
		// next quarter turn and 135 goes to 180, and that -90 acts as 270.
		run("tp steve 0 64 0 " + yaw, "as steve buildTent");
		String[] shown = run("show -8 64 -8 8 64 8").split("\n");
		// show prints in ascending x, then y, then z. Its first line is the lowest corner, and the
		// last line is 4 further in x and z, across the 5x5 floor at y 64.
		assertEquals(x + " 64 " + z + " WOOL 0", shown[0]);
		assertEquals((x + 4) + " 64 " + (z + 4) + " WOOL 0", shown[shown.length - 1]);
	}
}
