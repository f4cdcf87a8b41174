/*
 * Sizes, positions and switches the shared viewer frame between windowed and full-screen modes,
 * and rebuilds its aspect, size and display menus to match the current aspect flag and screen.
 * setViewWidth and fCheckAndSet place the window from screen bounds read through MultiScreen, so
 * MultiScreen.setMSStatus must have filled those bounds first. Both read and write the shared
 * statusWINinP fields (screen index, full-screen mode, saved windowed bounds). setFullScreen
 * stores the windowed bounds when it leaves mode 0 and puts them back when it returns to it.
 * fCheckAndSet ends by calling setMenuCondition, so the menus follow whatever screen it picks.
 */
package xrgb3;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.Timer;

class CommonFunc {
	//add JMenuItem
	static JMenuItem addMenuItem(JMenu mn, String name, ActionListener al){
		JMenuItem item = new JMenuItem(name);
		item.addActionListener(al);
		mn.add(item);
		return item;
	}

	//set view size
	static void setViewWidth(int width) {
		int afterX, afterY, afterWidth, afterHeight;
		// Full-screen mode is left first, so the bounds set below apply to a normal window.
		if (statusWINinP.fullScrMode > 0)
			setFullScreen(0); //if fullscreen mode, cancel fullscreen mode

		Rectangle windowFrame = UIoutput.wvFrame.getBounds();
		Rectangle visibleFrame = new Rectangle();

		// Insets come from the frame's current graphics configuration, but the screen rectangle
		// comes from the selected screen index.
		Insets i = UIoutput.wvFrame.getToolkit().getScreenInsets(UIoutput.wvFrame.getGraphicsConfiguration());
		visibleFrame.x = i.left + MultiScreen.getMSLeft(statusWINinP.scrIdx);
		visibleFrame.y = i.top + MultiScreen.getMSTop(statusWINinP.scrIdx);
		visibleFrame.width = MultiScreen.getMSWidth(statusWINinP.scrIdx) - i.left - i.right;
		visibleFrame.height = MultiScreen.getMSHeight(statusWINinP.scrIdx) - i.top - i.bottom;

		afterX = windowFrame.x;
		afterY = windowFrame.y;
		// The extra 2 pixels on each side allow for the frame border. For example, width 640 gives
		// 642 x 362 with the wide flag set (640*9/16 = 360) and 642 x 482 without it (640*3/4 =
		// 480).
		afterWidth = width + 2;
		if(statusWINinP.wFlag) afterHeight = width * 9 / 16 + 2;
		else afterHeight = width * 3 / 4 + 2;

		// The window is only moved up or left so that it ends at the visible edge; it is never
		// shrunk, so a window larger than the visible area can end up above or left of it.
		if(afterY + afterHeight > visibleFrame.y + visibleFrame.height){
			afterY = visibleFrame.y + (visibleFrame.height - afterHeight);
		}
		if(afterX + afterWidth > visibleFrame.x + visibleFrame.width){
			afterX = visibleFrame.x + (visibleFrame.width - afterWidth);
		}
		UIoutput.wvFrame.setBounds(afterX, afterY, afterWidth, afterHeight);
		UIoutput.wvFrame.setVisible(true);
	}

