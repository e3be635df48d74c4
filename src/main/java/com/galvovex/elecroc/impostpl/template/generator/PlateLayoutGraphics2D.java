/*
 * Shape drawing, from drawLine through fillPolygon and clearRect, funnels into draw(Shape) or
 * fill(Shape). These first emit any changed colour, plus the line width for draw, and then pass
 * the shape to recordShape, which records lines, axis-aligned rectangles and ellipses directly and
 * everything else as flattened outline lines; drawString records positioned text instead.
 * Transform, clip, paint, stroke and font belong to each instance, while the operation list and
 * the last recorded colours and width are shared with every copy from create(), so nested drawing
 * lands in one ordered list without repeated state operations.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

/**
 * <code>PlateLayoutGraphics2D</code>
 * <p>
 * 记录绘图操作的Graphics2D：不真正绘制，而是把线、矩形、椭圆、文字、颜色和线宽
 * 记录为{@link GraphicsOperation}序列，供{@link PlateLayoutGenerator}写入印版文件。
 * </p>
 * <p>
 * 颜色和线宽在真正画线或填充之前才记录，画线前记录画笔颜色，填充前记录画刷颜色。
 * 坐标按当前变换换算后记录；变换只有平移和缩放时矩形和椭圆保持原样，
 * 其他形状（或带旋转的变换）记录为其轮廓折线。
 * 图片不记录：页面和印记的内容由{@link PDFPageOperation}输出。
 * </p>
 */
public class PlateLayoutGraphics2D extends Graphics2D {

	/**
	 * Identity transform with antialiasing and fractional metrics; it is immutable, so one
	 * instance serves all graphics.
	 */
	private static final FontRenderContext FONT_RENDER_CONTEXT = new FontRenderContext(null, true, true);

	/**
	 * Shared by reference with copies from create(), and appended in call order.
	 */
	private List<GraphicsOperation> graphicsOperations = new ArrayList<GraphicsOperation>();

	/**
	 * Maps user coordinates to the recorded device coordinates; each instance owns its own copy.
	 */
	private AffineTransform transform = new AffineTransform();
	/**
	 * Held in device space, with null meaning unclipped; the getters map it back to user space.
	 */
	private Shape clip = null;
	private Paint paint = CMYKColor.CMYK_BLACK;
	private Color background = CMYKColor.CMYK_WHITE;
	private Stroke stroke = new BasicStroke(1f);
	private Font font = new Font(Font.DIALOG, Font.PLAIN, 12);
	private Composite composite = null;
	private RenderingHints hints = new RenderingHints(null);

	/**
	 * Pen and brush state last written, so each is recorded only when it changes.
	 */
	private Color recordedPenColor = null;
	private Color recordedBrushColor = null;
	/**
	 * -1 can never equal a real width, so the first draw always records one.
	 */
	private float recordedLineWidth = -1;

	/**
	 * The instance whose recorded state is used; copies from create() share it with the original.
	 */
	private PlateLayoutGraphics2D recorder = this;

	public PlateLayoutGraphics2D() {
	}

	// ---------------------------------------------------------------------------------------
	// 操作记录

	public void addGraphicsOperation(GraphicsOperation operation) {
		// Appends as is, without colour or width bookkeeping; callers that mix this with drawing
		// get operations in call order.
		graphicsOperations.add(operation);
	}

	/**
	 * Returns a copy, so later recording does not change the list handed out.
	 */
	public List<GraphicsOperation> getGraphicsOperations() {
		return new ArrayList<GraphicsOperation>(graphicsOperations);
	}

	/**
	 * Drops the recorded operations. The pen, brush and line width are recorded again before the
	 * next drawing, so each drained group stands on its own.
	 */
	public void clearGraphicsOperations() {
		// The list is shared with copies, so this empties it for them as well, and the reset goes
		// through recorder for the same reason.
		graphicsOperations.clear();
		recorder.recordedPenColor = null;
		recorder.recordedBrushColor = null;
		recorder.recordedLineWidth = -1;
	}

