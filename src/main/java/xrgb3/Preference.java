/*
 * Holds the viewer's settings in static fields shared with the settings window, and moves them to
 * and from a settings file in the working directory. loadPreference fills in defaults centred on
 * the given monitor and then overwrites them from the file. It then keeps an exclusive lock on
 * that file for the rest of the run, which stops a second instance. savePreference records the
 * current window state, releases the lock and rewrites the file in the same field order.
 * showPreferencePanel centres the settings window on the current monitor.
 */
package xrgb3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import javax.swing.JOptionPane;

class Preference {
	//保持情報
	static int saveSize;     //環境設定のサイズ
	static boolean saveCurrent; //現在の状態を記憶
	static int pre1X;       //プリセットの左上Ｘ座標
	static int pre1Y;       //プリセットの左上Ｙ座標
	static int pre1Width;      //プリセットの幅
	static int pre1Aspect;     //プリセットのアスペクト　０＝normal, ０以外＝wide
	static int pre1ScrIdx;     //プリセットのモニタインデックス
	static int pre2X;       //プリセットの左上Ｘ座標
	static int pre2Y;       //プリセットの左上Ｙ座標
	static int pre2Width;      //プリセットの幅
	static int pre2Aspect;     //プリセットのアスペクト　０＝normal, ０以外＝wide
	static int pre2ScrIdx;     //プリセットのモニタインデックス
	static int pre3X;       //プリセットの左上Ｘ座標
	static int pre3Y;       //プリセットの左上Ｙ座標
	static int pre3Width;      //プリセットの幅
	static int pre3Aspect;     //プリセットのアスペクト　０＝normal, ０以外＝wide
	static int pre3ScrIdx;     //プリセットのモニタインデックス
	static int saveX;       //前回のウィンドウの左上Ｘ座標
	static int saveY;       //前回のウィンドウの左上Ｙ座標
	static int saveWidth;      //前回ののウィンドウの幅
	static int saveAspect;     //前回ののウィンドウのアスペクト　０＝normal, ０以外＝wide
	static int saveScrIdx;     //前回のモニタインデックス
	static int tempX;       //前回のユーザ開始のウィンドウの左上Ｘ座標
	static int tempY;       //前回のユーザ開始のウィンドウの左上Ｙ座標
	static int tempWidth;      //前回のユーザ開始のの幅
	static int tempAspect;     //前回のユーザ開始のアスペクト　０＝normal, ０以外＝wide
	static int tempScrIdx;     //前回のユーザ開始のモニタインデックス

	/**
	 * Both stay open from loadPreference until savePreference. Closing either one earlier would
	 * release the lock.
	 */
	static RandomAccessFile lockFile;
	static FileLock lockFileFL;

