/*
 * Runs a borderless Swing viewer window and handles its mouse input. Clicks leave or enter full
 * screen and open the popup menu. Drags either move the window inside the usable area of the
 * current screen or resize it from an edge, keeping a 16:9 or 4:3 picture plus a 2 px border.
 * mousePressed stores a snapshot that every later mouseDragged reads. Shared state lives in static
 * fields of statusWINinP (full-screen mode, aspect flag, screen index) and UIoutput (frame, panel,
 * menus). main picks a screen, sizes the frame from preferences, then polls the screen layout and
 * quits through mainQuit if it changes.
 */
package xrgb3;

import java.awt.BorderLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The frame registers itself as mouse listener on its own panel, so the handlers below receive
 * panel-relative event coordinates.
 */
public class WINinPViewer extends JFrame implements MouseListener, MouseMotionListener {

	/**
	 * In full screen, any click first calls setFullScreen(0). The right-button and double-click
	 * checks then run on the same event.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (statusWINinP.fullScrMode > 0) {
			CommonFunc.setFullScreen(0);
		}			
			if (SwingUtilities.isRightMouseButton(e)) {
				UIoutput.wvPopup.show(e.getComponent(), e.getX(), e.getY());
			}
			
			//ダブルクリックで現在のアスペクト比のままフルスクリーンにする
			if (e.getClickCount() == 2 && statusWINinP.fullScrMode == 0) {
				// wFlag picks mode 3, which main uses for the 16:9 full-screen preset, or mode 2,
				// which it uses for 4:3, so the current aspect is kept.
				if (statusWINinP.wFlag) {
					CommonFunc.setFullScreen(3);
					UIoutput.wvFrame.setVisible(true);
					UIoutput.wvFrame.repaint();	
				} else {
					CommonFunc.setFullScreen(2);
					UIoutput.wvFrame.setVisible(true);
					UIoutput.wvFrame.repaint();
				}
			}
	}
	public void mouseEntered(MouseEvent e)
	{
	}
	public void mouseExited(MouseEvent e)
	{
	}
	/**
	 * The snapshot taken here is the fixed reference for the whole drag. initialFrame is in screen
	 * coordinates, while initialLocation is relative to the panel, so it is also the grab offset
	 * inside the window.
	 */
	public void mousePressed(MouseEvent e)
	{
		initialFrame = UIoutput.wvFrame.getBounds();
		initialLocation = e.getPoint();
	}
	
	/**
	 * Repaints only in full screen; in windowed mode mouseDragged already repaints.
	 */
	public void mouseReleased(MouseEvent e) {
		if (statusWINinP.fullScrMode > 0) {
			UIoutput.wvFrame.repaint();
		}
	}
	