	/**
	 * A plain Color is turned into its CMYK equivalent.
	 */
	private static CMYKColor toCMYKColor(Color color) {
		if (color instanceof CMYKColor) {
			return (CMYKColor) color;
		}
		float r = color.getRed() / 255f;
		float g = color.getGreen() / 255f;
		float b = color.getBlue() / 255f;
		// K is one minus the brightest channel. Example: red (255,0,0) gives k=0 and CMYK
		// (0,1,1,0); grey (128,128,128) gives k≈0.498 and C, M and Y of 0.
		float k = 1 - Math.max(r, Math.max(g, b));
		// Black has k=1, and returning early avoids dividing by 1-k=0.
		if (k >= 1) {
			return new CMYKColor(0, 0, 0, 1);
		}
		return new CMYKColor((1 - r - k) / (1 - k), (1 - g - k) / (1 - k), (1 - b - k) / (1 - k), k);
	}

	private void recordColor(boolean isStroke) {
		// Gradients and other non-colour paints record nothing, so the last recorded colour stays
		// in force for them.
		if (!(paint instanceof Color)) {
			return;
		}
		Color color = (Color) paint;
		// Pen and brush are cached apart: draw uses the pen, fill and text use the brush, so
		// alternating between them does not re-emit either colour.
		Color recorded = isStroke ? recorder.recordedPenColor : recorder.recordedBrushColor;
		// A null cache never equals a colour, so the first call after a clear always records.
		if (color.equals(recorded)) {
			return;
		}
		// Tested before conversion so a spot colour keeps its own operation instead of becoming
		// CMYK.
		if (color instanceof SpotColor) {
			addGraphicsOperation(new SpotColorOperation((SpotColor) color, isStroke));
		} else {
			addGraphicsOperation(new CMYKColorOperation(toCMYKColor(color), isStroke));
		}
		if (isStroke) {
			recorder.recordedPenColor = color;
		} else {
			recorder.recordedBrushColor = color;
		}
	}

	private void recordLineWidth() {
		float lineWidth = stroke instanceof BasicStroke ? ((BasicStroke) stroke).getLineWidth() : 1f;
		// The width is scaled with the current transform, like the coordinates.
		if (!transform.isIdentity()) {
			// sqrt|det| is the geometric mean of the axis scales. Example: scale(2,3) has det 6,
			// so a width of 1 records as about 2.449; a pure rotation has det 1 and leaves the
			// width unchanged.
			lineWidth *= (float) Math.sqrt(Math.abs(transform.getDeterminant()));
		}
		if (lineWidth != recorder.recordedLineWidth) {
			addGraphicsOperation(new LineWidthOperation(lineWidth));
			recorder.recordedLineWidth = lineWidth;
		}
	}

	/**
	 * True when the transform keeps axis-aligned rectangles axis-aligned.
	 */
	private boolean isAxisAligned() {
		// Translation, scaling and single-axis flips pass; rotation, quarter turns included, or
		// shear fails and sends rectangles and ellipses to recordOutline.
		return (transform.getType() & (AffineTransform.TYPE_GENERAL_ROTATION
				| AffineTransform.TYPE_QUADRANT_ROTATION | AffineTransform.TYPE_GENERAL_TRANSFORM)) == 0;
	}

	private Rectangle2D transformFrame(Rectangle2D frame) {
		Point2D p1 = transform.transform(new Point2D.Double(frame.getMinX(), frame.getMinY()), null);
		Point2D p2 = transform.transform(new Point2D.Double(frame.getMaxX(), frame.getMaxY()), null);
		Rectangle2D r = new Rectangle2D.Double();
		// setFrameFromDiagonal orders the corners, so flips still give a positive size. Example:
		// frame (0,0)-(10,5) under scale(-1,1) becomes x=-10, y=0, width 10, height 5.
		r.setFrameFromDiagonal(p1, p2);
		return r;
	}

	private void recordShape(Shape s, boolean fill) {
		if (s instanceof Line2D) {
			Line2D line = (Line2D) s;
			// Lines keep their two endpoints under any transform, so they never need the outline
			// path.
			Point2D p1 = transform.transform(line.getP1(), null);
			Point2D p2 = transform.transform(line.getP2(), null);
			addGraphicsOperation(new LineOperation(new Line2D.Double(p1, p2)));
		} else if (s instanceof Rectangle2D && isAxisAligned()) {
			addGraphicsOperation(new RectangleOperation(transformFrame((Rectangle2D) s), fill));
		} else if (s instanceof Ellipse2D && isAxisAligned()) {
			Rectangle2D frame = transformFrame(((Ellipse2D) s).getFrame());
			addGraphicsOperation(new EllipseOperation(new Ellipse2D.Double(frame.getX(), frame.getY(),
					frame.getWidth(), frame.getHeight()), fill));
		} else {
			// The fill flag is not passed on, so filled shapes of other kinds are recorded as
			// their edges only.
			recordOutline(s);
		}
	}

