/*
 * Runs Launch as a child JVM in a fresh directory for each start, then checks the lines it prints
 * and its exit code. When a screens string is given, the child runs under xvfb-run with those
 * server options, so a test can choose the monitor layout. Launch itself ends with code 3, so EXIT
 * 0 means the viewer quit by itself.
 */
package xrgb3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Starting and ending the program: each test runs the viewer in its own JVM through Launch. */
public class StartQuitTest {
	static final String INI = "WINinPViewer.ini";

	static File dir() throws Exception {
		// Creates a new directory under the working directory, so no run sees another run's
		// settings file.
		return Files.createTempDirectory(Paths.get("").toAbsolutePath(), "run").toFile();
	}

	static Process start(File dir, File out, String screens, String... actions) throws Exception {
		List<String> cmd = new ArrayList<>();
		if (screens != null) cmd.addAll(Arrays.asList("xvfb-run", "-a", "-s", screens));
		cmd.addAll(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "xrgb3.Launch"));
		cmd.addAll(Arrays.asList(actions));
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
	}

	/** The child's output, then its exit code. */
	static String run(File dir, String screens, String... actions) throws Exception {
		File out = File.createTempFile("out", ".txt", dir);
		Process p = start(dir, out, screens, actions);
		assertTrue("child still running", p.waitFor(60, TimeUnit.SECONDS));
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) + "EXIT " + p.exitValue();
	}

	@Test
	public void startCreatesSettingsAndCentresTheWindow() throws Exception {
		File dir = dir();
		String out = run(dir, null);
		// The frame is centred at (1024-322)/2 = 351 and (768-242)/2 = 263, and ff00ff is the key
		// colour of the picture area.
		assertTrue(out, out.contains("BOUNDS 351,263,322,242 screen 0\nPIXEL ff00ff"));
		assertTrue(new File(dir, INI).exists());
		assertEquals(0, new File(dir, INI).length());
	}

	@Test
	public void quitWritesSettingsThatTheNextStartReads() throws Exception {
		File dir = dir();
		String out = run(dir, null, "remember", "click:640x480", "click:終了");
		assertTrue(out, out.contains("BOUNDS 351,263,642,482 screen 0\nPIXEL ff00ff"));
		// While quitting, the panel paints only black, so the last pixel read is 000000.
		assertTrue(out, out.endsWith("PIXEL 000000\nEXIT 0")); //終了状態を描いてから終了
		// The file is 105 bytes: one int, one boolean and 25 more ints, so 4 + 1 + 100.
		assertEquals(105, new File(dir, INI).length());
		out = run(dir, null);
		assertTrue(out, out.contains("BOUNDS 351,263,642,482 screen 0"));
	}

	@Test
	public void screenLayoutChangeQuits() throws Exception {
		File dir = dir();
		String out = run(dir, null, "rescreen");
		assertTrue(out, out.endsWith("EXIT 0"));
		assertEquals(105, new File(dir, INI).length());
		// Under two screens, attach leaves one screen more than recorded, and the viewer must quit
		// with code 0 and no exception.
		out = run(dir(), "+xinerama -screen 0 1024x768x24 -screen 1 800x600x24", "attach"); //画面が増えた
		assertFalse(out, out.contains("Exception"));
		assertTrue(out, out.endsWith("EXIT 0"));
	}

	@Test
	public void brokenSettingsOrAPlaceThatDoesNotFitFallBack() throws Exception {
		File dir = dir();
		// Three bytes cannot hold the settings, so start falls back to the defaults and empties
		// the file.
		Files.write(new File(dir, INI).toPath(), new byte[] { 0, 0, 0 });
		String out = run(dir, null);
		assertTrue(out, out.contains("BOUNDS 351,263,322,242 screen 0"));
		assertEquals(0, new File(dir, INI).length()); //空にする

		dir = dir();
		try (DataOutputStream d = new DataOutputStream(new FileOutputStream(new File(dir, INI)))) {
			// Uses the same layout as a saved file: version 6, the remember flag, 15 ints, the
			// saved x, y and width, then 7 ints.
			d.writeInt(6);
			d.writeBoolean(true); //終了時の位置で起動
			for (int i = 0; i < 15; i++) d.writeInt(0);
			d.writeInt(900); //saveX: 画面からはみ出す
			d.writeInt(263);
			d.writeInt(642);
			for (int i = 0; i < 7; i++) d.writeInt(0);
		}
		out = run(dir, null);
		// 900 + 642 passes the right edge of the 1024 screen, so start uses the default centred
		// place.
		assertTrue(out, out.contains("BOUNDS 351,263,322,242 screen 0"));
	}

	@Test
	public void secondStartWarnsAndExits() throws Exception {
		File dir = dir(), out = new File(dir, "first.txt");
		Process first = start(dir, out, null, "wait");
		try {
			// Waits up to 30 seconds for the first child to show its window, so the second child
			// starts while the first still runs.
			for (int i = 0; i < 300 && !new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).contains("BOUNDS"); i++) Thread.sleep(100);
			String second = run(dir, null);
			assertTrue(second, second.contains("DIALOG WINinP Viewerの二重起動はできません"));
			assertFalse(second, second.contains("BOUNDS"));
			assertTrue(second, second.endsWith("EXIT 0"));
		} finally {
			first.destroy();
		}
	}

	@Test
	public void noScreenAtASupportedResolutionWarnsAndExits() throws Exception {
		String out = run(dir(), "-screen 0 1000x700x24");
		assertTrue(out, out.contains("DIALOG サポート範囲の解像度の画面がありません"));
		assertFalse(out, out.contains("BOUNDS"));
		assertTrue(out, out.endsWith("EXIT 0"));
	}

	@Test
	public void moveGoesToTheNextUsableScreenAndWrapsRound() throws Exception {
		// Screen 2 is at a resolution that canUseXrgb3 refuses.
		String out = run(dir(), "+xinerama -screen 0 1024x768x24 -screen 1 800x600x24 -screen 2 1000x700x24",
				"click:次の画面へ移動", "click:次の画面へ移動");
		// Screen 1 is 800x600, giving (800-322)/2 = 239 and (600-242)/2 = 179. The second move
		// skips screen 2 and wraps round to 0.
		assertTrue(out, out.contains("BOUNDS 351,263,322,242 screen 0\nPIXEL ff00ff\nBOUNDS 239,179,322,242 screen 1\nPIXEL ff00ff\nBOUNDS 351,263,322,242 screen 0"));
	}
}
