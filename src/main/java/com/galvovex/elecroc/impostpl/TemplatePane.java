/*
 * Draws a Signature's sheets as scaled plate outlines stacked top to bottom in a Swing panel, and
 * converts between panel pixels and template coordinates. layoutSheets turns each sheet's plate
 * bounds into a pixel rectangle in sheetLayoutMap and centres narrower sheets. getPreferredSize,
 * the coordinate conversions, initGraphics and the selection background all read that map, so it
 * must be rebuilt before they run; setTemplate and setZoomScale clear it and it is refilled
 * lazily. paintComponent hands each printed side its own Graphics copy, positioned and flipped by
 * initGraphics, to a SurfacePainter. Back sides sit right of the front for SHEETWISE and below it
 * for PERFECTOR.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.PreviewImageObserver;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.impostpl.editor.SurfacePainter;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Template Pane.
 */
public class TemplatePane extends JPanel implements PreviewImageObserver {
	private static final long serialVersionUID = -3440952632936295989L;

	/**
	 * Painted near the top centre in place of sheets when there is no signature and
	 * setPaintErrorIcon(true) was called.
	 */
	private static final ImageIcon ERR_ICON = ImageUtil.getErrorIcon();

	/** 模板 **/
	protected Signature signature;

	/** page to pane region map */
	private Map<Sheet, Rectangle> sheetLayoutMap = new HashMap<Sheet, Rectangle>();

	/** scaling */
	protected float zoomScale = 0.075f;

	/** if the template is highlighted */
	protected boolean selected = false;

	/** horizontal gap just at head and tail */
	private int hgap = 10;

	/** vertical gap between pages, and just at head and tail */
	private int vgap = 10;

	/** Rendering setting shared by all surface painters. */
	private RenderingSetting renderingSetting = new RenderingSetting();

	// =========================================
	// Interfaces
	// =========================================
	public TemplatePane() {
		this((Signature) null);
	}

	public TemplatePane(Template template) {
		this(template != null ? template.getSignature() : null);
	}

	public TemplatePane(Template template, float zoomScale) {
		this(template != null ? template.getSignature() : null, zoomScale);
	}

	public TemplatePane(Signature signature) {
		this(signature, 0.075f);
	}

	public TemplatePane(Signature signature, float zoomScale) {
		super();
		this.signature = signature;
		this.zoomScale = zoomScale;

		// With opaque false, super.paintComponent does not fill the white background, so the pane
		// draws over whatever its parent painted.
		setOpaque(false);
		setBackground(Color.WHITE);
		setFocusable(true);
	}

	public Signature getTemplate() {
		return signature;
	}

	public void setTemplate(Signature signature) {
		this.signature = signature;
		// Clearing forces getPreferredSize to rebuild the layout, since its size check alone would
		// not notice a new signature with the same sheet count.
		sheetLayoutMap.clear();
		revalidate();
		repaint();
	}

	// draw the object
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The selection background is painted first so the sheets draw over it.
		if (selected || paintSelectRect) {
			paintSelectionBackground(g);
		}

		if (signature == null) {
			if (paintErrorIcon)
				ERR_ICON.paintIcon(this, g, (getWidth() - ERR_ICON.getIconWidth()) / 2, 2);
			return;
		}

		float scale = getRevertTransformScale();

		for (int i = 0; i < signature.getSheetCount(); i++) {

			Sheet sheet = signature.getSheet(i);
			WorkStyle workStyle = sheet.getWorkStyle();
			Side side = Side.FRONT;
			// Work-and-turn and work-and-tumble sheets print both sides from one plate, so they
			// are painted once as a combined surface; other styles start with the front only.
			if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
				side = Side.FRONT_AND_BACK;
			}

			// Each side paints on its own copy so the translate, scale and clip set by
			// initGraphics do not carry over to the next side or sheet; the copy is disposed
			// afterwards.
			Graphics2D g2d = (Graphics2D) g.create();
			initGraphics(g2d, sheet, side);