	/**
	 * Records the flattened outline of the shape as lines; the plate file has no path operation.
	 */
	private void recordOutline(Shape s) {
		// Passing the transform yields device coordinates, and a flatness of 0.1 device units
		// replaces curves with lines, so only MOVETO, LINETO and CLOSE segments arrive.
		PathIterator it = s.getPathIterator(transform, 0.1);
		double[] coords = new double[6];
		Point2D start = null;
		Point2D last = null;
		while (!it.isDone()) {
			switch (it.currentSegment(coords)) {
			case PathIterator.SEG_MOVETO:
				start = last = new Point2D.Double(coords[0], coords[1]);
				break;
			case PathIterator.SEG_LINETO:
				Point2D p = new Point2D.Double(coords[0], coords[1]);
				if (last != null) {
					addGraphicsOperation(new LineOperation(new Line2D.Double(last, p)));
				}
				last = p;
				break;
			case PathIterator.SEG_CLOSE:
				// Example: moveTo A, lineTo B, lineTo C, close gives AB, BC and CA; if the path
				// already ended at A, no zero-length line is added.
				if (last != null && start != null && !last.equals(start)) {
					addGraphicsOperation(new LineOperation(new Line2D.Double(last, start)));
				}
				last = start;
				break;
			}
			it.next();
		}
	}

	// ---------------------------------------------------------------------------------------
	// 绘制

	@Override
	public void draw(Shape s) {
		// Colour and width come before the shape so the state operations precede the shape they
		// affect.
		recordColor(true);
		recordLineWidth();
		recordShape(s, false);
	}

	@Override
	public void fill(Shape s) {
		recordColor(false);
		recordShape(s, true);
	}

	@Override
	public void drawString(String str, float x, float y) {
		// Text uses the brush colour, as fills do.
		recordColor(false);
		Point2D p = transform.transform(new Point2D.Float(x, y), null);
		// Only the anchor point is transformed; the font size is the unscaled point size, and any
		// rotation or shear of the text is not recorded.
		addGraphicsOperation(new TextOperation(str, (float) p.getX(), (float) p.getY(), font.getSize2D(),
				font.getFontName()));
	}

	@Override
	public void drawString(String str, int x, int y) {
		drawString(str, (float) x, (float) y);
	}

