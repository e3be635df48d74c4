/*
 * Wraps another icon and draws it enlarged or shrunk by a float factor, reporting the scaled size.
 * Its own rendering hints, antialiasing by default, are applied only for the duration of each
 * paint.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * 一个可以按照不同比例来显示图标的Icon
 *
 */
public class ScaledIcon implements Icon {
	private Icon icon = null;
	private float scale = 1f;
	/** 绘图配置项 */
	private Map<RenderingHints.Key, Object> hints = new HashMap<RenderingHints.Key, Object>();

	public ScaledIcon(Icon icon, float scale) {
		this.icon = icon;
		this.scale = scale;
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

	public ScaledIcon() {
		this(null, 1f);
	}
	/**
	 * @return icon
	 */
	public Icon getIcon() {
		return icon;
	}
	/**
	 * @param icon icon
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	/**
	 * @return scale
	 */
	public float getScale() {
		return scale;
	}
	/**
	 * @param scale scale
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
	
	/**
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		if (icon == null)
			return 0;
		// Scaled size is truncated toward zero, e.g. a 16-pixel icon at scale 0.7 gives 11.2,
		// reported as 11; with no icon it is 0.
		return (int)(scale * icon.getIconHeight());
	}
	/**
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		if (icon == null)
			return 0;
		return (int)(scale * icon.getIconWidth());
	}

	public void addRenderingHint(RenderingHints.Key key, Object value) {
		hints.put(key, value);
	}
	
	public void removeRenderingHint(RenderingHints.Key key) {
		hints.remove(key);
	}

	/**
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (icon == null)
			return;
		
		Graphics2D g2d = (Graphics2D)g;
		RenderingHints oldHints = g2d.getRenderingHints();
		g2d.addRenderingHints(hints);
		AffineTransform oldTrans = g2d.getTransform();
		// Translating before scaling keeps the x, y offset in unscaled pixels while the icon
		// itself is drawn at the origin under the scale.
		g2d.translate(x, y);
		g2d.scale(scale, scale);
		icon.paintIcon(c, g2d, 0, 0);
		
		// Restoring the transform and hints leaves the shared Graphics as the caller gave it, for
		// later painting.
		g2d.setTransform(oldTrans);
		g2d.setRenderingHints(oldHints);
	}
	
}