			// 设置模板区域进行裁剪确保两边不互相干扰
			Rectangle2D plateBounds = sheet.getPlateBounds();
			// The clip is applied after initGraphics, so it is in template units: the plate plus
			// one unit of margin on each side.
			g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth() + 2, plateBounds.getHeight() + 2));

			SurfacePainter frontSurfacePainter = new SurfacePainter(this, new Surface(sheet, side), renderingSetting,
					null, null, null);
			frontSurfacePainter.paint(g2d, scale, null, null);
			g2d.dispose();

			// Sheetwise and perfector sheets use a separate back plate, which initGraphics places
			// beside or below the front.
			if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {

				g2d = (Graphics2D) g.create();
				initGraphics(g2d, sheet, Side.BACK);

				// 设置模板区域进行裁剪确保两边不互相干扰
				g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth() + 2, plateBounds.getHeight() + 2));

				SurfacePainter backSurfacePainter = new SurfacePainter(this, new Surface(sheet, Side.BACK),
						renderingSetting, null, null, null);
				backSurfacePainter.paint(g2d, scale, null, null);
				g2d.dispose();
			}

		}

	}

	/**
	 * Fills a rounded rectangle in the look and feel's tree selection colours behind all laid-out
	 * sheets. The extent includes back sides: a SHEETWISE sheet spans twice its width plus hgap, a
	 * PERFECTOR sheet twice its height plus vgap. With no layout yet, a strip 2*vgap tall across
	 * the top is used. It draws on the caller's Graphics rather than a copy, so the antialiasing
	 * hint is saved and restored.
	 */
	protected void paintSelectionBackground(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;

		Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);// 记录旧值
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// draw a rounded rectangle
		RoundRectangle2D r;

		if (!sheetLayoutMap.isEmpty()) {
			int minX = Integer.MAX_VALUE;
			int maxX = 0;
			int minY = Integer.MAX_VALUE;
			int maxY = 0;

			for (Map.Entry<Sheet, Rectangle> entry : sheetLayoutMap.entrySet()) {
				Sheet sheet = entry.getKey();
				WorkStyle workStyle = sheet.getWorkStyle();
				Rectangle bounds = entry.getValue();

				minX = Math.min(minX, bounds.x);
				minY = Math.min(minY, bounds.y);

				int sheetMaxY = bounds.y + bounds.height;
				int sheetMaxX = bounds.x + bounds.width;
				if (workStyle == WorkStyle.SHEETWISE) {
					sheetMaxX += bounds.width + hgap;
				} else if (workStyle == WorkStyle.PERFECTOR) {
					sheetMaxY += bounds.height + vgap;
				}

				maxY = Math.max(maxY, sheetMaxY);
				maxX = Math.max(maxX, sheetMaxX);
			}

			r = new RoundRectangle2D.Double(minX - hgap, minY - hgap, maxX - minX + 2 * hgap, maxY - minY + 2 * vgap, 8,
					8);

		} else {
			r = new RoundRectangle2D.Double(0, 0, getWidth() - 1, vgap * 2, 8, 8);
		}

		g2d.setColor(UIManager.getColor("Tree.selectionBackground"));
		g2d.fill(r);
		g2d.setColor(UIManager.getColor("Tree.selectionBorderColor"));
		g2d.draw(r);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);// 恢复原理创建的值
	}

	// 布局（刷新sheetLayoutMap所有布局）
	public void layoutSheets() {
		// With no signature the old map is kept; setTemplate(null) has already cleared it.
		if (signature == null) {
			return;
		}

		// Each sheet gets a pixel rectangle for its front plate: plate size in points times pixels
		// per point times zoom, truncated to whole pixels. Sheets stack downward from the top-left
		// inset plus gaps, each advancing y by its full height (doubled plus vgap for PERFECTOR)
		// and one vgap.
		sheetLayoutMap.clear();

		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		float zoomScale = getZoomScale();
		float scale = pixelPerUnit * zoomScale;

		Insets insets = getInsets();// 对齐方式，左右留间距

		double maxWidth = 0;
		int x = insets.left + hgap;
		int y = insets.top + vgap;
		for (int i = 0; i < signature.getSheetCount(); i++) {

			// 将相对间隔后的绘制并得到最大宽度，用来做水平居中用
			Sheet sheet = signature.getSheet(i);
			WorkStyle workStyle = sheet.getWorkStyle();

			Rectangle2D bounds = sheet.getPlateBounds();
			int wid = (int) (bounds.getWidth() * scale);
			int hei = (int) (bounds.getHeight() * scale);
			sheetLayoutMap.put(sheet, new Rectangle(x, y, wid, hei));

			if (workStyle == WorkStyle.SHEETWISE) { // 背面排在正面右侧
				wid += wid + hgap;
			} else if (workStyle == WorkStyle.PERFECTOR) {
				hei += hei + vgap;
			} // 背面排在正面下方
			// maxWidth counts the back side of a SHEETWISE sheet, so the pair is centred as one
			// unit.
			maxWidth = Math.max(wid, maxWidth);

			y += hei + vgap;
		}

		// 根据上面得出的最大宽度来做水平居中
		Iterator<Map.Entry<Sheet, Rectangle>> iter = sheetLayoutMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Sheet, Rectangle> entry = iter.next();
			Sheet sheet = entry.getKey();
			WorkStyle workStyle = sheet.getWorkStyle();

			Rectangle bounds = entry.getValue();
			if (workStyle == WorkStyle.SHEETWISE) {
				// Centring shifts x by half the spare width, truncated to int by the compound
				// assignment. Example with hgap 10: a SHEETWISE sheet 100 px wide spans 210 px, so
				// maxWidth is 210 and it stays put, while a single 100 px sheet moves right by 55.
				bounds.x += (maxWidth - (bounds.width * 2 + hgap)) / 2;
			} else {
				bounds.x += (maxWidth - bounds.width) / 2;
			}
		}
	}

	/**
	 * @see javax.swing.JComponent#getPreferredSize() getpreferredsize
	 */
	@Override
	public Dimension getPreferredSize() {
		// Without a signature only the gaps are reserved, 20 by 20 pixels with the defaults.
		if (signature == null) {
			return new Dimension(hgap * 2, vgap * 2);
		}

		// A size mismatch means the map was cleared by a zoom or signature change, or never built,
		// so it is rebuilt here.
		if (sheetLayoutMap.size() != signature.getSheetCount()) {
			layoutSheets();
		}

		final Iterator<Map.Entry<Sheet, Rectangle>> iter = sheetLayoutMap.entrySet().iterator();
		int w, h, maxX = 0, maxY = 0;
		while (iter.hasNext()) {
			Map.Entry<Sheet, Rectangle> entry = iter.next();
			Sheet sheet = entry.getKey();

			WorkStyle workStyle = sheet.getWorkStyle();

			Rectangle bounds = entry.getValue();
			w = bounds.width;
			h = bounds.height;

			if (workStyle == WorkStyle.SHEETWISE) {
				w += w + hgap;
			} else if (workStyle == WorkStyle.PERFECTOR) {
				h += h + vgap;
			}

			maxX = Math.max(maxX, bounds.x + w);
			maxY = Math.max(maxY, bounds.y + h);
		}

		Insets insets = getInsets();

		// Adds the right and bottom gap and insets to the furthest sheet edge, back sides
		// included.
		return new Dimension(maxX + hgap + insets.right + 1, maxY + vgap + insets.bottom + 1);
	}

	/** 计算选择的合适缩放比，提供给用户用。 */
	public float calcSuitableScale(Dimension size) {
		if (signature == null) {
			return 0.01f;
		}

		Insets insets = getInsets();

		double maxWidth = 0;
		double height = 0;

		// Gap counts start with the outer gaps; each sheet adds one vertical gap and a PERFECTOR
		// sheet one more, while any SHEETWISE sheet needs a third horizontal gap between its
		// sides.
		int vGapCount = 2, hGapCount = 2;// 左右上下间距
		for (int i = 0; i < signature.getSheetCount(); i++) {

			Sheet sheet = signature.getSheet(i);
			WorkStyle workStyle = sheet.getWorkStyle();

			Rectangle2D bounds = sheet.getPlateBounds();
			double wid = bounds.getWidth();
			double hei = bounds.getHeight();
			if (workStyle == WorkStyle.SHEETWISE) {
				hGapCount = 3;
				maxWidth = Math.max(wid * 2, maxWidth);
			} else {
				maxWidth = Math.max(wid, maxWidth);
			}

			if (workStyle == WorkStyle.PERFECTOR) {
				hei *= 2;
				vGapCount++;
			}

			height += hei;
			vGapCount++;
		}

		int w = size.width - hGapCount * hgap - insets.left - insets.right;
		int h = size.height - vGapCount * vgap - insets.top - insets.bottom;
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		double hScale = (w / maxWidth / pixelPerUnit);
		double vScale = (h / height / pixelPerUnit);
		// Takes the smaller of the width-limited and height-limited scales so every sheet fits,
		// floored at 0.01; dividing by pixels per point undoes the factor layoutSheets applies.
		// Example: a 500x800 area with no insets and one SHEETWISE 1000x700 pt sheet gives
		// 470/2000 against 770/700, so 0.235 divided by pixels per point is returned.
		return (float) Math.max(Math.min(hScale, vScale), 0.01);
	}

	/**
	 * 获取变换到图像和到坐标的缩放率。
	 */
	public float getRevertTransformScale() {
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit();
		float zoomScale = getZoomScale();
		return pixelPerUnit * zoomScale;
	}

	/**
	 * 获取变换到模板坐标的缩放率。
	 */
	public float getTransformScale() {
		return 1 / getRevertTransformScale();
	}

	/**
	 * 把像素坐标转换为模板坐标
	 */
	public float transformX(Sheet sheet, int x) {
		// Template x grows rightward from the sheet rectangle's left edge, so only the offset and
		// the scale are undone.
		float originX = revertTransformX(sheet, 0);
		return (x - originX) * getTransformScale();
	}

	/**
	 * 把像素坐标转换为模板坐标
	 */
	public float transformY(Sheet sheet, int y) {
		float originY = revertTransformY(sheet, 0);
		// Template y grows upward from the bottom of the sheet. Example: with scale 0.1, a 1000 pt
		// plate and the rectangle at y 10, the origin is at pixel 110, so pixel y 60 maps to 500.
		return (originY - y) * getTransformScale();
	}

	/**
	 * 把模板坐标换为像素坐标
	 */
	public float revertTransformX(Sheet sheet, float px) {
		float scale = getRevertTransformScale();
		// The sheet must be in sheetLayoutMap, so layoutSheets must have run since the map was
		// last cleared; otherwise get returns null and the field access throws.
		Rectangle sheetBounds = sheetLayoutMap.get(sheet);
		return scale * px + sheetBounds.x;
	}

	/**
	 * 把模板坐标换为像素坐标
	 */
	public float revertTransformY(Sheet sheet, float py) {
		float scale = getRevertTransformScale();
		Rectangle sheetBounds = sheetLayoutMap.get(sheet);
		// Flips y: template 0 lands on the rectangle's bottom edge and the plate height on its top
		// edge.
		return (float) (scale * (sheet.getPlateBounds().getHeight() - py) + sheetBounds.y);
	}

	public Point2D transformPoint(Sheet sheet, Point p) {
		return new Point2D.Float(transformX(sheet, p.x), transformY(sheet, p.y));
	}

	public Point revertTransformPoint(Sheet sheet, Point2D p2d) {
		// The int casts truncate the pixel results toward zero.
		return new Point((int) revertTransformX(sheet, (float) p2d.getX()), (int) revertTransformY(sheet,
				(float) p2d.getY()));
	}

	public float getZoomScale() {
		return zoomScale;
	}

	public void setZoomScale(float zoomScale) {
		this.zoomScale = zoomScale;
		// Clearing makes the next getPreferredSize or paint rebuild the layout at the new scale;
		// no repaint is issued here, so callers repaint.
		sheetLayoutMap.clear();
		revalidate();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}

	// ======= 提供选择时背景绘制的属性

	private boolean paintSelectRect = false;

	/**
	 * Lets the selection background show even when not selected; no repaint is triggered.
	 */
	public void setPaintSelectRect(boolean selectRect) {
		this.paintSelectRect = selectRect;
	}

	// ======= 提供功能：预览图像绘制错误时绘制错误图标

	private boolean paintErrorIcon = false;

	public void setPaintErrorIcon(boolean paintErrorIcon) {
		this.paintErrorIcon = paintErrorIcon;
	}

	// ======= 实现PreviewImageObserver接口

	/**
	 * 预览图像使用拼大版后的真实图像，模板预览时就使用真实图像（图像的宽、高将和模板一致）。
	 */
	public boolean useRealPreviewImage() {
		return true;
	}

	// -------------------- Tool functions

	private void initGraphics(Graphics2D g, Sheet sheet, Side side) {
		// Painting can come before any getPreferredSize call, so the layout is built on demand
		// because the transforms below read it.
		if (sheetLayoutMap.isEmpty()) {
			layoutSheets();
		}

		WorkStyle workStyle = sheet.getWorkStyle();

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);// 开启图像平滑：反锯齿。这样就不会看到锯齿了。线条就平滑了。

		// 设置缩放率，用于从模板坐标和图片坐标从经常的绘图上转换
		float scale = getRevertTransformScale();
		float dx = revertTransformX(sheet, 0);
		float dy = revertTransformY(sheet, 0);

		// The translation puts the origin at the sheet's bottom-left pixel and the negative y
		// scale makes template y point up, so surfaces draw in plate points.
		if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {

			g.translate(dx, dy);
			g.scale(scale, -scale);

			// 画线有宽度时的效果调整。 1 means 1 pixels in large image so down scaling it.
			g.setStroke(new BasicStroke(1.0f / scale));

		} else {

			Rectangle bounds = sheetLayoutMap.get(sheet);

			// 根据翻大版的形式做偏移
			if (workStyle == WorkStyle.SHEETWISE) {
				g.translate(dx + bounds.width + hgap, dy);
			} else if (workStyle == WorkStyle.PERFECTOR) {
				g.translate(dx, dy + bounds.height + vgap);
			}

			g.scale(scale, -scale);

			// 画线有宽度时的效果调整。 1 means 1 pixels in large image so down scaling it.
			g.setStroke(new BasicStroke(1.0f / scale));
		}
	}
}
