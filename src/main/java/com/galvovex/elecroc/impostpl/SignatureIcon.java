/*
 * Draws a Swing icon that previews every sheet of a signature at a reduced zoom, placing each
 * sheet's back surface beside or below its front according to the work style. layout() computes
 * rectangles for sheets and surfaces in plate units, stacks the sheets downward, centres them on
 * the widest one, and caches these rectangles together with their union. getSize,
 * calcSuitableScale and initGraphics rebuild that cache when it is empty, and each setter that
 * changes geometry clears it. Painting converts plate units to pixels by multiplying by the
 * point's screen pixel count times the zoom, adds the insets, and flips the y axis for each
 * surface. A null signature yields an area the size of the shared error image plus the insets.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ImageUtil;
import com.galvovex.elecroc.impostpl.editor.SurfacePainter;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class SignatureIcon implements Icon {
	
	public static final ImageIcon ERR_ICON = ImageUtil.getErrorIcon();

	/**
	 * Lower bound for calcSuitableScale, which also returns it when there is no signature.
	 */
	public static final float MIN_SCALE = 0.0025f;
	
	private Signature signature;
	/**
	 * Padding in pixels around the drawn sheets; it is applied at size and paint time, not in
	 * layout, so changing it needs no cache reset.
	 */
	private Insets insets = new Insets(10, 10, 10, 10);
	/**
	 * Multiplier applied on top of the screen pixels per point; constructors that take no zoom
	 * argument use 0.1.
	 */
	private float zoomScale = 0.075f;
	private boolean selected = false;
	private boolean isPaintSheetName = true;
	/**
	 * Distances in plate units: surfaceGap separates a sheet's front and back and is the height of
	 * the sheet-name band, while sheetGap separates consecutive sheets.
	 */
	private float surfaceGap = 50;
	private float sheetGap = 200;
	private RenderingSetting renderingSetting = new RenderingSetting();
	private Icon errorIcon;

	/**
	 * Layout cache, null until layout() runs; clearLayoutCache resets all three together.
	 */
	private Rectangle2D signatureBounds = null;
	private Map<Surface, Rectangle2D> surfaceLayoutMap = null;
	private Map<Sheet, Rectangle2D> sheetLayoutMap = null;
	
	public SignatureIcon() {
		this((Signature) null);
	}
	
	public SignatureIcon(final Template template) {
		this(template.getSignature());
	}
	
	public SignatureIcon(final Template template, final float zoomScale) {
		this(template.getSignature(), zoomScale);
	}
	
	public SignatureIcon(final Signature signature) {
		this(signature, 0.1F);
	}
	
	public SignatureIcon(final Signature signature, final float zoomScale) {
		this.signature = signature;
		this.zoomScale = zoomScale;
	}

	@ImplementsInterface 
	public int getIconWidth() {
		return getSize().width;
	}
	
	@ImplementsInterface 
	public int getIconHeight() {
		return getSize().height;
	}

	/**
	 * Scale is pixels per plate unit. For example, at 0.1, bounds of 1000 by 800 with 10-pixel
	 * insets give 100+20+1 by 80+20+1, that is 121 by 101. Fractions are truncated, not rounded.
	 */
	public Dimension getSize() {
		// Without a signature the size comes from the shared error image, even if a different
		// errorIcon has been set.
		if (this.signature == null) {
			return new Dimension(this.insets.left + this.insets.right + ERR_ICON.getIconWidth(),
					this.insets.top + this.insets.bottom + ERR_ICON.getIconHeight());
		}
		
		if (this.signatureBounds == null) {
			layout();
		}
		float scale = getRevertTransformScale();
		int width = (int)(this.signatureBounds.getWidth() * scale);
		int height = (int)(this.signatureBounds.getHeight() * scale);
		Dimension size = new Dimension(width + this.insets.left + this.insets.right + 1,
				height + this.insets.top + this.insets.bottom +1);
		return size;
	}

	@ImplementsInterface
	public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		// The caller's Graphics must be a Graphics2D; its antialiasing hint is saved here and put
		// back at the end.
		Graphics2D g2 = (Graphics2D) g;
		Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

		int iconWidth = getIconWidth();
		int iconHeight = getIconHeight();

		// Selection is shown as a rounded box filled and outlined with the look-and-feel's tree
		// selection colors, one pixel smaller than the icon so the outline stays inside it.
		if (this.selected) {
			Shape r = new RoundRectangle2D.Double(x, y, iconWidth - 1, iconHeight - 1, 8, 8);
			g2.setColor(UIManager.getColor("Tree.selectionBackground"));
			g2.fill(r);
			g2.setColor(UIManager.getColor("Tree.selectionBorderColor"));
			g2.draw(r);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		}

		// The error icon is drawn only when one has been set; with neither a signature nor an
		// errorIcon, only the optional selection box appears.
		if (this.signature == null && errorIcon != null) {
			errorIcon.paintIcon(c, g2, this.insets.left + x, this.insets.top + y);
		} else if (this.signature != null) {
			float scale = getRevertTransformScale();
			for (int i=0; i < this.signature.getSheetCount(); i++) {
				Sheet sheet = this.signature.getSheet(i);
				Surface frontSurface = sheet.getFrontSurface();
				Surface backSurface = sheet.getBackSurface();
				
				Rectangle2D plateBounds = sheet.getPlateBounds();
				// Each surface gets its own copy of the graphics so the translation, flip, clip
				// and stroke from initGraphics do not carry over to the next surface; the copy is
				// disposed after painting.
				Graphics2D g2d = (Graphics2D) g2.create();
				g2d.translate(x, y);
				initGraphics(g2d, frontSurface);
				// The label band is one surfaceGap tall and starts at the plate height in the
				// surface's flipped coordinates; it is drawn before the clip is set so the plate
				// clip does not cut it.
				if (this.isPaintSheetName) {
					Rectangle2D rect = new Rectangle2D.Double(0, plateBounds.getHeight(), 
							plateBounds.getWidth(), getSurfaceGap());
					g2d.setFont(Util.DEFAULT_FONT);
					g2d.setColor(Color.DARK_GRAY);
					Util.drawStringCenterInRect(g2d, sheet.getName() + " (" + frontSurface.getSide().getName() + ")", rect);
				}
				// Limits the surface painter to the plate plus one unit on every side.
				g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth() + 2, plateBounds.getHeight()+2));
				SurfacePainter frontSufacePainter = new SurfacePainter(c, frontSurface, this.renderingSetting, null, null, null);
				frontSufacePainter.paint(g2d, scale, null, null);
				g2d.dispose();
				
				if (backSurface != null) {
					g2d = (Graphics2D) g2.create();
					g2d.translate(x, y);
					initGraphics(g2d, backSurface);
					if (this.isPaintSheetName) {
						// The back label's width comes from the back surface's layout rectangle,
						// which layout() makes the same size as the plate.
						Rectangle2D backBounds = this.surfaceLayoutMap.get(backSurface);
						Rectangle2D rect = new Rectangle2D.Double(0, backBounds.getHeight(), 
								backBounds.getWidth(), getSurfaceGap());
						g2d.setFont(Util.DEFAULT_FONT);
						g2d.setColor(Color.DARK_GRAY);
						Util.drawStringCenterInRect(g2d, sheet.getName() + " (" + backSurface.getSide().getName() + ")", rect);
					}
					g2d.clip(new Rectangle2D.Double(-1, -1, plateBounds.getWidth() + 2, plateBounds.getHeight()+2));
					SurfacePainter backSufacePainter = new SurfacePainter(c, backSurface, this.renderingSetting, null, null, null);
					backSufacePainter.paint(g2d, scale, null, null);
					g2d.dispose();
				}			
			}
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
	}

	public Signature getSignature() {
		return this.signature;
	}
	
	/**
	 * Any change of signature, zoom or gap drops the cached layout, so the next size or paint call
	 * recomputes it.
	 */
	public void setSignature(final Signature signature) {
		this.signature = signature;
		clearLayoutCache();
	}
	
	public void setTemplate(final Template template) {
		setSignature(template.getSignature());
	}
	
	/**
	 * Wraps a single sheet in a fresh signature so it can be shown alone.
	 */
	public void setSheet(final Sheet sheet) {
		Signature signature = new Signature();
		signature.addSheet(sheet);
		setSignature(signature);
	}
	
	public void setSheetElement(final BackgroundSheetElement element, final WorkStyle workStyle) {
		Sheet sheet = new Sheet(element, workStyle);
		setSheet(sheet);
	}
	
	/**
	 * Returns a zoom factor that fits the signature into the given pixel size, without applying
	 * it. For example, a width of 220 with 10-pixel insets leaves 200; bounds 2000 units wide give
	 * 0.1 pixels per unit, which is then divided by the point's pixel count because
	 * getRevertTransformScale multiplies it back. The smaller of the horizontal and vertical
	 * factors is used so that both dimensions fit, and the result is never below MIN_SCALE.
	 */
	public float calcSuitableScale(final int width, final int height) {
		if (this.signature == null) return MIN_SCALE;
		
		if (this.signatureBounds == null) {
			layout();
		}
		int w = width - this.insets.left - this.insets.right;
		int h = height - this.insets.top - this.insets.bottom;
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit(); 
		double hScale = (w / this.signatureBounds.getWidth()) / pixelPerUnit;
		double vScale = (h / this.signatureBounds.getHeight()) / pixelPerUnit;
		return (float) Math.max(Math.min(hScale, vScale), MIN_SCALE);
	}

	public float getZoomScale() {
		return this.zoomScale;
	}

	public void setZoomScale(final float zoomScale) {
		this.zoomScale = zoomScale;
		clearLayoutCache();
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public float getSurfaceGap() {
		return this.surfaceGap;
	}

	public void setSurfaceGap(final float surfaceGap) {
		this.surfaceGap = surfaceGap;
		clearLayoutCache();
	}

	public float getSheetGap() {
		return this.sheetGap;
	}

	public void setSheetGap(final float sheetGap) {
		this.sheetGap = sheetGap;
		clearLayoutCache();
	}

	public void setPaintSheetName(final boolean isPaintSheetName) {
		this.isPaintSheetName = isPaintSheetName;
	}

	/**
	 * Both accessors copy the insets so outside code cannot change the padding without going
	 * through the setter.
	 */
	public Insets getInsets() {
		return new Insets(this.insets.top, this.insets.left, this.insets.bottom, this.insets.right);
	}

	public void setInsets(final Insets insets) {
		this.insets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
	}

	public RenderingSetting getRenderingSetting() {
		return this.renderingSetting;
	}

	public Icon getErrorIcon() {
		return this.errorIcon;
	}

	public void setErrorIcon(final Icon errorIcon) {
		this.errorIcon = errorIcon;
	}

	private void clearLayoutCache() {
		this.surfaceLayoutMap = null;
		this.sheetLayoutMap = null;
		this.signatureBounds = null;
	}
	
	/**
	 * Pixels per plate unit: screen pixels per point times the zoom factor.
	 */
	private float getRevertTransformScale() {
		float pixelPerUnit = UnitEnum.PT.getScreenPixelCountOfUnit(); 
		float zoomScale = getZoomScale();
		return pixelPerUnit * zoomScale;
	}
	
	/**
	 * For example, a SHEETWISE plate of 500 by 400 with surfaceGap 50 makes a sheet 1050 by 400
	 * with the back at x 550, while PERFECTOR makes it 500 by 850 with the back at y 450. Any
	 * other style keeps the sheet at plate size and gives a back surface the same rectangle as the
	 * front. Each following sheet starts sheetGap below the previous one.
	 */
	private void layout() {
		if (this.signature == null) return;
		
		this.surfaceLayoutMap = new HashMap<Surface, Rectangle2D>();
		this.sheetLayoutMap = new HashMap<Sheet, Rectangle2D>();
		double maxSheetWidth = 0;
		double y = 0;
		for (int i=0; i < this.signature.getSheetCount(); i++) {
			Sheet sheet = this.signature.getSheet(i);
			WorkStyle workStyle = sheet.getWorkStyle();
			Rectangle2D bounds = sheet.getPlateBounds();
			double surfaceWidth = bounds.getWidth();
			double surfaceHeight = bounds.getHeight();
			double sheetWidth = surfaceWidth;
			double sheetHeight = surfaceHeight;
			if (workStyle == WorkStyle.SHEETWISE) {
				sheetWidth += surfaceWidth + this.surfaceGap;
			} else if ( workStyle == WorkStyle.PERFECTOR) {
				sheetHeight += surfaceHeight + this.surfaceGap;
			}

			Surface frontSurface = sheet.getFrontSurface();
			Surface backSurface = sheet.getBackSurface();
			Rectangle2D frontSurfaceBounds = new Rectangle2D.Double(0, y, surfaceWidth, surfaceHeight);
			this.surfaceLayoutMap.put(frontSurface, frontSurfaceBounds);
			
			if (backSurface != null) {
				double backSurfaceX = 0;
				double backSurfaceY = y;
				if (workStyle == WorkStyle.PERFECTOR) {
					backSurfaceY += surfaceHeight + this.surfaceGap;
				} else if (workStyle == WorkStyle.SHEETWISE) {
					backSurfaceX += surfaceWidth + this.surfaceGap;
				}
				Rectangle2D backSurfaceBounds = new Rectangle2D.Double(backSurfaceX, backSurfaceY, surfaceWidth, surfaceHeight);
				this.surfaceLayoutMap.put(backSurface, backSurfaceBounds);
			}

			this.sheetLayoutMap.put(sheet, new Rectangle2D.Double(0, y, sheetWidth, sheetHeight));

			maxSheetWidth = Math.max(sheetWidth,  maxSheetWidth);
			y += sheetHeight + this.sheetGap;
		}
		
		// Reset here because the first sheet rectangle visited becomes the start of the union.
		this.signatureBounds = null;
		
		// Centres each sheet and its surfaces on the widest sheet: if the widest is 1050, a
		// 500-wide sheet shifts right by 275. Map order does not matter because the union covers
		// all sheets either way.
		Iterator<Map.Entry<Sheet, Rectangle2D>> iter = this.sheetLayoutMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Sheet, Rectangle2D> entry = iter.next();
			Sheet sheet = entry.getKey();
			Rectangle2D sheetBounds = entry.getValue();
			double dx = (maxSheetWidth - sheetBounds.getWidth()) / 2;
			Util.translateRectangle(sheetBounds, dx, 0);

			Surface frontSurface = sheet.getFrontSurface();
			Surface backSurface = sheet.getBackSurface();

			Util.translateRectangle(this.surfaceLayoutMap.get(frontSurface), dx, 0);
			if (backSurface != null) {
				Util.translateRectangle(this.surfaceLayoutMap.get(backSurface), dx, 0);
			}

			if (this.signatureBounds == null) {
				this.signatureBounds = sheetBounds;
			} else {
				Rectangle2D.union(this.signatureBounds, sheetBounds, this.signatureBounds);
			}
		}
		// An empty signature leaves a zero-size rectangle, so getSize returns just the insets plus
		// one.
		if (this.signatureBounds == null) {
			this.signatureBounds = new Rectangle2D.Double();
		}
	}

	/**
	 * Moves the origin to the surface's lower edge in pixels, truncated to whole pixels, then
	 * scales with y negated so surface coordinates grow upward. For example, an inset of 10, x 275
	 * and scale 0.1 give dx 37. The stroke width is 1/scale so lines come out about one pixel
	 * wide.
	 */
	private void initGraphics(final Graphics2D g, final Surface surface) {
		if (this.surfaceLayoutMap == null) {
			layout();
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		float scale = getRevertTransformScale();
		Rectangle2D surfaceBounds = this.surfaceLayoutMap.get(surface);
		int dx = (int)(this.insets.left + (surfaceBounds.getX() * scale));
		int dy = (int)(this.insets.top + (surfaceBounds.getMaxY() * scale));
		g.translate(dx, dy);
		g.scale(scale, -scale);
		g.setStroke(new BasicStroke(1f/scale));
	}
}