	/**
	 * Ignored in full screen. Otherwise the press point chooses the action: more than 20 px inside
	 * every edge moves the window, and anything in the 20 px band resizes it.
	 */
	public void mouseDragged(MouseEvent e) {
		if (statusWINinP.fullScrMode > 0) {
			return;
		}

		Rectangle visibleFrame = new Rectangle();
		Insets i;

		// The insets come from the frame's current graphics configuration, but the bounds come
		// from screen scrIdx. Example: a 1920x1080 screen at x=1920 with a 40 px bottom inset
		// gives visibleFrame (1920, 0, 1920, 1040).
		i = UIoutput.wvFrame.getToolkit().getScreenInsets(UIoutput.wvFrame.getGraphicsConfiguration());
		visibleFrame.x = i.left + MultiScreen.getMSLeft(statusWINinP.scrIdx);
		visibleFrame.y = i.top + MultiScreen.getMSTop(statusWINinP.scrIdx);
		visibleFrame.width = MultiScreen.getMSWidth(statusWINinP.scrIdx) - i.left - i.right;
		visibleFrame.height = MultiScreen.getMSHeight(statusWINinP.scrIdx) - i.top - i.bottom;

		int ratioHeight, ratioWidth;
		if (statusWINinP.wFlag) {
			ratioHeight = 9;
			ratioWidth = 16;
		} else {
			ratioHeight = 3;
			ratioWidth = 4;
		}
		// Absolute screen position. Subtracting the grab offset from it gives the new window
		// origin, which keeps the grabbed point under the pointer.
		Point currentLocation = MouseInfo.getPointerInfo().getLocation();

		// Example: a 642x482 frame pressed at (300, 200) moves; pressed at (10, 200) it resizes
		// from the left edge.
		if (initialLocation.x > 20 && initialLocation.y > 20 && initialLocation.x < initialFrame.width - 20 && initialLocation.y < initialFrame.height - 20) { // 画面移動
			int newX = currentLocation.x - initialLocation.x;
			int newY = currentLocation.y - initialLocation.y;

			// The clamps run bottom, left, top, right. If the window is taller than the usable
			// area, the top clamp wins; if it is wider, the right clamp wins and the left edge
			// goes off the area.
			if (newY + UIoutput.wvFrame.getHeight() > visibleFrame.y + visibleFrame.height) {
				newY = visibleFrame.y + (visibleFrame.height - UIoutput.wvFrame.getHeight());
			}
			if (newX < visibleFrame.x) {
				newX = visibleFrame.x;
			}
			if (newY < visibleFrame.y) {
				newY = visibleFrame.y;
			}
			if (newX + UIoutput.wvFrame.getWidth() > visibleFrame.x + visibleFrame.width) {
				newX = visibleFrame.x + (visibleFrame.width - UIoutput.wvFrame.getWidth());
			}
			UIoutput.wvFrame.setLocation(newX, newY);
			UIoutput.wvFrame.repaint();
		} else { // サイズ変更
			// Starts from the current bounds; each edge branch below overwrites fields. The left
			// and right branches also handle the corners, while the top and bottom branches run
			// only when x is in the middle band.
			Rectangle afterFrame = UIoutput.wvFrame.getBounds();
			if (initialLocation.x <= 20) { // 左端、以下、それぞれの場合で対応する補正
				// The right edge stays at initialFrame.x + width. Example: x=100 and width=642 put
				// the right edge at 742; with the pointer at 90 and a grab offset of 5, x=85 and
				// width=657.
				afterFrame.x = currentLocation.x - initialLocation.x;
				afterFrame.width = initialFrame.width + initialFrame.x - (currentLocation.x - initialLocation.x);
				// 320 px of content plus the 2 px border is the smallest frame width allowed.
				if (afterFrame.width < 320 + 2) { // 幅320未満にはしない
					// Keeps the right edge fixed at the minimum: 742 - 322 gives x=420.
					afterFrame.x = initialFrame.width + initialFrame.x - (320 + 2);
					afterFrame.width = 320 + 2;
				}
				// maxWidthForScreen gives the content width limit; +2 adds the border. The right
				// edge stays anchored here too.
				if (afterFrame.width > maxWidthForScreen()+2) {
					afterFrame.x = initialFrame.width + initialFrame.x - (maxWidthForScreen()+2);
					afterFrame.width = maxWidthForScreen()+2;
				}
				// Pinning the left edge to the usable area shrinks the width instead, and this
				// runs after the min/max clamps.
				if (afterFrame.x < visibleFrame.x) { // マルチスクリーン補正
					afterFrame.x = visibleFrame.x;
					afterFrame.width = initialFrame.width + initialFrame.x - (visibleFrame.x);
				}
				// Height follows width through integer division. Example: width 657 gives
				// (655*3/4)+2 = 493 in 4:3, or (655*9/16)+2 = 370 in 16:9.
				afterFrame.height = ((afterFrame.width - 2) * ratioHeight / ratioWidth) + 2;

				// A press in the upper half keeps the bottom edge fixed and grows the window
				// upward. If the top would leave the usable area, the height is capped there and
				// the width is recomputed with the right edge kept; otherwise the top stays fixed
				// and the bottom is clipped.
				if (initialLocation.y < initialFrame.height / 2) {
					afterFrame.y = initialFrame.y - (afterFrame.height - initialFrame.height);
					if (afterFrame.y < visibleFrame.y) {
						afterFrame.y = visibleFrame.y;
						afterFrame.height = initialFrame.height + initialFrame.y - visibleFrame.y;
						afterFrame.width = ((afterFrame.height - 2) * ratioWidth / ratioHeight) + 2;
						afterFrame.x = initialFrame.x + (initialFrame.width - afterFrame.width);
					}
				} else {
					// Clipping the bottom also narrows the width to match, and the right edge is
					// kept by shifting x.
					if (afterFrame.height + afterFrame.y >= visibleFrame.height + visibleFrame.y) {
						afterFrame.height = visibleFrame.height + visibleFrame.y - afterFrame.y;
						afterFrame.width = ((afterFrame.height - 2) * ratioWidth / ratioHeight) + 2;
						afterFrame.x = initialFrame.x + (initialFrame.width - afterFrame.width);
					}
				}
			}
			// The left edge stays fixed. Width is the pointer's distance from the frame's left
			// plus the grab's distance from the right edge. Example: x=100, width 642, grab at 630
			// (12 from the right) and pointer at 800 give width 712.
			if (initialLocation.x >= initialFrame.width - 20) { // 右端、以下、それぞれの場合で対応する
				afterFrame.x = initialFrame.x;
				afterFrame.width = (currentLocation.x - initialFrame.x) + (initialFrame.width - initialLocation.x);
				if (afterFrame.width < 320 + 2) {
					afterFrame.width = 320 + 2;
				}
				if (afterFrame.width > maxWidthForScreen()+2) {
					afterFrame.width = maxWidthForScreen()+2;
				}
				
				// This clip runs after the min/max clamps, so a window near the screen's right
				// edge can end up narrower than 322.
				if (afterFrame.width + afterFrame.x >= visibleFrame.width + visibleFrame.x) {
					afterFrame.width = visibleFrame.width + visibleFrame.x - afterFrame.x;
				}
				
				afterFrame.height = ((afterFrame.width - 2) * ratioHeight / ratioWidth) + 2;

				// The vertical anchoring works as in the left-edge branch, but x never changes
				// because the left edge is the fixed one.
				if (initialLocation.y < initialFrame.height / 2) {
					afterFrame.y = initialFrame.y - (afterFrame.height - initialFrame.height);
					if (afterFrame.y < visibleFrame.y) {
						afterFrame.y = visibleFrame.y;
						afterFrame.height = initialFrame.height + initialFrame.y - visibleFrame.y;
						afterFrame.width = ((afterFrame.height - 2) * ratioWidth / ratioHeight) + 2;
					}
				} else {
					if (afterFrame.height + afterFrame.y >= visibleFrame.height + visibleFrame.y) {
						afterFrame.height = visibleFrame.height + visibleFrame.y - afterFrame.y;
						afterFrame.width = ((afterFrame.height - 2) * ratioWidth / ratioHeight) + 2;
					}
				}				
			}

			// These are the height limits matching widths 320 and maxWidthForScreen(). For 4:3,
			// min = 242; for 16:9, min = 182. On a 1920x1200 screen the 16:9 max is 1440*9/16+2 =
			// 812.
			int minWindowHeight = 320 * ratioHeight / ratioWidth + 2;
			int maxWindowHeight = maxWidthForScreen() * ratioHeight / ratioWidth + 2;
			
			// Top edge only, outside the corner bands. The bottom edge stays fixed, so y follows
			// the pointer and the height absorbs the difference.
			if (initialLocation.y <= 20 && initialLocation.x > 20 && initialLocation.x < initialFrame.width - 20) {
				afterFrame.y = currentLocation.y - initialLocation.y;
				afterFrame.height = initialFrame.height + initialFrame.y - (currentLocation.y - initialLocation.y);
				if (afterFrame.height < minWindowHeight) {
					// Clamping keeps the bottom edge where it was, moving y to suit the limited
					// height.
					afterFrame.y = initialFrame.height + initialFrame.y - (minWindowHeight);
					afterFrame.height = minWindowHeight;
				}
				if (afterFrame.height > maxWindowHeight) {
					afterFrame.y = initialFrame.height + initialFrame.y - maxWindowHeight;
					afterFrame.height = maxWindowHeight;
				}				
				if (afterFrame.y < visibleFrame.y) {
					afterFrame.y = visibleFrame.y;
					afterFrame.height = initialFrame.height + initialFrame.y - visibleFrame.y;					
				}				
				// Width is derived from height. Example: height 362 in 16:9 gives (360*16/9)+2 =
				// 642.
				afterFrame.width = ((afterFrame.height - 2) * ratioWidth / ratioHeight) + 2;
				
				// A press in the left half keeps the right edge fixed and grows left; otherwise
				// the left edge stays and the window grows right. Either way, hitting the usable
				// area's side recomputes the height from the clipped width.
				if (initialLocation.x < initialFrame.width / 2) {
					afterFrame.x = initialFrame.x - (afterFrame.width - initialFrame.width);
					if (afterFrame.x < visibleFrame.x) {
						afterFrame.x = visibleFrame.x;
						afterFrame.width = initialFrame.width + initialFrame.x - visibleFrame.x;
						afterFrame.height = ((afterFrame.width - 2) * ratioHeight / ratioWidth) + 2;
						afterFrame.y = initialFrame.y + (initialFrame.height - afterFrame.height);						
					}					
				} else {
					if (afterFrame.width + afterFrame.x >= visibleFrame.width + visibleFrame.x) {
						afterFrame.width = visibleFrame.width + visibleFrame.x - afterFrame.x;
						afterFrame.height = ((afterFrame.width - 2) * ratioHeight / ratioWidth) + 2;
						afterFrame.y = initialFrame.y + (initialFrame.height - afterFrame.height);
					}
				}	
			}

			// Bottom edge only: the top stays at initialFrame.y and the height follows the pointer
			// plus the grab's distance from the bottom.
			if (initialLocation.y >= initialFrame.height - 20 && initialLocation.x > 20 && initialLocation.x < initialFrame.width - 20) {
				afterFrame.y = initialFrame.y;
				afterFrame.height = (currentLocation.y - initialFrame.y) + (initialFrame.height - initialLocation.y);
				if (afterFrame.height < minWindowHeight) {
					afterFrame.height = minWindowHeight;
				}

				if (afterFrame.height > maxWindowHeight) {
					afterFrame.height = maxWindowHeight;
				}
				

				if (afterFrame.height + afterFrame.y >= visibleFrame.height + visibleFrame.y) {
					afterFrame.height = visibleFrame.height + visibleFrame.y - afterFrame.y;
				}
				
				afterFrame.width = ((afterFrame.height - 2) * ratioWidth / ratioHeight) + 2;
				
				if (initialLocation.x < initialFrame.width / 2) {
					afterFrame.x = initialFrame.x - (afterFrame.width - initialFrame.width);
					if (afterFrame.x < visibleFrame.x) {
						afterFrame.x = visibleFrame.x;
						afterFrame.width = initialFrame.width + initialFrame.x - visibleFrame.x;
						afterFrame.height = ((afterFrame.width - 2) * ratioHeight / ratioWidth) + 2;
					}					
				} else {
					if (afterFrame.width + afterFrame.x >= visibleFrame.width + visibleFrame.x) {
						afterFrame.width = visibleFrame.width + visibleFrame.x - afterFrame.x;
						afterFrame.height = ((afterFrame.width - 2) * ratioHeight / ratioWidth) + 2;
					}
				}	
			}
			// All edge cases write into afterFrame, and the frame gets one setBounds, so
			// intermediate values are never shown.
			UIoutput.wvFrame.setBounds(afterFrame.x, afterFrame.y, afterFrame.width, afterFrame.height);
			UIoutput.wvFrame.setVisible(true);
			UIoutput.wvPanel.repaint();
			UIoutput.wvFrame.repaint();
		}
	}

