package xrgb3;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

//画面部品
class UIoutput {
	static JFrame wvFrame;       //ビューアのウィンドウ
	static JPanel wvPanel;       //描画パネル
	static JPopupMenu wvPopup;   //右クリックメニュー
	static JMenu wvSizeMenu;     //サイズメニュー
	static JMenu wvDispMenu;     //表示メニュー
	static JMenu wvAspectMenu;   //アスペクト比メニュー
	static JFrame prefFrame;     //環境設定ウィンドウ
}
