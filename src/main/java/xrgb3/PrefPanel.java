/*
 * Builds a settings window whose controls write straight into the shared static fields of
 * Preference, with no apply or cancel step. The left column is one group of eighteen size options,
 * and each option stores its own integer code in Preference.saveSize. The right column holds a
 * checkbox for Preference.saveCurrent and three preset rows. Each preset button copies the viewer
 * frame's current position, width, monitor index and aspect into that preset's fields, then
 * rewrites the preset's description. Preference.savePreference writes these values to disk.
 */
package xrgb3;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

class PrefPanel extends JFrame implements ItemListener, ActionListener {
	/**
	 * The preset description labels are kept as fields so that actionPerformed can rewrite their
	 * text after a preset is captured.
	 */
	private JLabel ps1Label;
	private JLabel ps2Label;
	private JLabel ps3Label;
	/**
	 * For radio1 to radio13 the number in the name is one more than the size code. radio14 to
	 * radio16 hold codes 13 to 15, which are the presets, and radio17 and radio18 hold codes 16
	 * and 17.
	 */
	private JRadioButton radio1;
	private JRadioButton radio2;
	private JRadioButton radio3;
	private JRadioButton radio4;
	private JRadioButton radio5;
	private JRadioButton radio6;
	private JRadioButton radio7;
	private JRadioButton radio8;
	private JRadioButton radio9;
	private JRadioButton radio10;
	private JRadioButton radio11;
	private JRadioButton radio12;
	private JRadioButton radio13;
	private JRadioButton radio14;
	private JRadioButton radio15;
	private JRadioButton radio16;
	private JRadioButton radio17;
	private JRadioButton radio18;

	/**
	 * chk1 mirrors Preference.saveCurrent, and btn1 to btn3 capture presets 1 to 3.
	 */
	private JCheckBox chk1;
	private JButton btn1;
	private JButton btn2;
	private JButton btn3;