	/**
	 * As on release, movement only triggers a repaint while in full screen.
	 */
	public void mouseMoved(MouseEvent e) {
		if (statusWINinP.fullScrMode > 0) {
			UIoutput.wvFrame.repaint();
		}
	}

	/**
	 * Exact-match lookup on the resolution of screen scrIdx that gives the largest content width
	 * allowed. Example: 1920x1200 gives 1440. Any resolution not listed gives 320, which equals
	 * the minimum and pins the width at 322 during edge drags.
	 */
	private int maxWidthForScreen() {
		int height, width;
		height = MultiScreen.getMSHeight(statusWINinP.scrIdx);
		width = MultiScreen.getMSWidth(statusWINinP.scrIdx);

			if (width == 640 && height == 480) {
				return 320;
			} else if (width == 800 && height == 600) {
				return 640;
			} else if (width == 1024 && height == 768) {
				return 800;
			} else if (width == 1280 && height == 768) {
				return 800;
			} else if (width == 1360 && height == 768) {
				return 800;
			} else if (width == 1280 && height == 1024) {
				return 1024;
			} else if (width == 1600 && height == 1200) {
				return 1440;
			} else if (width == 1440 && height == 900) {
				return 1024;
			} else if (width == 1680 && height == 1050) {
				return 1280;	
			} else if (width == 1920 && height == 1200) {
				return 1440;
			} else {
				return 320;
			}
	}
	
