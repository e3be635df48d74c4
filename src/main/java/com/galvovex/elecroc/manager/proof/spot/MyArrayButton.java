/*
 * A text button that shows a gray ArrowIcon in the given orientation and draws no border or filled
 * content area.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.widget.icon.ArrowIcon;

import java.awt.Color;

import javax.swing.JButton;

public class MyArrayButton extends JButton {
	public MyArrayButton(String txt, int orient) {
		super(txt, new ArrowIcon(Color.GRAY, orient));
		this.setBorder(null);
		this.setContentAreaFilled(false);
	}
}
