package xrgb3;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Paints the picture area in the key colour that the scaler overlays; the rest is black.
 */
class wvPanel extends JPanel {
	static final Color keyColor = new Color(255, 0, 255);

	protected void paintComponent(Graphics g) {
		int w = getWidth(), h = getHeight();
		g.setColor(Color.black);
		g.fillRect(0, 0, w, h);
		if (statusWINinP.eMark) return; //終了処理中は描かない
		int aw = w, ah = h;
		// Modes 2 and 3 paint the largest centred 4:3 or 16:9 area.
		if (statusWINinP.fullScrMode == 2 || statusWINinP.fullScrMode == 3) {
			int rw = statusWINinP.fullScrMode == 2 ? 4 : 16, rh = statusWINinP.fullScrMode == 2 ? 3 : 9;
			if (w * rh > h * rw) aw = h * rw / rh;
			else ah = w * rh / rw;
		}
		g.setColor(keyColor);
		g.fillRect((w - aw) / 2, (h - ah) / 2, aw, ah);
	}
}
