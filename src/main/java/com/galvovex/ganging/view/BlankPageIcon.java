/*
 * Paints a page-shaped icon at the size given at construction: a white sheet with its top-right
 * corner folded, outlined in dark gray.
 */
package com.galvovex.ganging.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.Icon;

/**
 * 获取空白页图标
 */
class BlankPageIcon implements Icon {
	
	private int width;
	
	private int height;
	
	public BlankPageIcon(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.DARK_GRAY);
		
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform oldTransform = g2d.getTransform();
        // Translating lets the path use coordinates from (0,0); the saved transform is restored at
        // the end so the caller's Graphics is not left shifted.
        g2d.translate(x, y);
        
		int wid = width;
		int hei = height;
		// The fold is 15% of the smaller side; for example, 20 by 30 gives min(3, 4.5) = 3 pixels.
		float foldWid = Math.min(wid * 0.15f, hei * 0.15f);
		// 页面形状
		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0);
		path.lineTo(0, hei);
		path.lineTo(wid, hei);
		path.lineTo(wid, foldWid);
		path.lineTo(wid - foldWid, 0);
		path.closePath();
		// 辅助点
		Point2D pt3 = new Point2D.Float(wid, foldWid);
		Point2D pt4 = new Point2D.Float(wid - foldWid, 0);
		Point2D pt5 = new Point2D.Float(wid - foldWid, foldWid);
		
        g2d.setColor(Color.WHITE);
		g2d.fill(path);	// 白色背景
		
		g2d.setColor(Color.DARK_GRAY);
		g2d.draw(path);
		
		// Two lines meeting at (wid - foldWid, foldWid) draw the crease of the folded corner.
		g2d.draw(new Line2D.Float(pt3, pt5));
		g2d.draw(new Line2D.Float(pt4, pt5));
		
		g2d.setTransform(oldTransform);
	}

}