	/**
	 * Only the characters are written; their attributes are dropped.
	 */
	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		StringBuilder buf = new StringBuilder();
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next()) {
			buf.append(c);
		}
		drawString(buf.toString(), x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		// Glyph outlines are general paths, so text drawn this way arrives as outline lines, not
		// as a TextOperation.
		fill(g.getOutline(x, y));
	}

	/**
	 * Returning true reports the image as fully drawn, so callers do not wait on an observer.
	 */
	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		return true;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
			ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, ImageObserver observer) {
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, Color bgcolor, ImageObserver observer) {
		return true;
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		fill(new Rectangle(x, y, width, height));
	}

	/**
	 * Clearing paints the background colour, as on any other Graphics.
	 */
	@Override
	public void clearRect(int x, int y, int width, int height) {
		// The paint is swapped for the background only around fillRect. The brush cache then holds
		// the background, so the next fill in the old paint records its colour again.
		Paint oldPaint = paint;
		paint = background;
		fillRect(x, y, width, height);
		paint = oldPaint;
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
		draw(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
		fill(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		// OPEN outlines only the curve; fillArc uses PIE so the filled shape is closed through the
		// centre.
		draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		// Fewer than two points draws nothing; each segment goes through drawLine, and the colour
		// and width are emitted at most once for the whole polyline.
		for (int i = 1; i < nPoints; i++) {
			drawLine(xPoints[i - 1], yPoints[i - 1], xPoints[i], yPoints[i]);
		}
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fill(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		throw new UnsupportedOperationException("PlateLayoutGraphics2D records operations and holds no pixels.");
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		if (onStroke) {
			// The stroke is applied in user space, and the result is then transformed and tested
			// against rect in device space.
			s = stroke.createStrokedShape(s);
		}
		return transform.createTransformedShape(s).intersects(rect);
	}

	// ---------------------------------------------------------------------------------------
	// 状态

	@Override
	public Graphics create() {
		PlateLayoutGraphics2D g = new PlateLayoutGraphics2D();
		// The copy records into the same list, so its drawing is kept too.
		g.graphicsOperations = graphicsOperations;
		// Sharing recorder means a colour recorded by the copy is not recorded again by the
		// original.
		g.recorder = recorder;
		// The transform is copied, so translating the copy leaves the original alone; the clip can
		// be shared because clip() builds a new Area rather than changing it.
		g.transform = new AffineTransform(transform);
		g.clip = clip;
		g.paint = paint;
		g.background = background;
		g.stroke = stroke;
		g.font = font;
		g.composite = composite;
		g.hints = (RenderingHints) hints.clone();
		return g;
	}

	@Override
	public void dispose() {
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		// Asking for the screen device throws HeadlessException without a display, so null is
		// returned instead.
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration();
	}

	@Override
	public void setComposite(Composite comp) {
		this.composite = comp;
	}

	@Override
	public Composite getComposite() {
		return composite;
	}

	@Override
	public void setPaint(Paint paint) {
		// Null is ignored, keeping the current paint; setColor(null) goes through here too.
		if (paint != null) {
			this.paint = paint;
		}
	}

	@Override
	public Paint getPaint() {
		return paint;
	}

	@Override
	public void setColor(Color c) {
		setPaint(c);
	}

	@Override
	public Color getColor() {
		return paint instanceof Color ? (Color) paint : null;
	}

	@Override
	public void setStroke(Stroke s) {
		this.stroke = s;
	}

	@Override
	public Stroke getStroke() {
		return stroke;
	}

	@Override
	public void setBackground(Color color) {
		this.background = color;
	}

	@Override
	public Color getBackground() {
		return background;
	}

	@Override
	public void setPaintMode() {
	}

	@Override
	public void setXORMode(Color c1) {
		throw new UnsupportedOperationException("PlateLayoutGraphics2D does not record XOR drawing.");
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		if (font != null) {
			this.font = font;
		}
	}

	@Override
	public FontMetrics getFontMetrics(Font f) {
		return new JLabel().getFontMetrics(f);
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		return FONT_RENDER_CONTEXT;
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		hints.put(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return hints.get(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints) {
		this.hints.clear();
		this.hints.putAll(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints) {
		this.hints.putAll(hints);
	}

	@Override
	public RenderingHints getRenderingHints() {
		return (RenderingHints) hints.clone();
	}

	// ---------------------------------------------------------------------------------------
	// 变换

	@Override
	public void translate(int x, int y) {
		transform.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty) {
		// Like every transform call here, this composes in user space: later shapes are translated
		// first and then mapped by the earlier transform.
		transform.translate(tx, ty);
	}

	@Override
	public void rotate(double theta) {
		transform.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		transform.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy) {
		transform.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy) {
		transform.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx) {
		transform.concatenate(tx);
	}

	@Override
	public void setTransform(AffineTransform tx) {
		// Copied in and out so later changes by the caller do not leak into the recorded
		// coordinates.
		transform = new AffineTransform(tx);
	}

	@Override
	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	// ---------------------------------------------------------------------------------------
	// 裁剪：只保存状态（用户坐标下返回），不裁剪记录的操作

	@Override
	public Shape getClip() {
		if (clip == null) {
			return null;
		}
		try {
			// Example: after translate(10,0), setClip of (0,0,5,5) stores (10,0,5,5), and this
			// returns (0,0,5,5) again.
			return transform.createInverse().createTransformedShape(clip);
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			// A non-invertible transform, such as scale 0, reports no clip.
			return null;
		}
	}

	@Override
	public void setClip(Shape clip) {
		this.clip = clip == null ? null : transform.createTransformedShape(clip);
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		setClip(new Rectangle(x, y, width, height));
	}

	@Override
	public void clip(Shape s) {
		// The first clip just takes the shape; later ones intersect through Area in device space,
		// so the clip only shrinks.
		Shape deviceShape = transform.createTransformedShape(s);
		if (clip == null) {
			clip = deviceShape;
		} else {
			Area area = new Area(clip);
			area.intersect(new Area(deviceShape));
			clip = area;
		}
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		clip(new Rectangle(x, y, width, height));
	}

	@Override
	public Rectangle getClipBounds() {
		Shape userClip = getClip();
		return userClip == null ? null : userClip.getBounds();
	}
}