	/**
	 * The constructor reads the Preference fields once, so those fields should already be loaded.
	 * Otherwise saveSize holds its default of 0 and radio1 starts selected.
	 */
	PrefPanel() {
		super("XRGB-3 WINinP Viewer 環境設定");
		// box0 lays out, left to right: a strut, the size column box1, a strut, the checkbox and
		// preset column box2, and a final strut.
		Box box0 = Box.createHorizontalBox();
		Box box1 = Box.createVerticalBox();
		Box box2 = Box.createVerticalBox();
		Component sp1 = Box.createHorizontalStrut(30);
		Component sp2 = Box.createHorizontalStrut(30);
		Component sp3 = Box.createHorizontalStrut(30);
		Component sp4 = Box.createVerticalStrut(30);
		Component sp5 = Box.createVerticalStrut(30);
		Component sp6 = Box.createVerticalStrut(30);
		JLabel label1 = new JLabel("サイズ");
		// Each button is selected before its listener is attached, so this first selection raises
		// no event and leaves saveSize unchanged. If saveSize is outside 0 to 17, no button starts
		// selected.
		radio1 = new JRadioButton("全画面", false);
		if (Preference.saveSize == 0) radio1.setSelected(true);
		radio1.addItemListener(this);
		radio2 = new JRadioButton("全画面(ワイド)", false);
		if (Preference.saveSize == 1) radio2.setSelected(true);
		radio2.addItemListener(this);
		radio3 = new JRadioButton("全画面(ノーマル)", false);
		if (Preference.saveSize == 2) radio3.setSelected(true);
		radio3.addItemListener(this);
		radio4 = new JRadioButton("320(ワイド)", false);
		if (Preference.saveSize == 3) radio4.setSelected(true);
		radio4.addItemListener(this);
		radio5 = new JRadioButton("320(ノーマル)", false);
		if (Preference.saveSize == 4) radio5.setSelected(true);
		radio5.addItemListener(this);
		radio6 = new JRadioButton("640(ワイド)", false);
		if (Preference.saveSize == 5) radio6.setSelected(true);
		radio6.addItemListener(this);
		radio7 = new JRadioButton("640(ノーマル)", false);
		if (Preference.saveSize == 6) radio7.setSelected(true);
		radio7.addItemListener(this);
		radio8 = new JRadioButton("800(ワイド)", false);
		if (Preference.saveSize == 7) radio8.setSelected(true);
		radio8.addItemListener(this);
		radio9 = new JRadioButton("800(ノーマル)", false);
		if (Preference.saveSize == 8) radio9.setSelected(true);
		radio9.addItemListener(this);
		radio10 = new JRadioButton("1024(ワイド)", false);
		if (Preference.saveSize == 9) radio10.setSelected(true);
		radio10.addItemListener(this);
		radio11 = new JRadioButton("1024(ノーマル)", false);
		if (Preference.saveSize == 10) radio11.setSelected(true);
		radio11.addItemListener(this);
		radio12 = new JRadioButton("1280(ワイド)", false);
		if (Preference.saveSize == 11) radio12.setSelected(true);
		radio12.addItemListener(this);
		radio13 = new JRadioButton("1280(ノーマル)", false);
		if (Preference.saveSize == 12) radio13.setSelected(true);
		radio13.addItemListener(this);
		// radio17 and radio18 are created here, and added below, so that they appear above the
		// presets even though their codes 16 and 17 come after the presets' 13 to 15.
		radio17 = new JRadioButton("1440(ワイド)", false);
		if (Preference.saveSize == 16) radio17.setSelected(true);
		radio17.addItemListener(this);
		radio18 = new JRadioButton("1440(ノーマル)", false);
		if (Preference.saveSize == 17) radio18.setSelected(true);
		radio18.addItemListener(this);
		radio14 = new JRadioButton("プリセット１", false);
		if (Preference.saveSize == 13) radio14.setSelected(true);
		radio14.addItemListener(this);
		radio15 = new JRadioButton("プリセット２", false);
		if (Preference.saveSize == 14) radio15.setSelected(true);
		radio15.addItemListener(this);
		radio16 = new JRadioButton("プリセット３", false);
		if (Preference.saveSize == 15) radio16.setSelected(true);
		radio16.addItemListener(this);
		// The checkbox reports through ActionListener, so actionPerformed handles it and not
		// itemStateChanged.
		chk1 = new JCheckBox("終了時のサイズ・位置を記憶", false);
		if (Preference.saveCurrent == true) chk1.setSelected(true);
		chk1.addActionListener(this);
		JLabel label2 = new JLabel("プリセット１");
		// The shown width is the stored frame width minus 2. With loadPreference's default of 322,
		// the label shows width 320. An aspect of 0 is shown as normal and any other value as
		// wide.
		String s1 = "モニタID:" + Preference.pre1ScrIdx + ",幅:" + (Preference.pre1Width - 2); //frame境界線分は除いた値
		if (Preference.pre1Aspect == 0) {
			s1 = s1 + ",アスペクト:ノーマル";
		} else {
			s1 = s1 + ",アスペクト:ワイド";
		}
		ps1Label = new JLabel(s1);
		btn1 = new JButton("表示状態を設定");
		btn1.addActionListener(this);
		JLabel label3 = new JLabel("プリセット２");
		String s2 = "モニタID:" + Preference.pre2ScrIdx + ",幅:" + (Preference.pre2Width - 2); //frame境界線分は除いた値
		if (Preference.pre2Aspect == 0) {
			s2 = s2 + ",アスペクト:ノーマル";
		} else {
			s2 = s2 + ",アスペクト:ワイド";
		}
		ps2Label = new JLabel(s2);
		btn2 = new JButton("表示状態を設定");
		btn2.addActionListener(this);
		JLabel label4 = new JLabel("プリセット３");
		String s3 = "モニタID:" + Preference.pre3ScrIdx + ",幅:" + (Preference.pre3Width - 2); //frame境界線分は除いた値
		if (Preference.pre3Aspect == 0) {
			s3 = s3 + ",アスペクト:ノーマル";
		} else {
			s3 = s3 + ",アスペクト:ワイド";
		}
		ps3Label = new JLabel(s3);
		btn3 = new JButton("表示状態を設定");
		btn3.addActionListener(this);
		box0.add(sp1);
		box1.add(label1);
		box0.add(box1);
		box1.add(radio1);
		box1.add(radio2);
		box1.add(radio3);
		box1.add(radio4);
		box1.add(radio5);
		box1.add(radio6);
		box1.add(radio7);
		box1.add(radio8);
		box1.add(radio9);
		box1.add(radio10);
		box1.add(radio11);
		box1.add(radio12);
		box1.add(radio13);
		box1.add(radio17);
		box1.add(radio18);
		box1.add(radio14);
		box1.add(radio15);
		box1.add(radio16);
		// The buttons are grouped after their first selection. At most one of them had
		// setSelected(true), so the group starts with at most one selected button.
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(radio1);
		bg1.add(radio2);
		bg1.add(radio3);
		bg1.add(radio4);
		bg1.add(radio5);
		bg1.add(radio6);
		bg1.add(radio7);
		bg1.add(radio8);
		bg1.add(radio9);
		bg1.add(radio10);
		bg1.add(radio11);
		bg1.add(radio12);
		bg1.add(radio13);
		bg1.add(radio17);
		bg1.add(radio18);
		bg1.add(radio14);
		bg1.add(radio15);
		bg1.add(radio16);
		// box2 stacks the checkbox and then three preset blocks, each made of a title, a
		// description and a capture button, with 30-pixel struts between them.
		box2.add(chk1);
		box2.add(sp4);
		box2.add(label2);
		box2.add(ps1Label);
		box2.add(btn1);
		box2.add(sp5);
		box2.add(label3);
		box2.add(ps2Label);
		box2.add(btn2);
		box2.add(sp6);
		box2.add(label4);
		box2.add(ps3Label);
		box2.add(btn3);
		box0.add(sp2);
		box0.add(box2);
		box0.add(sp3);
		getContentPane().add(box0);
	}

