/*
 * Takes a snapshot of each screen device's bounds into a fixed array, keeps at most 49 of them,
 * and records which index is the default screen. Other code reads the bounds through the index
 * getters and asks canUseXrgb3 whether a screen has one of the accepted exact resolutions.
 * setMSStatus must run before any getter, because unfilled slots are null.
 */
package xrgb3;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

class MultiScreen {
	static int noOfScr;
	static int defaultScrIdx;
	/**
	 * Slots at or past noOfScr keep their old values, or null if they were never filled.
	 */
	static Rectangle[] scRect = new Rectangle[50];

	static void setMSStatus() {
		int scCnt = 0;
		defaultScrIdx = 0;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice dgd = ge.getDefaultScreenDevice();
		GraphicsDevice[] gs = ge.getScreenDevices();
		scCnt = gs.length;
		// If the default device lies past the cap, defaultScrIdx stays 0.
		if (scCnt > 49) scCnt = 49;
		for (int j = 0; j < scCnt; j++) {
			if(gs[j] == dgd) defaultScrIdx = j;
			scRect[j] = gs[j].getDefaultConfiguration().getBounds();
		}

		noOfScr = scCnt;
	}


	/**
	 * Returns false for an index outside 0..noOfScr-1; otherwise returns true only for an exact
	 * match with one of the listed width and height pairs.
	 */
	static boolean canUseXrgb3(int Idx) {
		if ((Idx >= noOfScr) || (Idx < 0)) return false;
		Rectangle rr = scRect[Idx];
		if(rr.width == 640 && rr.height == 480) return true;
		if(rr.width == 800 && rr.height == 600) return true;
		if(rr.width == 1024 && rr.height == 768) return true;
		if(rr.width == 1280 && rr.height == 768) return true;
		if(rr.width == 1360 && rr.height == 768) return true;
		if(rr.width == 1280 && rr.height == 1024) return true;
		if(rr.width == 1600 && rr.height == 1200) return true;
		if(rr.width == 1440 && rr.height == 900) return true;
		if(rr.width == 1680 && rr.height == 1050) return true;
		if(rr.width == 1920 && rr.height == 1200) return true;
		return false;
	}

	/**
	 * The getters do not check the index, so an unfilled slot throws a NullPointerException.
	 */
	static int getMSWidth(int Idx) {
		return scRect[Idx].width;
	}

	static int getMSHeight(int Idx) {
		return scRect[Idx].height;
	}

	static int getMSTop(int Idx) {
		return scRect[Idx].y;
	}

	static int getMSLeft(int Idx) {
		return scRect[Idx].x;
	}

}
