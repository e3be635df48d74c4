/*
 * Maps between component pixels and curve values on a 0 to 100 grid drawn inside a 5-pixel margin,
 * and paints the grid and polyline that subclasses share. Every conversion is built from MARGIN,
 * GRID_SIZE and SCALE, so value (0, 0) sits at pixel (5, 205) and value 100 lies 200 pixels away.
 * Mouse moves and drags are passed to the delegate as origin-relative pixels with y growing
 * upward, and subclasses supply redraw and their own painting.
 */
package com.galvovex.elecroc.model.curve;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * 曲线画布：200x200像素的网格表示输入、输出各0到100(每单位2像素)，四周留5像素边距，
 * 原点在左下角。鼠标移动时向编辑面板报告以原点为基准的像素位置。
 */
public abstract class CurveCanvas extends DrawablePane {

	private static final long serialVersionUID = 1L;

	public static final int MARGIN = 5;

	public static final int GRID_SIZE = 200;

	/**
	 * 每单位的像素数
	 */
	public static final float SCALE = GRID_SIZE / 100f;

	protected static final Color GRID_COLOR = new Color(220, 220, 220);

	protected static final Color CURVE_COLOR = Color.black;

	public CurveCanvas(IEventNotifyDelegate delegate) {
		super(delegate);
		setBackground(Color.white);
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				CurveCanvas.this.delegate.setMouseLocation(toCanvasPoint(e.getX(), e.getY()));
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				CurveCanvas.this.delegate.setMouseLocation(toCanvasPoint(e.getX(), e.getY()));
			}
		});
	}

	/**
	 * 组件坐标换算为以网格原点为基准、向上为正的像素位置
	 */
	public static Point toCanvasPoint(int px, int py) {
		// Example: component pixel (105, 105) becomes (100, 100), the middle of the grid. Points
		// in the margin give negative values or values above 200, and they are passed on
		// unclamped.
		return new Point(px - MARGIN, MARGIN + GRID_SIZE - py);
	}

	protected static int toPixelX(float x) {
		return MARGIN + Math.round(x * SCALE);
	}

	protected static int toPixelY(float y) {
		// Y is flipped, so value 0 maps to pixel 205 and value 100 maps to pixel 5.
		return MARGIN + GRID_SIZE - Math.round(y * SCALE);
	}

	/**
	 * 组件横坐标对应的输入值
	 */
	protected static float toValueX(int px) {
		return (px - MARGIN) / SCALE;
	}

	/**
	 * 组件纵坐标对应的输出值
	 */
	protected static float toValueY(int py) {
		return (MARGIN + GRID_SIZE - py) / SCALE;
	}

	/**
	 * 画网格(每10单位一格)和对角线
	 */
	protected void paintGrid(Graphics2D g) {
		g.setColor(GRID_COLOR);
		for (int v = 0; v <= 100; v += 10) {
			g.drawLine(toPixelX(v), toPixelY(0), toPixelX(v), toPixelY(100));
			g.drawLine(toPixelX(0), toPixelY(v), toPixelX(100), toPixelY(v));
		}
		g.drawLine(toPixelX(0), toPixelY(0), toPixelX(100), toPixelY(100));
		g.setColor(Color.gray);
		g.drawRect(toPixelX(0), toPixelY(100), GRID_SIZE, GRID_SIZE);
	}

	/**
	 * 画经过各点的折线
	 */
	protected void paintCurve(Graphics2D g, float[] xs, float[] ys) {
		g.setColor(CURVE_COLOR);
		g.setStroke(new BasicStroke(1.5f));
		// Draws one segment for each consecutive pair of points, so fewer than two points draw
		// nothing. ys must be at least as long as xs.
		for (int i = 1; i < xs.length; i++) {
			g.drawLine(toPixelX(xs[i - 1]), toPixelY(ys[i - 1]), toPixelX(xs[i]), toPixelY(ys[i]));
		}
		// Restores the 1-pixel stroke so that later drawing on the same graphics, such as point
		// markers, is not thickened.
		g.setStroke(new BasicStroke(1f));
	}
}