	static void setFullScreen(int mode) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] dvs = ge.getScreenDevices();
		// The screen index must be a valid position in the device array, or this throws.
		GraphicsDevice device = dvs[statusWINinP.scrIdx];

		switch (mode) {
		case 0:
			// Mode 0 does nothing if already windowed; otherwise it restores the bounds saved on
			// entry to full screen.
			if (statusWINinP.fullScrMode > 0) {
				statusWINinP.fullScrMode = 0;
				device.setFullScreenWindow(null);
				UIoutput.wvFrame.setBounds(statusWINinP.tempFx, statusWINinP.tempFy, statusWINinP.tempFwidth, statusWINinP.tempFheight);
				UIoutput.wvFrame.setVisible(true);

			}
			break;
		case 1:
			if (statusWINinP.fullScrMode != 1) {
				// Bounds are saved only when coming from windowed mode, so moving between modes 1,
				// 2 and 3 keeps the original window bounds rather than the screen-sized ones.
				if (statusWINinP.fullScrMode == 0) {
					statusWINinP.tempFx = UIoutput.wvFrame.getX();
					statusWINinP.tempFy = UIoutput.wvFrame.getY();
					statusWINinP.tempFwidth = UIoutput.wvFrame.getWidth();
					statusWINinP.tempFheight = UIoutput.wvFrame.getHeight();
				}
				statusWINinP.fullScrMode = 1;
				UIoutput.wvFrame.setBounds(MultiScreen.scRect[statusWINinP.scrIdx]);
				device.setFullScreenWindow(UIoutput.wvFrame);
				UIoutput.wvFrame.setVisible(true);

			}
			break;
		case 2:
			if (statusWINinP.fullScrMode != 2) {
				if (statusWINinP.fullScrMode == 0) {
					statusWINinP.tempFx = UIoutput.wvFrame.getX();
					statusWINinP.tempFy = UIoutput.wvFrame.getY();
					statusWINinP.tempFwidth = UIoutput.wvFrame.getWidth();
					statusWINinP.tempFheight = UIoutput.wvFrame.getHeight();
				}
				statusWINinP.fullScrMode = 2;
				UIoutput.wvFrame.setBounds(MultiScreen.scRect[statusWINinP.scrIdx]);
				device.setFullScreenWindow(UIoutput.wvFrame);
				UIoutput.wvFrame.setVisible(true);
			}
			break;
		case 3:
			if (statusWINinP.fullScrMode != 3) {
				if (statusWINinP.fullScrMode == 0) {
					statusWINinP.tempFx = UIoutput.wvFrame.getX();
					statusWINinP.tempFy = UIoutput.wvFrame.getY();
					statusWINinP.tempFwidth = UIoutput.wvFrame.getWidth();
					statusWINinP.tempFheight = UIoutput.wvFrame.getHeight();
				}
				statusWINinP.fullScrMode = 3;
				UIoutput.wvFrame.setBounds(MultiScreen.scRect[statusWINinP.scrIdx]);
				device.setFullScreenWindow(UIoutput.wvFrame);
				UIoutput.wvFrame.setVisible(true);
			}
			break;
		}
		// This also runs for mode values with no case, which then only repaint.
		UIoutput.wvFrame.setVisible(true);
		UIoutput.wvFrame.repaint();
		// A one-shot repaint 100 ms later runs only if the frame is still in a full-screen mode
		// when the timer fires.
		Timer timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (statusWINinP.fullScrMode > 0) UIoutput.wvFrame.repaint(); 
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	//cause changing aspect changes menu items
	static void setMenuCondition(){
		if (!statusWINinP.wFlag) {
			UIoutput.wvAspectMenu.getItem(0).setEnabled(false);
			UIoutput.wvAspectMenu.getItem(1).setEnabled(true);
			// The size menu is cleared and rebuilt in a fixed order: items 0 to 2 are the
			// full-screen entries and items 3 to 8 are the 320 to 1440 entries, which the index
			// checks below rely on.
			UIoutput.wvSizeMenu.removeAll();
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSizeFull, new popupfull());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSizeFulln, new popupfulln());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSizeFullw, new popupfullw());

			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize320n, new popup320());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize640n, new popup640());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize800n, new popup800());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize1024n, new popup1024());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize1280n, new popup1280());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize1440n, new popup1440());
		} else {
			UIoutput.wvAspectMenu.getItem(0).setEnabled(true);
			UIoutput.wvAspectMenu.getItem(1).setEnabled(false);
			UIoutput.wvSizeMenu.removeAll();
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSizeFull, new popupfull());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSizeFulln, new popupfulln());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSizeFullw, new popupfullw());

			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize320w, new popup320());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize640w, new popup640());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize800w, new popup800());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize1024w, new popup1024());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize1280w, new popup1280());
			addMenuItem(UIoutput.wvSizeMenu, StrConst.strMenuSize1440w, new popup1440());
		}

		int w = MultiScreen.getMSWidth(statusWINinP.scrIdx), h = MultiScreen.getMSHeight(statusWINinP.scrIdx);
		// Each size entry is enabled by a threshold on the screen's width, or on its height for
		// item 8. For example, a 1024 x 768 screen enables items 3 to 5 and disables items 6 to 8.
		if (w >= 640) UIoutput.wvSizeMenu.getItem(3).setEnabled(true);
		else UIoutput.wvSizeMenu.getItem(3).setEnabled(false);
		if (w >= 800) UIoutput.wvSizeMenu.getItem(4).setEnabled(true);
		else UIoutput.wvSizeMenu.getItem(4).setEnabled(false);
		if (w >= 1024) UIoutput.wvSizeMenu.getItem(5).setEnabled(true);
		else UIoutput.wvSizeMenu.getItem(5).setEnabled(false);
		if (w >= 1280) UIoutput.wvSizeMenu.getItem(6).setEnabled(true);
		else UIoutput.wvSizeMenu.getItem(6).setEnabled(false);
		if (w >= 1600) UIoutput.wvSizeMenu.getItem(7).setEnabled(true);
		else UIoutput.wvSizeMenu.getItem(7).setEnabled(false);
		if (h >= 1200) UIoutput.wvSizeMenu.getItem(8).setEnabled(true);
		else UIoutput.wvSizeMenu.getItem(8).setEnabled(false);
		// Display item 4 is enabled only when more than one screen is available.
		if(statusWINinP.noOfAvailableScr > 1) {
			UIoutput.wvDispMenu.getItem(4).setEnabled(true);
		} else {
			UIoutput.wvDispMenu.getItem(4).setEnabled(false);
		}
	}

	/**
	 * Applies saved bounds only if the target screen passes canUseXrgb3 and wholly contains the
	 * rectangle. Otherwise the frame falls back to a 322 x 242 window centred on the first
	 * available screen, and the screen index changes to match. For example, a 1024 x 768 screen at
	 * the origin gives x1 = 352 and y1 = 264, so the bounds are 351, 263, 322, 242.
	 */
	static void fCheckAndSet(int x, int y, int w, int h, int scrIdx){
		boolean fl = true;
		Rectangle toSetRect = new Rectangle(x, y, w, h);
		if(!MultiScreen.canUseXrgb3(scrIdx)) fl = false;
		if(fl == true) {
			if(!MultiScreen.scRect[scrIdx].contains(toSetRect)) fl = false;
		}
		if(fl == false){
			int w1 = 320, h1 = 240;
			int x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w1) / 2 + MultiScreen.getMSLeft(statusWINinP.firstAvailableScrIdx);
			int y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h1) / 2 + MultiScreen.getMSTop(statusWINinP.firstAvailableScrIdx);
			statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
			UIoutput.wvFrame.setBounds(x1 - 1, y1 - 1, w1 + 2, h1 + 2);
		} else {
			UIoutput.wvFrame.setBounds(x, y, w, h);
			statusWINinP.scrIdx = scrIdx;
		}		
		CommonFunc.setMenuCondition();
	}
}
