/*
 * Keeps every label text of the viewer's right-click menu and its sub-menus in one place, and the
 * information dialogs take their titles from here too. Tests find menu items by these exact texts,
 * so changing a string here changes what they must click.
 */
package xrgb3;

//メニューの文字列　…n=ノーマル(4:3), …w=ワイド(16:9)
class StrConst {
	static final String strMenuSize = "サイズ";
	static final String strMenuSizeFull = "全画面";
	static final String strMenuSizeFulln = "全画面(ノーマル)";
	static final String strMenuSizeFullw = "全画面(ワイド)";
	/**
	 * Each n size has height width*3/4 and its w partner has width*9/16 at the same width, for
	 * example 640x480 and 640x360.
	 */
	static final String strMenuSize320n = "320x240";
	static final String strMenuSize640n = "640x480";
	static final String strMenuSize800n = "800x600";
	static final String strMenuSize1024n = "1024x768";
	static final String strMenuSize1280n = "1280x960";
	static final String strMenuSize1440n = "1440x1080";
	static final String strMenuSize320w = "320x180";
	static final String strMenuSize640w = "640x360";
	static final String strMenuSize800w = "800x450";
	static final String strMenuSize1024w = "1024x576";
	static final String strMenuSize1280w = "1280x720";
	static final String strMenuSize1440w = "1440x810";
	static final String strMenuDisp = "表示";
	static final String strMenuDispPreset1 = "プリセット１";
	static final String strMenuDispPreset2 = "プリセット２";
	static final String strMenuDispPreset3 = "プリセット３";
	static final String strMenuDispMoveScr = "次の画面へ移動";
	static final String strMenuDispInfo = "表示情報";
	static final String strMenuAspect = "アスペクト比";
	static final String strMenuAsNormal = "ノーマル(4:3)";
	static final String strMenuAsWide = "ワイド(16:9)";
	static final String strMenuHelp = "ヘルプ";
	static final String strMenuHelpDoc = "使い方";
	static final String strMenuHelpAbout = "バージョン情報";
	static final String strMenuPref = "環境設定";
	static final String strMenuQuit = "終了";
}