	/**
	 * Both fields are written only by mousePressed and read only by mouseDragged.
	 */
	protected Point initialLocation;
	protected Rectangle initialFrame;

	/**
	 * The panel and popup are stored in UIoutput before the menus are built. setMenuCondition runs
	 * last, after the size, display and aspect menus are stored there too.
	 */
	public WINinPViewer() {
		super("WINinPViewer");
		setUndecorated(true);
		wvPanel panel = new wvPanel();
		UIoutput.wvPanel = panel;
		JPopupMenu popup = new JPopupMenu();
		UIoutput.wvPopup = popup;
		panel.addMouseListener(this);
		panel.addMouseMotionListener(this);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(panel, BorderLayout.CENTER);

		JMenu menu;
		
		// The size submenu is stored in wvSizeMenu before `menu` is reused, and is then nested
		// inside the display submenu rather than added to the popup directly.
		menu = new JMenu(StrConst.strMenuSize);
		CommonFunc.addMenuItem(menu, StrConst.strMenuSizeFull, new popupfull());
		CommonFunc.addMenuItem(menu, StrConst.strMenuSizeFulln, new popupfulln());
		CommonFunc.addMenuItem(menu, StrConst.strMenuSizeFullw, new popupfullw());
		CommonFunc.addMenuItem(menu, StrConst.strMenuSize320n, new popup320());
		CommonFunc.addMenuItem(menu, StrConst.strMenuSize640n, new popup640());
		CommonFunc.addMenuItem(menu, StrConst.strMenuSize800n, new popup800());
		CommonFunc.addMenuItem(menu, StrConst.strMenuSize1024n, new popup1024());
		CommonFunc.addMenuItem(menu, StrConst.strMenuSize1280n, new popup1280());
		CommonFunc.addMenuItem(menu, StrConst.strMenuSize1440n, new popup1440());
		UIoutput.wvSizeMenu = menu;
		menu = new JMenu(StrConst.strMenuDisp);
		menu.add(UIoutput.wvSizeMenu);
		CommonFunc.addMenuItem(menu, StrConst.strMenuDispPreset1, new popupPreset1());
		CommonFunc.addMenuItem(menu, StrConst.strMenuDispPreset2, new popupPreset2());
		CommonFunc.addMenuItem(menu, StrConst.strMenuDispPreset3, new popupPreset3());
		CommonFunc.addMenuItem(menu, StrConst.strMenuDispMoveScr, new popupMoveScr());
		CommonFunc.addMenuItem(menu, StrConst.strMenuDispInfo, new popupDispInfo());
		popup.add(menu);
		UIoutput.wvDispMenu = menu;
		menu = new JMenu(StrConst.strMenuAspect);
		CommonFunc.addMenuItem(menu, StrConst.strMenuAsNormal, new popupNormal());
		CommonFunc.addMenuItem(menu, StrConst.strMenuAsWide, new popupWide());
		popup.add(menu);
		UIoutput.wvAspectMenu = menu;
		menu = new JMenu(StrConst.strMenuHelp);
		CommonFunc.addMenuItem(menu, StrConst.strMenuHelpDoc, new popupHelpDoc());
		CommonFunc.addMenuItem(menu, StrConst.strMenuHelpAbout, new popupHelpAbout());
		popup.add(menu);

		// Preferences and quit go straight onto the popup's top level, below the three submenus.
		addPopupMenuItem(popup, StrConst.strMenuPref, new popupPref());
		addPopupMenuItem(popup, StrConst.strMenuQuit, new popupQuit());
		CommonFunc.setMenuCondition();
	}
	
