/*
 * Draws a small decoration over a main icon; the icon's size is the main icon's size. The main
 * icon is painted first, then the decoration at the bottom-left corner.
 */
package com.galvovex.elecroc.common.constant;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 组合在一起的图标,以1个小图标作为装饰显示在另一个中等图标上.
 */
class CompoundIcon implements Icon{

	Icon typeIcon;
	Icon decorateIcon;
	
	/**
	 * 
	 * @param typeIcon 中等主图标(提供typeIcon的宽度和高度)
	 * @param decorateIcon 小图标
	 */
	public CompoundIcon(Icon typeIcon,Icon decorateIcon) {
		this.typeIcon = typeIcon;
		this.decorateIcon = decorateIcon;
	}
	
	public int getIconHeight() {
		return this.typeIcon.getIconHeight();
	}

	public int getIconWidth() {
		return typeIcon.getIconWidth();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		typeIcon.paintIcon(c, g, x, y);
		// The decoration sits at the bottom: a 32-pixel-high main icon with a 16-pixel-high
		// decoration puts the decoration at y + 16.
		decorateIcon.paintIcon(c,g,x,y+getIconHeight()-decorateIcon.getIconHeight());
	}
}
