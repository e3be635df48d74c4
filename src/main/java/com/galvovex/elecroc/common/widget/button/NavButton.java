/*
 * Toggle button whose icon is loaded from the given path with ".png" appended. Its text sits
 * centered below the icon, focus is not painted, and its look comes from a named style.
 */
package com.galvovex.elecroc.common.widget.button;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * 主窗口工具箱中的导航按钮：图标在上、文字在下的切换按钮，外观为"ToolBoxToggleButtonStyle"。
 */
public class NavButton extends JToggleButton {

	/**
	 * @param imagePath 图标路径（不含扩展名），图标为imagePath + ".png"
	 */
	public NavButton(String imagePath) {
		super(ResourceLoader.getImageIcon(imagePath + ".png"));
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setFocusPainted(false);
		StyleManager.setStyle(this, "ToolBoxToggleButtonStyle");
	}
}
