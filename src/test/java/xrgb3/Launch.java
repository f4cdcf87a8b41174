package xrgb3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test side: starts the viewer in its own JVM as a user does, prints and closes each dialog,
 * prints the window's bounds and centre pixel, then does each action of args as a user would:
 * "click:label" (menu item), "remember" (the preference check box), "rescreen" (the recorded
 * screen layout no longer matches), "attach" (a screen more than recorded), "wait" (stays up until killed).
 */
public class Launch {
	public static void main(String[] args) throws Exception {
		new Timer(100, e -> {
			String s = dialogText();
			if (s != null) System.out.println("DIALOG " + s);
		}).start();
		WINinPViewer.main(new String[0]);
		Robot robot = new Robot();
		robot.waitForIdle();
		print(robot);
		for (String a : args) {
			if (a.startsWith("click:")) SwingUtilities.invokeAndWait(() -> item(UIoutput.wvPopup, a.substring(6)).doClick());
			if (a.equals("remember")) SwingUtilities.invokeAndWait(() -> buttons(UIoutput.prefFrame, "終了時のサイズ・位置を記憶").get(0).doClick());
			if (a.equals("rescreen")) MultiScreen.scRect[0] = new Rectangle(0, 0, 1, 1);
			if (a.equals("attach")) MultiScreen.scRect[--MultiScreen.noOfScr] = null;
			if (a.equals("wait")) Thread.sleep(60000);
			Thread.sleep(250);
			print(robot);
		}
		Thread.sleep(1500);
		System.out.println("ALIVE");
		System.exit(3);
	}

	static void print(Robot robot) throws Exception {
		Rectangle r = UIoutput.wvFrame.getBounds();
		System.out.println("BOUNDS " + r.x + "," + r.y + "," + r.width + "," + r.height + " screen " + statusWINinP.scrIdx);
		System.out.printf("PIXEL %06x%n", robot.getPixelColor(r.x + r.width / 2, r.y + r.height / 2).getRGB() & 0xffffff);
	}

	/** Reads and closes the message dialog that is showing; null when there is none. */
	static String dialogText() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				w.dispose();
				return String.valueOf(p.getMessage());
			}
		}
		return null;
	}

	/** The menu item labelled so, searched through the sub-menus. */
	static JMenuItem item(MenuElement m, String label) {
		for (MenuElement c : m.getSubElements()) {
			if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			JMenuItem f = item(c, label);
			if (f != null) return f;
		}
		return null;
	}

	/** The buttons labelled so, in the window's order. */
	static List<AbstractButton> buttons(Container c, String label) {
		List<AbstractButton> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText())) l.add((AbstractButton) k);
			if (k instanceof Container) l.addAll(buttons((Container) k, label));
		}
		return l;
	}
}