	/**
	 * The handler does not check whether an event is a select or a deselect, so a deselected
	 * button also writes its own code. In a ButtonGroup the old button's deselect is reported
	 * before the new button's select. The last write is therefore the code of the newly chosen
	 * button.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == radio1) Preference.saveSize = 0;
		if (e.getSource() == radio2) Preference.saveSize = 1;
		if (e.getSource() == radio3) Preference.saveSize = 2;
		if (e.getSource() == radio4) Preference.saveSize = 3;
		if (e.getSource() == radio5) Preference.saveSize = 4;
		if (e.getSource() == radio6) Preference.saveSize = 5;
		if (e.getSource() == radio7) Preference.saveSize = 6;
		if (e.getSource() == radio8) Preference.saveSize = 7;
		if (e.getSource() == radio9) Preference.saveSize = 8;
		if (e.getSource() == radio10) Preference.saveSize = 9;
		if (e.getSource() == radio11) Preference.saveSize = 10;
		if (e.getSource() == radio12) Preference.saveSize = 11;
		if (e.getSource() == radio13) Preference.saveSize = 12;
		if (e.getSource() == radio14) Preference.saveSize = 13;
		if (e.getSource() == radio15) Preference.saveSize = 14;
		if (e.getSource() == radio16) Preference.saveSize = 15;
		if (e.getSource() == radio17) Preference.saveSize = 16;
		if (e.getSource() == radio18) Preference.saveSize = 17;
	}

	/**
	 * One handler serves the checkbox and all three capture buttons. It tells them apart by source
	 * identity, and each branch stands on its own.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == chk1) {
			// isSelected already reflects the click, so saveCurrent follows the new checkbox
			// state.
			if (chk1.isSelected() == true) {
				Preference.saveCurrent = true;
			} else {
				Preference.saveCurrent = false;
			}
		}
		if (e.getSource() == btn1) {
			// The frame's height is not stored, only its width and aspect. The width is kept with
			// its 2-pixel border included, so a frame 642 wide is shown as width 640.
			Preference.pre1X = UIoutput.wvFrame.getX();
			Preference.pre1Y = UIoutput.wvFrame.getY();
			Preference.pre1Width = UIoutput.wvFrame.getWidth();
			Preference.pre1ScrIdx = statusWINinP.scrIdx;
			// A true wide flag is stored as aspect 1 and false as 0, the same encoding the label
			// below reads back.
			if (statusWINinP.wFlag == true) {
				Preference.pre1Aspect = 1;
			} else {
				Preference.pre1Aspect = 0;
			}
			String s1 = "モニタID:" + Preference.pre1ScrIdx + ",幅:" + (Preference.pre1Width - 2); //frame境界線分は除いた値
			if (Preference.pre1Aspect == 0) {
				s1 = s1 + ",アスペクト:ノーマル";
			} else {
				s1 = s1 + ",アスペクト:ワイド";
			}
			// The label is rebuilt with the same format the constructor uses, so it matches what a
			// freshly opened window would show.
			ps1Label.setText(s1);
		}
		// This branch does the same as the preset 1 branch, using the preset 2 fields and label.
		if (e.getSource() == btn2) {
			Preference.pre2X = UIoutput.wvFrame.getX();
			Preference.pre2Y = UIoutput.wvFrame.getY();
			Preference.pre2Width = UIoutput.wvFrame.getWidth();
			Preference.pre2ScrIdx = statusWINinP.scrIdx;
			if (statusWINinP.wFlag == true) {
				Preference.pre2Aspect = 1;
			} else {
				Preference.pre2Aspect = 0;
			}
			String s2 = "モニタID:" + Preference.pre2ScrIdx + ",幅:" + (Preference.pre2Width - 2); //frame境界線分は除いた値
			if (Preference.pre2Aspect == 0) {
				s2 = s2 + ",アスペクト:ノーマル";
			} else {
				s2 = s2 + ",アスペクト:ワイド";
			}
			ps2Label.setText(s2);
		}
		// This branch does the same as the preset 1 branch, using the preset 3 fields and label.
		if (e.getSource() == btn3) {
			Preference.pre3X = UIoutput.wvFrame.getX();
			Preference.pre3Y = UIoutput.wvFrame.getY();
			Preference.pre3Width = UIoutput.wvFrame.getWidth();
			Preference.pre3ScrIdx = statusWINinP.scrIdx;
			if (statusWINinP.wFlag == true) {
				Preference.pre3Aspect = 1;
			} else {
				Preference.pre3Aspect = 0;
			}
			String s3 = "モニタID:" + Preference.pre3ScrIdx + ",幅:" + (Preference.pre3Width - 2); //frame境界線分は除いた値
			if (Preference.pre3Aspect == 0) {
				s3 = s3 + ",アスペクト:ノーマル";
			} else {
				s3 = s3 + ",アスペクト:ワイド";
			}
			ps3Label.setText(s3);
		}
	}
}
