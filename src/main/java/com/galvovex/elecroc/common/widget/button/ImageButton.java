/*
 * Button that shows only its icon: it has an empty border, no filled background and no painted
 * focus.
 */
package com.galvovex.elecroc.common.widget.button;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * 只显示图片的按钮：无边框、不绘制按钮背景。
 */
public class ImageButton extends JButton {

	public ImageButton(Icon icon) {
		super(icon);
		setBorder(BorderFactory.createEmptyBorder());
		setContentAreaFilled(false);
		setFocusPainted(false);
	}
}
