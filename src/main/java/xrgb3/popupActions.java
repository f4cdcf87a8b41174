/*
 * Handles each choice of the right-click menu. Most handlers pass a fixed mode, width or preset
 * straight to CommonFunc. The aspect, preset and move handlers first leave full screen, then
 * change statusWINinP and place the frame through setViewWidth or fCheckAndSet. Sizes given to
 * setViewWidth are picture sizes, and the frame is 2 pixels wider and higher than the picture,
 * which the handlers add or take off.
 */
package xrgb3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

//右クリックメニューの処理

class popupfull implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		// Mode 1 fills the screen, while 2 and 3 paint only the centred 4:3 or 16:9 area.
		CommonFunc.setFullScreen(1);
	}
}

class popupfulln implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		CommonFunc.setFullScreen(2);
	}
}

class popupfullw implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		CommonFunc.setFullScreen(3);
	}
}

class popup320 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		// This is the picture width and the height follows wFlag, so 320 gives a 322x242 frame in
		// 4:3 and 322x182 in 16:9.
		CommonFunc.setViewWidth(320);
	}
}

class popup640 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		CommonFunc.setViewWidth(640);
	}
}

class popup800 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		CommonFunc.setViewWidth(800);
	}
}

class popup1024 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		CommonFunc.setViewWidth(1024);
	}
}

class popup1280 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		CommonFunc.setViewWidth(1280);
	}
}

class popup1440 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		CommonFunc.setViewWidth(1440);
	}
}

class popupNormal implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		setAspect(false);
	}

	// Keeps the picture width; setViewWidth gives the height of the new aspect.
	static void setAspect(boolean wide) {
		// Full screen is left first, so the width read below is the window's and not the screen's.
		CommonFunc.setFullScreen(0);
		statusWINinP.wFlag = wide;
		// Runs after wFlag is set, so the size labels and the enabled aspect items follow the new
		// aspect.
		CommonFunc.setMenuCondition();
		// Taking off the 2-pixel border keeps the picture width, so a 322x242 frame becomes
		// 322x182 in 16:9.
		CommonFunc.setViewWidth(UIoutput.wvFrame.getWidth() - 2);
	}
}

class popupWide implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		popupNormal.setAspect(true);
	}
}

class popupPreset1 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		setPreset(Preference.pre1X, Preference.pre1Y, Preference.pre1Width, Preference.pre1Aspect, Preference.pre1ScrIdx);
	}

	// Places the window as main's cases 13-15 do.
	static void setPreset(int fx, int fy, int fw, int aspect, int scrIdx) {
		CommonFunc.setFullScreen(0);
		// Only 1 selects 16:9, and any other value gives 4:3.
		statusWINinP.wFlag = (aspect == 1);
		int fh;
		if (statusWINinP.wFlag) {
			// For fw 642 this gives (640*9/16)+2 = 362, and the 4:3 branch gives (640*3/4)+2 =
			// 482.
			fh = ((fw - 2) * 9 / 16) + 2;
		} else {
			fh = ((fw - 2) * 3 / 4) + 2;
		}
		CommonFunc.fCheckAndSet(fx, fy, fw, fh, scrIdx);
	}
}

class popupPreset2 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		popupPreset1.setPreset(Preference.pre2X, Preference.pre2Y, Preference.pre2Width, Preference.pre2Aspect, Preference.pre2ScrIdx);
	}
}

class popupPreset3 implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		popupPreset1.setPreset(Preference.pre3X, Preference.pre3Y, Preference.pre3Width, Preference.pre3Aspect, Preference.pre3ScrIdx);
	}
}

class popupMoveScr implements ActionListener {
	// Centres the window, at its size, on the next usable screen.
	public void actionPerformed(ActionEvent e) {
		CommonFunc.setFullScreen(0);
		int idx = statusWINinP.scrIdx;
		// Starts from the next index and wraps round, skipping screens that canUseXrgb3 refuses.
		// With three screens and screen 2 refused, screen 1 goes on to 0.
		do {
			idx = (idx + 1) % MultiScreen.noOfScr;
		} while (!MultiScreen.canUseXrgb3(idx));
		int w = UIoutput.wvFrame.getWidth(), h = UIoutput.wvFrame.getHeight();
		// Centres the frame on that screen, so a 322x242 frame on a 1024x768 screen at left 0 and
		// top 0 gets 351,263.
		int x = (MultiScreen.getMSWidth(idx) - w) / 2 + MultiScreen.getMSLeft(idx);
		int y = (MultiScreen.getMSHeight(idx) - h) / 2 + MultiScreen.getMSTop(idx);
		CommonFunc.fCheckAndSet(x, y, w, h, idx);
	}
}

class popupDispInfo implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		int i = statusWINinP.scrIdx;
		String s = "モニタID:" + i + " (" + MultiScreen.getMSWidth(i) + "x" + MultiScreen.getMSHeight(i) + ")\n"
				+ "使用可能なモニタ数:" + statusWINinP.noOfAvailableScr + "\n"
				+ "表示サイズ:" + (UIoutput.wvFrame.getWidth() - 2) + "x" + (UIoutput.wvFrame.getHeight() - 2) //frame境界線分は除いた値
				+ (statusWINinP.wFlag ? " ワイド(16:9)" : " ノーマル(4:3)");
		JOptionPane.showMessageDialog(UIoutput.wvFrame, s, StrConst.strMenuDispInfo, JOptionPane.INFORMATION_MESSAGE);
	}
}

class popupHelpDoc implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		String s = "右クリック: メニューを開く\n"
				+ "ドラッグ: ウィンドウを移動\n"
				+ "端から20ピクセル以内をドラッグ: サイズ変更(アスペクト比を保つ)\n"
				+ "ダブルクリック: 全画面\n"
				+ "全画面中にクリック: 全画面を解除";
		JOptionPane.showMessageDialog(UIoutput.wvFrame, s, StrConst.strMenuHelpDoc, JOptionPane.INFORMATION_MESSAGE);
	}
}

class popupHelpAbout implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		// The program name is the preference window's title with its suffix removed.
		String s = UIoutput.prefFrame.getTitle().replace(" 環境設定", "") + "\nVersion 1.0";
		JOptionPane.showMessageDialog(UIoutput.wvFrame, s, StrConst.strMenuHelpAbout, JOptionPane.INFORMATION_MESSAGE);
	}
}

class popupPref implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		Preference.showPreferencePanel();
	}
}

class popupQuit implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		WINinPViewer.mainQuit();
	}
}
