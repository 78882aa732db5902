/*
 * Runs WPAverager headlessly in the MicroEmulator and checks its form, weighted averaging,
 * landmark saving and exit. Each test first calls start, which writes the receiver's fixes to a
 * temporary file and points the location system properties at it and at a landmark file. It then
 * waits for the MIDlet's first screen. The other helpers reach private fields of AveragerScreen by
 * reflection and fire its commands directly, so they need the screen that start returns.
 */
package de.zenredor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class WPAveragerTest {

	/**
	 * Gives each test fresh files, deleted after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts WPAverager in the emulator, its receiver reading the given fixes. */
	private AveragerScreen start(String fixes) throws Exception {
		System.setProperty("java.awt.headless", "true");
		final File file = tmp.newFile();
		Files.write(file.toPath(), fixes.getBytes("UTF-8"));
		// Set before the MIDlet starts, since the location stubs read these properties when it
		// asks for a provider or store.
		System.setProperty("location.fixes", file.getPath());
		System.setProperty("location.landmarks", new File(tmp.getRoot(), "landmarks.txt").getPath());
		// Cleared so the wait below sees this test's MIDlet, not one left from an earlier test.
		WPAverager.display = null;
		Headless.main(new String[] {"--appclassloader", "system", "de.zenredor.WPAverager"});
		// Waits at most 100 × 50 ms = 5 s; if no screen appears by then, the cast or call below
		// fails.
		for (int i = 0; i < 100 && (WPAverager.display == null || WPAverager.display.getCurrent() == null); i++) {
			Thread.sleep(50);
		}
		return (AveragerScreen) WPAverager.display.getCurrent();
	}

	private static Object field(AveragerScreen screen, String name) throws Exception {
		// getDeclaredField finds only fields declared on AveragerScreen itself, not inherited
		// ones.
		final Field f = AveragerScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(screen);
	}

	private static TextField text(AveragerScreen screen, String name) throws Exception {
		return (TextField) field(screen, name);
	}

	private static void press(AveragerScreen screen, String command) throws Exception {
		// Calls the handler directly on the test thread with the screen as source, bypassing the
		// emulator's key handling.
		screen.commandAction((Command) field(screen, command), screen);
	}

	/** Sets the run's counts, presses Start measure and waits for the average. */
	private static void measure(AveragerScreen screen, String measures, String fixes) throws Exception {
		text(screen, "numMeasures").setString(measures);
		text(screen, "numFixes").setString(fixes);
		press(screen, "measureCmd");
		// a second press during the run, with other counts, must not restart it
		text(screen, "numMeasures").setString("1");
		text(screen, "numFixes").setString("1");
		press(screen, "measureCmd");
		// Polls for up to 400 × 50 ms = 20 s and returns even if no average arrived, leaving the
		// caller's assertions to fail.
		for (int i = 0; i < 400 && field(screen, "finalCoordinates") == null; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void startShowsTheFormWithItsDefaults() throws Exception {
		final AveragerScreen screen = start("52.5 13.4 3\n");
		assertEquals(6, screen.size());
		assertEquals("10", text(screen, "numMeasures").getString());
		assertEquals("5", text(screen, "numFixes").getString());
		assertEquals("Waypoint", text(screen, "wpName").getString());
		// a resume keeps the screen
		WPAverager.self.pauseApp();
		WPAverager.self.startApp();
		Thread.sleep(500);
		assertSame(screen, WPAverager.display.getCurrent());
	}

	@Test
	public void measureAveragesTheBestFixesByWeight() throws Exception {
		// Four updates with coordinates cover the four fixes whatever the receiver's position; the
		// best three (2, 4.5, 8) weigh 7, 5 and 1.
		final AveragerScreen screen = start("52.0 13.0 2\n52.1 13.1 4.5\n-\n52.2 13.2 8\n52.3 13.3 20\n");
		// a negative or empty count starts no run
		for (String fixes : new String[] {"-1", ""}) {
			text(screen, "numFixes").setString(fixes);
			press(screen, "measureCmd");
		}
		measure(screen, "4", "3");
		// (52.0*7 + 52.1*5 + 52.2) / 13 = 52.0538461..., 3.230769 minutes
		assertEquals("52:03.2308", text(screen, "latTxt").getString());
		assertEquals("13:03.2308", text(screen, "lonTxt").getString());
		// (2 + 4.5 + 8) / 3: the accuracy is a plain mean, compared as Java prints the float.
		assertEquals("" + 14.5f / 3, text(screen, "accuTxt").getString());
	}

	@Test
	public void saveWritesTheAveragedLandmark() throws Exception {
		final AveragerScreen screen = start("48.25 -11.5 3\n");
		measure(screen, "2", "2");
		text(screen, "wpName").setString("Summit");
		press(screen, "saveWp");
		final File landmarks = new File(System.getProperty("location.landmarks"));
		// The numbers appear as Java's double and float toString writes them, e.g. 3.0 for an
		// accuracy of 3.
		assertEquals("Summit\t***\t48.25\t-11.5\t3.0\n", new String(Files.readAllBytes(landmarks.toPath()), "UTF-8"));
	}

	@Test
	public void exitLeavesTheMIDlet() throws Exception {
		final AveragerScreen screen = start("52.5 13.4 3\n");
		press(screen, "exitCmd");
		// After exit the emulator no longer reports this MIDlet as current.
		assertNotSame(WPAverager.self, MIDletBridge.getCurrentMIDlet());
	}
}
