/*
 * Marks buttons with the client property CustomStyleName set to RoundButtonStyle. The instance
 * methods do this through a helper object from getDefaultButtonUI, while the static installUIs
 * sets the same property directly.
 */
package com.galvovex.elecroc.common.widget.plaf;

import javax.swing.JButton;

public class ECButtonUI {
	
	public static ECButtonUI getDefaultButtonUI(){
		return new ECButtonUI();
	}
	
	public void installButtonUI(JButton b){
		b.putClientProperty("CustomStyleName","RoundButtonStyle" );
	}
	
	/**
	 * Applies the single-button form to each button in turn.
	 */
	public void installButtonUI(JButton... buttons){
		for (JButton b : buttons) {
			installButtonUI(b);
		}
	}
	
	/**
	 * 安装动作按钮界面
	 */
	public static void installUIs(JButton... buttons) {
		for (JButton btn : buttons) {
			btn.putClientProperty("CustomStyleName","RoundButtonStyle" );
		}
	}
	
}
