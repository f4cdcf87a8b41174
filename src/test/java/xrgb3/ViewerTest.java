/*
 * Runs one viewer inside the test JVM for all tests, so state in statusWINinP and the static
 * frames carries over from one test to the next. Before each test, windowedAt320 puts it back to a
 * 4:3 322x242 frame at 351,263 on screen 0. The expected coordinates assume a single 1024x768
 * screen. Swing changes go through invokeAndWait, and Robot reads screen pixels and drives the
 * mouse.
 */
package xrgb3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A running viewer, started once through main on a 1024x768 screen. */
public class ViewerTest {
	static Robot robot;

	@BeforeClass
	public static void startViewer() throws Exception {
		new File("WINinPViewer.ini").delete();
		WINinPViewer.main(new String[0]);
		robot = new Robot();
		robot.setAutoDelay(30);
	}

	@AfterClass
	public static void hideViewer() throws Exception {
		SwingUtilities.invokeAndWait(() -> { //他のテストの画面を隠さない
			UIoutput.wvPopup.setVisible(false);
			UIoutput.wvFrame.setVisible(false);
		});
	}

	@Before
	public void windowedAt320() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			UIoutput.wvPopup.setVisible(false);
			UIoutput.prefFrame.setVisible(false);
			// Leaves full screen before the aspect and the bounds are reset, as the menu handlers
			// do.
			CommonFunc.setFullScreen(0);
			statusWINinP.wFlag = false;
			CommonFunc.fCheckAndSet(351, 263, 322, 242, 0);
		});
		settle();
	}

	static void settle() throws Exception {
		// The pause lets the window system apply the change, and the empty task then waits until
		// the events it caused have run.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
	}

	static void click(String label) throws Exception {
		SwingUtilities.invokeAndWait(() -> Launch.item(UIoutput.wvPopup, label).doClick());
		settle();
	}

	/** Clicks a menu item that opens a dialog, then reads and closes the dialog. */
	static String dialogOf(String label) throws Exception {
		// Uses invokeLater because the message dialog is modal: doClick would not return until the
		// dialog closes, so invokeAndWait would wait for ever.
		SwingUtilities.invokeLater(() -> Launch.item(UIoutput.wvPopup, label).doClick());
		// Polls 50 times at 100 ms, up to 5 seconds, and returns null if no dialog shows.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			String[] s = new String[1];
			// dialogText reads Swing components, so it runs on the event thread.
			SwingUtilities.invokeAndWait(() -> s[0] = Launch.dialogText());
			if (s[0] != null) return s[0];
		}
		return null;
	}

	static Rectangle bounds() {
		return UIoutput.wvFrame.getBounds();
	}

	static boolean keyAt(int x, int y) {
		return robot.getPixelColor(x, y).equals(wvPanel.keyColor);
	}

	@Test
	public void pictureAreaIsTheWindowOrTheCentredAspectArea() throws Exception {
		// 351,263 and 672,504 are the frame's first and last pixels, and 350,262 lies just
		// outside.
		assertTrue(keyAt(351, 263));
		assertTrue(keyAt(672, 504));
		assertFalse(keyAt(350, 262));
		click("全画面(ワイド)"); // 1024x576 in the middle of 1024x768
		assertEquals(3, statusWINinP.fullScrMode);
		// The picture is 1024*9/16 = 576 high with its top at (768-576)/2 = 96, so rows 96 to 671
		// are key colour.
		assertFalse(keyAt(512, 95));
		assertTrue(keyAt(512, 96));
		assertTrue(keyAt(0, 671));
		assertFalse(keyAt(512, 672));
	}

	@Test
	public void sizeMenuSizesTheWindowWhereTheScreenAllows() throws Exception {
		JMenu m = UIoutput.wvSizeMenu;
		// Items 0-2 are the full-screen choices and items 3-8 the sizes 320 to 1440. On a 1024x768
		// screen, sizes from 1024 up are disabled.
		boolean[] enabled = { true, true, true, true, true, true, false, false, false };
		for (int i = 0; i < 9; i++) assertEquals(m.getItem(i).getText(), enabled[i], m.getItem(i).isEnabled());
		assertFalse(UIoutput.wvDispMenu.getItem(4).isEnabled()); //画面がひとつ
		click("800x600"); // pulled back inside the screen
		// An 802x602 frame at 351,263 would pass the screen edges, so it moves to 1024-802 = 222
		// and 768-602 = 166.
		assertEquals(new Rectangle(222, 166, 802, 602), bounds());
		click("全画面");
		assertEquals(1, statusWINinP.fullScrMode);
		assertEquals(new Rectangle(0, 0, 1024, 768), bounds());
		click("320x240");
		assertEquals(0, statusWINinP.fullScrMode);
		// Leaving full screen through a size choice keeps the place the window had before,
		// 222,166.
		assertEquals(new Rectangle(222, 166, 322, 242), bounds());
	}

	@Test
	public void aspectMenuSwitchesHeightLabelsAndItems() throws Exception {
		click("ワイド(16:9)");
		assertTrue(statusWINinP.wFlag);
		// The frame keeps width 322, and its height becomes 320*9/16+2 = 182.
		assertEquals(new Rectangle(351, 263, 322, 182), bounds());
		assertEquals("320x180", UIoutput.wvSizeMenu.getItem(3).getText());
		assertTrue(UIoutput.wvAspectMenu.getItem(0).isEnabled());
		assertFalse(UIoutput.wvAspectMenu.getItem(1).isEnabled());
		click("ノーマル(4:3)");
		assertFalse(statusWINinP.wFlag);
		assertEquals(new Rectangle(351, 263, 322, 242), bounds());
		assertEquals("320x240", UIoutput.wvSizeMenu.getItem(3).getText());
		assertFalse(UIoutput.wvAspectMenu.getItem(0).isEnabled());
	}

	@Test
	public void presetPutsBackPlaceSizeAndAspect() throws Exception {
		click("ワイド(16:9)");
		click("640x360");
		// The second preset button stores the current 16:9 642x362 frame, which preset 2 later
		// puts back.
		SwingUtilities.invokeAndWait(() -> Launch.buttons(UIoutput.prefFrame, "表示状態を設定").get(1).doClick());
		click("ノーマル(4:3)");
		click("320x240");
		click("プリセット２");
		assertEquals(new Rectangle(351, 263, 642, 362), bounds());
		assertTrue(statusWINinP.wFlag);
		assertEquals("320x180", UIoutput.wvSizeMenu.getItem(3).getText());
	}

	@Test
	public void displayInfoShowsScreenAndPicture() throws Exception {
		click("640x480");
		String s = dialogOf("表示情報");
		assertTrue(s, s.contains("モニタID:0 (1024x768)"));
		assertTrue(s, s.contains("使用可能なモニタ数:1"));
		assertTrue(s, s.contains("表示サイズ:640x480 ノーマル(4:3)"));
	}

	@Test
	public void helpShowsHowToAndAbout() throws Exception {
		assertTrue(dialogOf("使い方").contains("ダブルクリック: 全画面"));
		String s = dialogOf("バージョン情報");
		assertTrue(s, s.contains("WINinP Viewer\nVersion"));
	}

	@Test
	public void preferencesAreKeptByTheNextSave() throws Exception {
		click("環境設定");
		assertTrue(UIoutput.prefFrame.isVisible());
		assertEquals((1024 - UIoutput.prefFrame.getWidth()) / 2, UIoutput.prefFrame.getX());
		SwingUtilities.invokeAndWait(() -> {
			Launch.buttons(UIoutput.prefFrame, "640(ノーマル)").get(0).doClick();
			Launch.buttons(UIoutput.prefFrame, "終了時のサイズ・位置を記憶").get(0).doClick();
			Launch.buttons(UIoutput.prefFrame, "表示状態を設定").get(0).doClick();
			Preference.savePreference();
		});
		try (DataInputStream d = new DataInputStream(new FileInputStream("WINinPViewer.ini"))) {
			// The file starts with version 6 and the remember flag, then preset 1 holds the
			// 322x242 window's x, y and width.
			assertEquals(6, d.readInt());
			assertTrue(d.readBoolean());
			assertEquals(351, d.readInt()); //プリセット１
			assertEquals(263, d.readInt());
			assertEquals(322, d.readInt());
		}
	}

	/** Presses at (x, y), drags to (tx, ty) and lets go. */
	static void drag(int x, int y, int tx, int ty) throws Exception {
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseMove((x + tx) / 2, (y + ty) / 2);
		robot.mouseMove(tx, ty);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
	}

	@Test
	public void dragInsideMovesWithinTheScreen() throws Exception {
		drag(512, 384, 562, 414);
		// Dragging from inside by 50,30 moves the frame by the same amount: 351+50 and 263+30.
		assertEquals(new Rectangle(401, 293, 322, 242), bounds());
		drag(562, 414, 1023, 0); // past the top right corner
		// The frame is held at the top right, so x = 1024-322 = 702 and y = 0.
		assertEquals(new Rectangle(702, 0, 322, 242), bounds());
	}

	@Test
	public void dragEdgeResizesInAspectBetween320AndTheScreenMaximum() throws Exception {
		SwingUtilities.invokeAndWait(() -> CommonFunc.fCheckAndSet(100, 100, 322, 242, 0));
		settle();
		// x 417 is 5 pixels inside the right edge at 100+322, so it falls within the 20-pixel
		// resize band.
		drag(417, 300, 1023, 300); // right edge, lower half
		assertEquals(new Rectangle(100, 100, 802, 602), bounds()); // maxWidthForScreen 800
		drag(897, 500, 0, 500);
		assertEquals(new Rectangle(100, 100, 322, 242), bounds()); // 320 at least
		drag(101, 300, 0, 300); // left edge, lower half: the screen's left stops it
		// The right edge stays at 422, so width 422 gives a 420 picture and a height of 420*3/4+2
		// = 317.
		assertEquals(new Rectangle(0, 100, 422, 317), bounds());
	}

	@Test
	public void doubleClickGoesFullScreenAndAClickComesBack() throws Exception {
		click("640x480");
		robot.mouseMove(512, 400);
		// With no auto delay, the two clicks come close enough to count as a double-click.
		robot.setAutoDelay(0);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.setAutoDelay(30);
		settle();
		assertEquals(2, statusWINinP.fullScrMode); // 4:3
		assertEquals(new Rectangle(0, 0, 1024, 768), bounds());
		// The pause keeps the next click from joining the double-click.
		Thread.sleep(1000);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
		assertEquals(0, statusWINinP.fullScrMode);
		// The window comes back to the place and size it had before full screen.
		assertEquals(new Rectangle(351, 263, 642, 482), bounds());
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		settle();
		assertTrue(UIoutput.wvPopup.isVisible());
	}
}