	static void loadPreference(int scrIdx) {
		saveSize = 4; //とりあえず４（ノーマル320）に設定
		saveCurrent = false;
		// The default frame is 320 by 240 plus a 2-pixel border. Only the width is stored, and the
		// height is used only for centring. On a 1920x1080 monitor this gives x = (1920-322)/2 =
		// 799 and y = (1080-242)/2 = 419, with no monitor left or top offset added.
		int w = 320 + 2;
		int h = 240 + 2;
		int x = (MultiScreen.getMSWidth(scrIdx) - w) / 2;
		int y = (MultiScreen.getMSHeight(scrIdx) - h) / 2;
		pre1X = x;
		pre1Y = y;
		pre1Width = w;
		pre1Aspect = 0; //0=Normal
		pre1ScrIdx = scrIdx;
		pre2X = x;
		pre2Y = y;
		pre2Width = w;
		pre2Aspect = 0; //0=Normal
		pre2ScrIdx = scrIdx;
		pre3X = x;
		pre3Y = y;
		pre3Width = w;
		pre3Aspect = 0; //0=Normal
		pre3ScrIdx = scrIdx;
		saveX = x;
		saveY = y;
		saveWidth = w;
		saveAspect = 0;
		saveScrIdx = scrIdx;
		tempX = x;
		tempY = y;
		tempWidth = w;
		tempAspect = 0;
		tempScrIdx = scrIdx;

		//Preferenceファイルを読み込む
		FileInputStream fi = null;
		try {
			fi = new FileInputStream("WINinPViewer.ini");
			DataInputStream di = new DataInputStream(fi);
			// The read order must match the write order in savePreference: 26 ints and one
			// boolean, 105 bytes in total. If the file ends early, the fields read so far keep
			// their file values and the rest keep the defaults set above.
			saveSize = di.readInt();
			saveCurrent = di.readBoolean();
			pre1X = di.readInt();
			pre1Y = di.readInt();
			pre1Width = di.readInt();
			pre1Aspect = di.readInt();
			pre1ScrIdx = di.readInt();
			pre2X = di.readInt();
			pre2Y = di.readInt();
			pre2Width = di.readInt();
			pre2Aspect = di.readInt();
			pre2ScrIdx = di.readInt();
			pre3X = di.readInt();
			pre3Y = di.readInt();
			pre3Width = di.readInt();
			pre3Aspect = di.readInt();
			pre3ScrIdx = di.readInt();
			saveX = di.readInt();
			saveY = di.readInt();
			saveWidth = di.readInt();
			saveAspect = di.readInt();
			saveScrIdx = di.readInt();
			tempX = di.readInt();
			tempY = di.readInt();
			tempWidth = di.readInt();
			tempAspect = di.readInt();
			tempScrIdx = di.readInt();
			fi.close();
		} catch (FileNotFoundException e) {
			//ファイルがない場合
			File f = new File("WINinPViewer.ini");
			try {
				f.createNewFile();
			} catch (IOException e2) {
			}
		} catch (IOException e) {
			//ファイルがおかしい場合
			// An end-of-file error counts as an IOException too, so a short file is emptied. It is
			// emptied in place, so a running instance's lock still covers it, and the reader is
			// closed now: closing it later would free this instance's own lock.
			try {
				fi.close();
				new FileOutputStream("WINinPViewer.ini").close();
			} catch (IOException e2) {
			}
		}
		//ファイルチャネルのロックを要求し、設定結果に応答する
		try {
			// Exclusive tryLock needs the file open for writing. It returns null when another
			// process holds the lock, and throws OverlappingFileLockException when this JVM
			// already holds one. In both cases a warning is shown and the program exits with
			// status 0. Any other I/O failure is swallowed, and the run continues without a lock.
			lockFile = new RandomAccessFile("WINinPViewer.ini", "rw");
			lockFileFL = lockFile.getChannel().tryLock();
			if (lockFileFL == null) {
				JOptionPane.showMessageDialog(null, "WINinP Viewerの二重起動はできません", "警告", JOptionPane.WARNING_MESSAGE);
				System.exit(0);
			}
		} catch (OverlappingFileLockException e) {
			JOptionPane.showMessageDialog(null, "WINinP Viewerの二重起動はできません", "警告", JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		} catch (IOException e) {
		}
	}

	static void setPreference() {
	}

	static void savePreference() {
		// The frame's current position and width, plus the monitor index and aspect, become the
		// saved state.
		saveX = UIoutput.wvFrame.getX();
		saveY = UIoutput.wvFrame.getY();
		saveWidth = UIoutput.wvFrame.getWidth();
		saveScrIdx = statusWINinP.scrIdx;
		if (statusWINinP.wFlag == true) {
			saveAspect = 1;
		} else {
			saveAspect = 0;
		}
		// The temp fields come from statusWINinP's temp values. The monitor index and aspect are
		// shared with the save fields.
		tempX = statusWINinP.tempFx;
		tempY = statusWINinP.tempFy;
		tempWidth = statusWINinP.tempFwidth;
		tempScrIdx = statusWINinP.scrIdx;
		if (statusWINinP.wFlag == true) {
			tempAspect = 1;
		} else {
			tempAspect = 0;
		}
		//ファイルチャネルのロック開放
		try {
			// The lock is released and the file closed before a separate stream reopens the file
			// with truncation. Failures are swallowed, so a save that fails partway can leave a
			// short file, which the next load treats as damaged.
			lockFileFL.release();
			lockFile.close();

			//Preferenceファイルに保存
			FileOutputStream fo = new FileOutputStream("WINinPViewer.ini", false);    //上書き
			DataOutputStream ds = new DataOutputStream(fo);
			// These writes must stay in the same order as the reads in loadPreference.
			ds.writeInt(saveSize);
			ds.writeBoolean(saveCurrent);
			ds.writeInt(pre1X);
			ds.writeInt(pre1Y);
			ds.writeInt(pre1Width);
			ds.writeInt(pre1Aspect);
			ds.writeInt(pre1ScrIdx);
			ds.writeInt(pre2X);
			ds.writeInt(pre2Y);
			ds.writeInt(pre2Width);
			ds.writeInt(pre2Aspect);
			ds.writeInt(pre2ScrIdx);
			ds.writeInt(pre3X);
			ds.writeInt(pre3Y);
			ds.writeInt(pre3Width);
			ds.writeInt(pre3Aspect);
			ds.writeInt(pre3ScrIdx);
			ds.writeInt(saveX);
			ds.writeInt(saveY);
			ds.writeInt(saveWidth);
			ds.writeInt(saveAspect);
			ds.writeInt(saveScrIdx);
			ds.writeInt(tempX);
			ds.writeInt(tempY);
			ds.writeInt(tempWidth);
			ds.writeInt(tempAspect);
			ds.writeInt(tempScrIdx);
			// DataOutputStream keeps no buffer of its own, so closing the file stream is enough to
			// finish the write.
			fo.close();
		} catch (IOException e) {
		} catch (Throwable e) {
		}
	}

	static void showPreferencePanel() {
		// The window is centred within the monitor and then shifted by that monitor's left and
		// top. For example, a monitor starting at left 1920 and 1920 wide, with a 400-wide window,
		// gives x = (1920-400)/2 + 1920 = 2680.
		int x = (MultiScreen.getMSWidth(statusWINinP.scrIdx) - UIoutput.prefFrame.getWidth()) / 2 + MultiScreen.getMSLeft(statusWINinP.scrIdx);
		int y = (MultiScreen.getMSHeight(statusWINinP.scrIdx) - UIoutput.prefFrame.getHeight()) / 2 + MultiScreen.getMSTop(statusWINinP.scrIdx);
		UIoutput.prefFrame.setLocation(x, y);
		UIoutput.prefFrame.setVisible(true);
	}
}