	/**
	 * Builds one item, attaches its listener and appends it to the popup, returning the item.
	 */
	private JMenuItem addPopupMenuItem(JPopupMenu popup, String name, ActionListener al) {
		JMenuItem item = new JMenuItem(name);
		item.addActionListener(al);
		popup.add(item);
		return item;
	}

	/**
	 * The order matters: release the default device's full-screen window, save preferences, set
	 * eMark and request a repaint. A Swing timer then calls System.exit after 500 ms, giving the
	 * event thread time to process the repaint.
	 */
	static void mainQuit() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice device = ge.getDefaultScreenDevice();
		device.setFullScreenWindow(null);
		Preference.savePreference();
		statusWINinP.eMark = true;
		UIoutput.wvPanel.repaint();
		Timer timer;
		timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		timer.start();
	}
	
	/**
	 * Screens are scanned in index order; the first usable one becomes the default target for
	 * sizing and centring.
	 */
	public static void main(String[] args) {
		int x1, y1, w, h, fx, fy, fw, fh;
		
		MultiScreen.setMSStatus();
		int availableScrCnt = 0;
		for (int i = 0; i < MultiScreen.noOfScr; i++) {
			if (MultiScreen.canUseXrgb3(i)) {
				availableScrCnt++;
				// Set only when the count reaches 1, so it holds the lowest usable index.
				if (availableScrCnt == 1) statusWINinP.firstAvailableScrIdx = i;
			}
		}
		statusWINinP.noOfAvailableScr = availableScrCnt;
		// With no usable screen, a warning is shown and the process exits before any frame is
		// built.
		if (availableScrCnt == 0) {
			JOptionPane.showMessageDialog(null, "サポート範囲の解像度の画面がありません", "警告", JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}
		
		// The frame is published to UIoutput before any CommonFunc call below.
		JFrame frame = new WINinPViewer();
		UIoutput.wvFrame = frame;
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Preference.loadPreference(statusWINinP.firstAvailableScrIdx);
		
		// Height is derived from the saved width, so the saved aspect is exact. Example: width 642
		// in 16:9 gives (640*9/16)+2 = 362. fCheckAndSet receives the saved screen index.
		if (Preference.saveCurrent) { // 終了時の大きさで起動
			fx = Preference.saveX;
			fy = Preference.saveY;
			if (Preference.saveAspect == 1) 
				statusWINinP.wFlag = true;
			else
				statusWINinP.wFlag = false;
			fw = Preference.saveWidth;
			statusWINinP.fullScrMode = 0;
			fh = 0;
			if (statusWINinP.wFlag) {
				fh = ((fw - 2) * 9 / 16) + 2;
			} else {
				fh = ((fw - 2) * 3 / 4) + 2;	
			}
			CommonFunc.fCheckAndSet(fx, fy, fw, fh, Preference.saveScrIdx);
			CommonFunc.setFullScreen(0);
		} else { // 設定選択に従う
			// Default frame: 320x240 content centred on the first usable screen, with 1 px of
			// border on each side. Example: on 1920x1080, x1=800 and y1=420 give bounds (799, 419,
			// 322, 242). Full-screen cases 0–2 and any saveSize outside 0–17 keep these bounds.
			w = 320; h = 240;
			x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
			y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
			statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
			frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
			// A saveSize value outside 0–17 matches no case, so no setFullScreen call is made and
			// the default bounds stand.
			switch (Preference.saveSize) {
			case 0: // フルスクリーン
				CommonFunc.setFullScreen(1);
				break;
			case 1: // フルスクリーン(16:9)
				CommonFunc.setFullScreen(3);
				break;
			case 2: // フルスクリーン(4:3)
				CommonFunc.setFullScreen(2);
				break;
				
			// Each fixed-size case centres on the first usable screen, adds the 2 px border, sets
			// wFlag from the size's aspect and calls setFullScreen(0).
			case 3: // 320x180
				w = 320; h = 180;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = true;
				CommonFunc.setFullScreen(0);
				break;
			case 4: // 320x240
				w = 320; h = 240;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = false;
				CommonFunc.setFullScreen(0);
				break;
			case 5: // 640x360
				w = 640; h = 360;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = true;
				CommonFunc.setFullScreen(0);
				break;
			case 6: // 640x480
				w = 640; h = 480;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = false;
				CommonFunc.setFullScreen(0);
				break;
			case 7: // 800x450
				w = 800; h = 450;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = true;
				CommonFunc.setFullScreen(0);
				break;
			case 8: // 800x600
				w = 800; h = 600;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = false;
				CommonFunc.setFullScreen(0);
				break;
			case 9: // 1024x576
				w = 1024; h = 576;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = true;
				CommonFunc.setFullScreen(0);
				break;
			case 10: // 1024x768
				w = 1024; h = 768;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = false;
				CommonFunc.setFullScreen(0);
				break;
			case 11: // 1280x720
				w = 1280; h = 720;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = true;
				CommonFunc.setFullScreen(0);
				break;
			case 12: // 1280x960
				w = 1280; h = 960;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = false;
				CommonFunc.setFullScreen(0);
				break;
			// Presets use the same height derivation as the saved-state branch, but with their own
			// position, width, aspect and screen index.
			case 13: // プリセット1
				fx = Preference.pre1X;
				fy = Preference.pre1Y;
				if (Preference.pre1Aspect == 1) 
					statusWINinP.wFlag = true;
				else
					statusWINinP.wFlag = false;
				fw = Preference.pre1Width;
				statusWINinP.fullScrMode = 0;
				fh = 0;
				if (statusWINinP.wFlag) {
					fh = ((fw - 2) * 9 / 16) + 2;
				} else {
					fh = ((fw - 2) * 3 / 4) + 2;	
				}
				CommonFunc.fCheckAndSet(fx, fy, fw, fh, Preference.pre1ScrIdx);
				CommonFunc.setFullScreen(0);
				break;
			case 14: // プリセット2
				fx = Preference.pre2X;
				fy = Preference.pre2Y;
				if (Preference.pre2Aspect == 1) 
					statusWINinP.wFlag = true;
				else
					statusWINinP.wFlag = false;
				fw = Preference.pre2Width;
				statusWINinP.fullScrMode = 0;
				fh = 0;
				if (statusWINinP.wFlag) {
					fh = ((fw - 2) * 9 / 16) + 2;
				} else {
					fh = ((fw - 2) * 3 / 4) + 2;	
				}
				CommonFunc.fCheckAndSet(fx, fy, fw, fh, Preference.pre2ScrIdx);
				CommonFunc.setFullScreen(0);
				break;
			case 15: // プリセット3
				fx = Preference.pre3X;
				fy = Preference.pre3Y;
				if (Preference.pre3Aspect == 1) 
					statusWINinP.wFlag = true;
				else
					statusWINinP.wFlag = false;
				fw = Preference.pre3Width;
				statusWINinP.fullScrMode = 0;
				fh = 0;
				if (statusWINinP.wFlag) {
					fh = ((fw - 2) * 9 / 16) + 2;
				} else {
					fh = ((fw - 2) * 3 / 4) + 2;	
				}
				CommonFunc.fCheckAndSet(fx, fy, fw, fh, Preference.pre3ScrIdx);
				CommonFunc.setFullScreen(0);
				break;
			// Cases 16 and 17 come after the presets in numbering, not in size order.
			case 16: // 1440x810
				w = 1440; h = 810;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = true;
				CommonFunc.setFullScreen(0);
				break;
			case 17: // 1440x1080
				w = 1440; h = 1080;
				x1 = (MultiScreen.getMSWidth(statusWINinP.firstAvailableScrIdx) - w) / 2;
				y1 = (MultiScreen.getMSHeight(statusWINinP.firstAvailableScrIdx) - h) / 2;
				statusWINinP.scrIdx = statusWINinP.firstAvailableScrIdx;
				frame.setBounds(x1 - 1, y1 - 1, w + 2, h + 2);
				statusWINinP.wFlag = false;
				CommonFunc.setFullScreen(0);
				break;
			}
		}
		// Runs after wFlag and the full-screen mode are settled for this start, before the frame
		// is shown.
		CommonFunc.setMenuCondition();
		frame.setVisible(true);
		
		// The preferences window is built and packed once at startup and kept hidden.
		UIoutput.prefFrame = new PrefPanel();
		UIoutput.prefFrame.pack();
		UIoutput.prefFrame.setVisible(false);

		// 画面構成が変わったら終了する
		Timer timer = new Timer(600, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Polls every 600 ms on the Swing event thread.
				int scCnt;
				GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
				GraphicsDevice[] gs = ge.getScreenDevices();
				scCnt = gs.length;
				// Capped at 49 before comparing with noOfScr, so only the first 49 devices are
				// checked.
				if (scCnt > 49) scCnt = 49;
				// Compared against what setMSStatus recorded at startup. A change in screen count
				// or in any screen's bounds calls mainQuit once and stops the check.
				if(MultiScreen.noOfScr != scCnt) {
					((Timer) e.getSource()).stop();
					WINinPViewer.mainQuit();
					return;
				}
				// Compared by position, so two devices trading places also counts as a change.
				for (int i = 0; i < scCnt; i++) { 
					if (!(MultiScreen.scRect[i].equals(gs[i].getDefaultConfiguration().getBounds()))) {
						((Timer) e.getSource()).stop();
						WINinPViewer.mainQuit();						
						return;
					}
				}
			}
		});
		// Keeps repeating until a detected change stops it just before calling mainQuit.
		timer.setRepeats(true);
		timer.start();
	}
}
