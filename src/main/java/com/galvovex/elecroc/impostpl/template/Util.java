/*
 * Static helpers for drawing and laying out imposition sheet elements. The text helpers either
 * paint onto an ordinary Graphics2D or, when the target is a PlateLayoutGraphics2D, record a
 * TextOperation or VerticalTextOperation instead of painting. When painting directly, they flip
 * text locally so it is not mirrored by the caller's transform, and they save and restore the
 * transform and clip around each call. The other helpers compute bounds, bleeds and offsets over
 * lists of SheetElement, walk the element tree through reverseVisit, and clamp dragged locations
 * to a view's limits.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGraphics2D;
import com.galvovex.elecroc.impostpl.template.generator.TextOperation;
import com.galvovex.elecroc.impostpl.template.generator.VerticalTextOperation;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;

/**
 * 拼大版工程用到的工具类。
 * 
 */
public class Util
{
	/**
	 * 是否开发标志。
	 */
	public static final boolean DEV_FLAG = System.getProperty("ganging.dev", "false").equals("true");

	/**
	 * 输出调试信息
	 * 
	 * @param objects 要输出的调试信息内容。
	 */
	public static boolean debugPrint(Object... objects)
	{
		// Prints each argument on its own line, then a separator line, and always returns false.
		for (Object object : objects)
		{
			System.out.println(object);
		}
		System.out.println("--------------------------------------");
		return false;
	}

	/**
	 * Maps only the two diagonal corners through transform, and setFrameFromDiagonal orders them,
	 * so a flip still gives a positive size. With scale(1,-1), (0,0,10,5) gives corners (0,0) and
	 * (10,-5) and the result (0,-5,10,5). The new Point2D objects are transformed in place, so
	 * rect itself is untouched.
	 */
	public static Rectangle2D transformRectangle(AffineTransform transform, Rectangle2D rect)
	{
		Point2D p1 = new Point2D.Double(rect.getX(), rect.getY());
		Point2D p2 = new Point2D.Double(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight());
		transform.transform(p1, p1);
		transform.transform(p2, p2);
		Rectangle2D transformedRect = new Rectangle2D.Double();
		transformedRect.setFrameFromDiagonal(p1, p2);
		return transformedRect;
	}

	/**
	 * 画文本。
	 * <p>
	 * 与Graphics2D.drawString(String, float, float)方法类似，不同的是当g2d为PlateLayoutGraphics2D时，调用本方法将不会真正画出文本，只是记录到图形操作序列中。
	 * 
	 * @param g2d g2d画笔
	 * @param string 文本
	 * @param x x坐标
	 * @param y y坐标
	 */
	public static void drawString(Graphics2D g2d, String string, float x, float y)
	{
		// A recording target gets the text with the current font's size and name and no transform
		// change; only direct painting needs the flip below.
		if (g2d instanceof PlateLayoutGraphics2D)
		{
			Font font = g2d.getFont();
			((PlateLayoutGraphics2D) g2d).addGraphicsOperation(new TextOperation(string, x, y, font.getSize2D(), font.getFontName()));
		}
		else
		{
			// 画文本时会产生镜像效果，需要反转一下
			AffineTransform oldTransform = g2d.getTransform();
			// Scaling y by -1 and drawing at -y puts the baseline back at the requested y with
			// upright glyphs; the old transform is restored right after so the flip does not reach
			// later drawing.
			g2d.scale(1, -1);
			g2d.drawString(string, x, -y);
			g2d.setTransform(oldTransform);
		}
	}

	/**
	 * 画一个在矩形内部居中的字符串。
	 * 
	 * @param g2d 画笔
	 * @param string 字符串
	 * @param rect 矩形
	 */
	public static void drawStringCenterInRect(Graphics2D g2d, String string, Rectangle2D rect)
	{
		// 保存Graphics2D状态
		AffineTransform oldTransform = g2d.getTransform();

		// String bounds are relative to the baseline, so getMinY is negative and its absolute
		// value is the ascent.
		FontMetrics fm = g2d.getFontMetrics();
		Rectangle2D sBounds = fm.getStringBounds(string, g2d);
		double sw = sBounds.getWidth(), sh = sBounds.getHeight();
		double ascent = Math.abs(sBounds.getMinY());
		// The smaller scale makes the text fit both ways. For a 100x40 rectangle and a 50x10
		// string, hScale is 2 and vScale is 4, so the width limits: the text is scaled by 2 to
		// 100x20, starts at the left edge and is centred vertically.
		double hScale = rect.getWidth() / sw;
		double vScale = rect.getHeight() / sh;

		if (hScale < vScale)
		{
			double x = rect.getX();
			double y = rect.getCenterY() + sh * hScale / 2 - ascent * hScale;
			g2d.translate(x, y);
			g2d.scale(hScale, hScale);
			Util.drawString(g2d, string, 0, 0);
		}
		else
		{
			// Height-limited case: the scaled text fills the height, is centred horizontally, and
			// its baseline sits ascent*vScale below the rectangle's max y.
			double x = rect.getCenterX() - sw / 2 * vScale;
			double y = rect.getMaxY() - ascent * vScale;
			g2d.translate(x, y);
			g2d.scale(vScale, vScale);
			Util.drawString(g2d, string, 0, 0);
		}
		// 还原Graphics2D状态
		g2d.setTransform(oldTransform);
	}

	/**
	 * A JLabel serves only as the ImageObserver passed to the image size and draw calls.
	 */
	private static final ImageObserver IMG_OBSERVER = new JLabel();

	/**
	 * These 12-point base fonts are never drawn with directly; getFont derives the requested size
	 * from them.
	 */
	public static final Font DEFAULT_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

	public static final Font SIMSUN_FONT = new Font(FONT.SIMSUN.getFontName(), Font.PLAIN, 12);

	private static final Font SIMHEI_FONT = new Font(FONT.SIMHEI.getFontName(), Font.PLAIN, 12);

	private static final Font TAHOMA_FONT = new Font(FONT.TAHOMA.getFontName(), Font.PLAIN, 12);

	private static final Font BATANG_FONT = new Font(FONT.BATANG.getFontName(), Font.PLAIN, 12);

	private static final Font MINGLIU_FONT = new Font(FONT.MINGLIU.getFontName(), Font.PLAIN, 12);

	/**
	 * Matches fontName case-insensitively against the FONT names, and also accepts 宋体 and 黑体 for
	 * the SIMSUN and SIMHEI entries. Null or any other name falls back to DEFAULT_FONT.
	 * deriveFont(float) returns a new Font whose point size is unit, so the shared base fonts stay
	 * unchanged.
	 */
	private static Font getFont(float unit, String fontName)
	{
		Font baseFont = null;
		if (fontName == null)
		{
			baseFont = DEFAULT_FONT;
		}
		else if (fontName.equalsIgnoreCase(FONT.SIMSUN.getFontName()) || fontName.equals("宋体"))
		{
			baseFont = SIMSUN_FONT;
		}
		else if (fontName.equalsIgnoreCase(FONT.SIMHEI.getFontName()) || fontName.equals("黑体"))
		{
			baseFont = SIMHEI_FONT;
		}
		else if (fontName.equalsIgnoreCase(FONT.TAHOMA.getFontName()))
		{
			baseFont = TAHOMA_FONT;
		}
		else if (fontName.equalsIgnoreCase(FONT.BATANG.getFontName()))
		{
			baseFont = BATANG_FONT;
		}
		else if (fontName.equalsIgnoreCase(FONT.MINGLIU.getFontName()))
		{
			baseFont = MINGLIU_FONT;
		}
		else
		{
			baseFont = DEFAULT_FONT;
		}

		return baseFont.deriveFont(unit);
	}

	/**
	 * 从CMYK值转换到RGB颜色。
	 * 
	 * @param C 青
	 * @param M 品红
	 * @param Y 黄
	 * @param K 黑
	 * @return RGB颜色
	 */
	public static Color cmyk2rgbColor(float C, float M, float Y, float K)
	{
		// Each channel is 255*(1-max(ink,K)), rounded by adding 0.5. For C=0.2, M=0, Y=0.5, K=0.3:
		// r=255*0.7+0.5=179, g=179, b=255*0.5+0.5=128.
		int r = (int) (255 * (1 - Math.max(C, K)) + 0.5);
		int g = (int) (255 * (1 - Math.max(M, K)) + 0.5);
		int b = (int) (255 * (1 - Math.max(Y, K)) + 0.5);

		// Inputs above 1 give negative channels, which are clamped to 0. There is no upper clamp,
		// and Color throws IllegalArgumentException for a channel above 255, which a negative
		// input produces.
		if (r < 0)
		{
			r = 0;
		}
		if (g < 0)
		{
			g = 0;
		}
		if (b < 0)
		{
			b = 0;
		}

		return new Color(r, g, b);
	}

	/**
	 * 根据画笔设定画笔的线宽。
	 * <p>
	 * 如果画笔是PlateLayoutGraphics2D则直接设定画笔的线宽为lineWidth，如果是其他则设定为线宽为lineWidth和最细线1/zoomScale中较大的线宽，也就是说显示出的线宽不会小于1
	 * 
	 * @param g2d 画笔
	 * @param lineWidth 线宽
	 * @param zoomScale 显示比例
	 */
	public static void setPenWidth(Graphics2D g2d, float lineWidth, float zoomScale)
	{
		float wid = lineWidth;
		// Only screen drawing gets the minimum width. With zoomScale 4 and lineWidth 0.1, 1/4=0.25
		// wins, which is one device pixel at that zoom. A recording target keeps the exact width.
		if (!(g2d instanceof PlateLayoutGraphics2D))
		{
			wid = Math.max(lineWidth, 1F / zoomScale);
		}

		g2d.setStroke(new BasicStroke(wid, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
	}

	public static void drawHorizontalText(Graphics2D g2d, Rectangle2D clipRect, float unit, String text, boolean bXCenter, boolean bYCenter, String fontName)
	{
		// Delegates with wise set to false, so no mirroring adjustment is made.
		drawHorizontalText(g2d, clipRect, unit, text, bXCenter, bYCenter, fontName, false);

	}

	/**
	 * 画水平文字。
	 * 
	 * @param g2d 图形画笔
	 * @param clipRect 裁剪区域
	 * @param unit 文字大小
	 * @param text 文字内容
	 * @param bXCenter 水平居中
	 * @param bYCenter 垂直居中
	 * @param fontName 文字字体
	 * @param wise 镜像效果
	 */
	public static void drawHorizontalText(Graphics2D g2d, Rectangle2D clipRect, float unit, String text, boolean bXCenter, boolean bYCenter, String fontName,
			boolean wise)
	{
		if (g2d instanceof PlateLayoutGraphics2D)
		{

			if (wise)
			{
				// 镜像时，根据文本内容的长短重新计算clipRect的位置
				double xOffset = unit * 0.3;
				// The string width is measured with the derived font through a new JLabel's
				// FontMetrics, not through the recording target.
				JLabel label = new JLabel();
				Font font = getFont(unit, fontName);
				FontMetrics fm = label.getFontMetrics(font);
				int strWidth = fm.stringWidth(text);

				// clipRect is moved in place, so the caller's rectangle changes too. With unit 10
				// (xOffset 3), width 100 and a 40-wide string, x becomes x+100-40+3=x+63. The
				// shift happens only when the string is less than 3 wider than the rectangle.
				if ((clipRect.getWidth() - strWidth) > -xOffset)
				{
					// The new x is built from the old x plus the width, so the offset is measured
					// from the rectangle's own position.
					clipRect.setRect(clipRect.getX() + clipRect.getWidth() - strWidth + xOffset, clipRect.getY(), clipRect.getWidth(), clipRect.getHeight());
				}
			}

			((PlateLayoutGraphics2D) g2d).addGraphicsOperation(new TextOperation(text, clipRect, bXCenter, bYCenter, unit, fontName, wise));
		}
		else
		{
			// The text starts 0.3*unit in from the left edge. Its baseline is half the rectangle's
			// height plus 0.15*unit from its y, measured in the reflected space set up below.
			Font font = getFont(unit, fontName);

			double xOffset = unit * 0.3;
			double yOffset = clipRect.getHeight() / 2 + unit * 0.15;

			if (wise)
			{
				// 镜像时，根据文本内容的长短重新计算文本的水平偏移
				FontMetrics fm = g2d.getFontMetrics(font);
				Rectangle2D textRect = fm.getStringBounds(text, g2d);
				// With wise set, the text is right-aligned with the same 0.3*unit margin. For unit
				// 10, width 100 and a 40-wide string, xOffset becomes 100-40-3=57, so the text
				// ends 3 inside the right edge. If the text does not fit with that margin, the
				// left offset of 3 is kept.
				if ((clipRect.getWidth() - textRect.getWidth()) > xOffset)
				{
					xOffset = clipRect.getWidth() - textRect.getWidth() - xOffset;
				}
			}

			// The matrix (1,0,0,-1,0,2*y+unit) reflects y about clipY+unit/2 so the glyphs are not
			// mirrored; pt is given in that reflected space.
			Point2D pt = new Point2D.Double(clipRect.getX() + xOffset, clipRect.getY() + yOffset);

			// 坐标变换
			AffineTransform tran = new AffineTransform(1, 0, 0, -1, 0, 2 * clipRect.getY() + unit);

			// 保存图形状态
			Shape oldClip = g2d.getClip();
			AffineTransform oldTrans = g2d.getTransform();

			// 设置图形状态
			g2d.clip(clipRect);
			// The clip is applied before the transform, so it is clipRect in the caller's
			// coordinates and text outside the rectangle is cut off.
			g2d.transform(tran);
			g2d.setFont(font);
			if (!"".equals(text))
			{
				g2d.drawString(text, (float) pt.getX(), (float) pt.getY());
			}

			// 绘图完成
			g2d.setTransform(oldTrans);
			g2d.setClip(oldClip);
		}
	}

	public static void drawVerticalText(Graphics2D g2d, Rectangle2D clipRect, float unit, String text, String fontName)
	{
		// The recording target gets a VerticalTextOperation built from the raw arguments; the
		// layout below applies only to direct drawing.
		if (g2d instanceof PlateLayoutGraphics2D)
		{

			((PlateLayoutGraphics2D) g2d).addGraphicsOperation(new VerticalTextOperation(text, clipRect, unit, fontName));
		}
		else
		{
			Font font = getFont(unit, fontName);

			// x starts 0.4*unit in from the left edge and y starts at clipY-height+unit, in the
			// same reflected space that drawHorizontalText uses.
			double ptX = clipRect.getX() + unit * 0.4;
			double ptY = clipRect.getY() - clipRect.getHeight() + unit;

			// 坐标变换
			AffineTransform trans = new AffineTransform(1, 0, 0, -1, 0, 2 * clipRect.getY() + unit);

			// 保存图形状态
			Shape oldClip = g2d.getClip();
			AffineTransform oldTrans = g2d.getTransform();
			// The stroke is saved along with the clip and transform because a 1-wide stroke is set
			// for the loop.
			Stroke oldStroke = g2d.getStroke();

			// 设定图形状态
			g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
			g2d.clip(clipRect);
			g2d.transform(trans);
			g2d.setFont(font);

			int n = text.length();
			// One character per step, each 1.4*unit lower, so the first baseline is at
			// clipY-height+2.4*unit; with unit 10 the characters sit 14 apart. A char above 255 is
			// shifted in x by 0.42*unit minus half the width, and tmp restores x so the shift does
			// not carry over to the next character.
			for (int i = 0; i < n; i++)
			{
				double tmp = ptX;

				char c = text.charAt(i);
				if (c > 255)
				{
					// 对宽字符在X轴上调整位置，矫正垂直文本的显示
					ptX += unit * 0.42 - clipRect.getWidth() / 2;
				}

				ptY += unit * 1.4;
				if (!"".equals(text))
				{
					// Positions are cast to int, so fractional coordinates are truncated toward
					// zero.
					g2d.drawString(String.valueOf(c), (int) ptX, (int) ptY);
				}

				ptX = tmp;
			}

			// 绘图完成
			g2d.setTransform(oldTrans);
			g2d.setClip(oldClip);
			g2d.setStroke(oldStroke);
		}
	}

	/**
	 * Converts the offset (dx,dy) into transformed space by mapping both the origin and (dx,dy)
	 * and subtracting, which cancels any translation. For translate(5,7) and offset (2,3):
	 * p1=(5,7), p2=(7,10), result (2,3). On Side.BACK x is negated, giving (-2,3).
	 */
	public static float[] getTransformedOffset(Side side, double dx, double dy, AffineTransform transform)
	{
		Point2D p1 = new Point2D.Double(0, 0);
		Point2D p2 = new Point2D.Double(dx, dy);
		transform.transform(p1, p1);
		transform.transform(p2, p2);

		double ndx = p2.getX() - p1.getX();
		double ndy = p2.getY() - p1.getY();
		if (side == Side.BACK)
		{
			ndx = -ndx;
		}

		return new float[] { (float) ndx, (float) ndy };
	}

	/**
	 * 绘制图片。
	 * <p>
	 * 如果g2d为PlateLayoutGraphics2D则生成图片操作，不会直接绘制。
	 * 
	 * @param g2d 画笔
	 * @param x 左上角x坐标
	 * @param y 左上角y坐标
	 * @param image 图片
	 * @param imageScale 缩放比例
	 */
	public static void drawImage(Graphics2D g2d, float x, float y, Image image, float imageScale)
	{
		// Passes a new identity transform, so no transform of the caller's is modified.
		drawImage(g2d, x, y, image, imageScale, new AffineTransform());
	}

	/**
	 * 绘制图片。
	 * <p>
	 * 如果g2d为PlateLayoutGraphics2D则生成图片操作，不会直接绘制。
	 * 
	 * @param g2d 画笔
	 * @param x 左上角x坐标
	 * @param y 左上角y坐标
	 * @param image 图片
	 * @param imageScale 缩放比例
	 * @param imgTrans 额外的坐标变换
	 */
	public static void drawImage(Graphics2D g2d, float x, float y, Image image, float imageScale, AffineTransform imgTrans)
	{
		// xtrans is translate(x,y)·scale(s,-s)·translate(0,-h): image point (0,0) maps to
		// (x,y+h*s) and (0,h) maps to (x,y), so the image is drawn upright with its bottom row at
		// y. imgTrans is changed in place, and xtrans acts first on image points, before imgTrans.
		// Image.getHeight returns -1 while the height is not yet known.
		AffineTransform xtrans = AffineTransform.getTranslateInstance(x, y);
		xtrans.scale(imageScale, -imageScale);
		xtrans.translate(0, -image.getHeight(IMG_OBSERVER));
		imgTrans.concatenate(xtrans);
		g2d.drawImage(image, imgTrans, IMG_OBSERVER);
	}

	/**
	 * 画一个以指定点为中心的图片。
	 * 
	 * @param g2d 画笔
	 * @param x 中心x坐标
	 * @param y 中心y坐标
	 * @param image 图片
	 * @param imageScale 缩放比例
	 */
	public static void drawImageCentered(Graphics2D g2d, float x, float y, Image image, float imageScale)
	{
		// The pre-shift by half the scaled size acts after xtrans: it moves the image centre
		// (w/2,h/2), which xtrans puts at (x+w/2*s, y+h/2*s), onto (x,y).
		drawImage(	g2d,
					x,
					y,
					image,
					imageScale,
					AffineTransform.getTranslateInstance(	-image.getWidth(IMG_OBSERVER) / 2D * imageScale,
															-image.getHeight(IMG_OBSERVER) / 2D * imageScale));
	}

	/**
	 * 取得多个SheetElement的共同父版面元素。
	 * 
	 * @param elements 多个元素
	 * @return 共同的父元素，如果都不属于相同的父元素则返回null
	 */
	public static SheetElement getSharedParentElement(List<SheetElement> elements)
	{
		// Parents are compared by identity. An empty list returns null, and a null parent counts
		// as not yet set, so the next element's parent is taken instead.
		SheetElement parentElement = null;
		for (SheetElement element : elements)
		{
			if (parentElement == null)
			{
				parentElement = element.getParent();
			}
			else if (parentElement != element.getParent())
			{
				return null;
			}
		}
		return parentElement;
	}

	/**
	 * 获得同一个父节点下指定类型的元素列表。
	 * 
	 * @param <T> 版面元素类型
	 * @param parentElement 父节点
	 * @param childrenElementClass 子节点类型
	 * @return 子节点列表
	 */
	@SuppressWarnings("unchecked")
	public static <T extends SheetElement> List<T> getAllSameTypeElement(	final SheetElement parentElement,
																			final Class<T> childrenElementClass)
	{
		// isAssignableFrom also accepts subclasses of childrenElementClass. startSheetElement
		// returns CONTINUE for every element, whereas getElementChildrenList skips the starting
		// element, so here parentElement itself is collected when it matches. Results follow
		// reverseVisit order.
		final List<T> sameTypeElementList = new ArrayList<T>();
		parentElement.reverseVisit(new SheetElementVisitor()
		{
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement)
			{
				if (childrenElementClass.isAssignableFrom(sheetElement.getClass()))
				{
					sameTypeElementList.add((T) sheetElement);
				}
				return true;
			}

			@ImplementsInterface
			public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
			{
				return VisitControl.CONTINUE;
			}

			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement)
			{
			}
		});
		return sameTypeElementList;
	}

	/**
	 * 矩形平移。
	 * 
	 * @param rect 矩形
	 * @param xOffset x偏移量
	 * @param yOffset y偏移量
	 */
	public static void translateRectangle(Rectangle2D rect, double xOffset, double yOffset)
	{
		rect.setFrame(rect.getX() + xOffset, rect.getY() + yOffset, rect.getWidth(), rect.getHeight());
	}

	public static void translatePoint(Point2D point, float dx, float dy)
	{
		point.setLocation(point.getX() + dx, point.getY() + dy);
	}

	/**
	 * 取得鼠标在组件中的相对坐标。
	 * 
	 * @param component 组件
	 * @return 相对组件左上角的坐标
	 */
	public static Point getMousePointerLocationRevelateTo(Component component)
	{
		// Returns the screen pointer position minus the component's screen origin.
		// getLocationOnScreen throws IllegalComponentStateException if the component is not
		// showing.
		Point location = MouseInfo.getPointerInfo().getLocation();
		Point locOnScreen = component.getLocationOnScreen();
		location.translate(-locOnScreen.x, -locOnScreen.y);
		return location;
	}

	/**
	 * 从某个sheet element向上查找直到找到背景元素。
	 * 
	 * @param element 当前元素
	 * @return 背景元素
	 */
	public static SheetElement getBackgroundElement(SheetElement element)
	{
		// The element itself is tested first, then each ancestor. The result is null when no
		// BackgroundSheetElement is found.
		while ((element != null) && !(element instanceof BackgroundSheetElement))
		{
			element = element.getParent();
		}
		return element;
	}

	public static <E> Iterator<E> descendingIterator(List<E> list)
	{
		// The list iterator starts past the last element, so the wrapper can step backward from
		// the end.
		return new DescendingIterator<E>(list.listIterator(list.size()));
	}

	/**
	 * Sets a Repeatable element's repeat length to the span of the element it crosses; other
	 * elements, and elements without a sheet, are left unchanged.
	 */
	public static void autoSetCrossLength(SheetElement element)
	{
		SheetElement parent = element.getParent();
		Sheet sheet = element.getSheet();
		if ((sheet != null) && (element instanceof Repeatable))
		{
			SheetElement crossElement = null;
			// The element crosses its parent when the parent is a Plate, Paper or Impose, and
			// otherwise the sheet's root element.
			if ((parent instanceof Plate) || (parent instanceof Paper) || (parent instanceof Impose))
			{
				crossElement = parent;
			}
			else
			{
				crossElement = sheet.getRootSheetElement();
			}
			Rotation rotation = element.getElementView(Side.FRONT).getRotationRelativeTo(crossElement);
			float length = 0;
			// Orientation comes from the front view relative to crossElement. Horizontal uses the
			// width (cross width for an Impose), otherwise the height. The value is stored as a
			// FixedValue, so it does not follow later size changes.
			if (crossElement instanceof Impose)
			{
				if (rotation.isHorizontal())
				{
					length = ((Impose) crossElement).getCrossWidth();
				}
				else
				{
					length = ((Impose) crossElement).getCrossHeight();
				}

			}
			else
			{
				if (rotation.isHorizontal())
				{
					length = crossElement.getLocalWidth();
				}
				else
				{
					length = crossElement.getLocalHeight();
				}
			}
			((Repeatable) element).setRepeatLength(new FixedValue(length));
		}
	}

	/**
	 * 取得同一个父节点的子节点列表。
	 * 
	 * @param element 父节点
	 * @param recursive 是否递归子节点
	 * @return 子节点列表
	 */
	public static List<SheetElement> getElementChildrenList(final SheetElement element, final boolean recursive)
	{
		final LinkedList<SheetElement> children = new LinkedList<SheetElement>();
		element.reverseVisit(new SheetElementVisitor()
		{
			public boolean visitSheetElement(SheetElement sheetElement)
			{
				children.add(sheetElement);
				return true;
			}

			public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
			{
				// SKIP_SELF leaves the starting element out of the list. When recursive is false,
				// SKIP_CHILDREN stops at the direct children, so only one level is collected.
				if (sheetElement == element)
				{
					return SheetElementVisitor.VisitControl.SKIP_SELF;
				}
				else if (recursive)
				{
					return SheetElementVisitor.VisitControl.CONTINUE;
				}
				return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
			}

			public void endSheetElement(SheetElement sheetElement)
			{

			}
		});
		return children;
	}

	/**
	 * 取得对象正反面视图的bounds
	 * 
	 * @param isContainBleed 是否包含bleed
	 */
	public static Rectangle2D getElementViewBounds(List<SheetElement> elementList, Side side, boolean isContainBleed)
	{
		// Unions each view's bounds into a new rectangle, so no view's bounds are changed; an
		// empty list returns null. With isContainBleed, Page elements contribute their bleed view
		// and other elements their normal view.
		Rectangle2D groupRect = null;
		for (SheetElement element : elementList)
		{
			ElementView view = null;
			if (isContainBleed && (element instanceof Page))
			{
				view = ((Page) element).getBleedElementView(side);
			}
			else
			{
				view = element.getElementView(side);
			}
			Rectangle2D bounds = view.getBounds();
			if (groupRect == null)
			{
				groupRect = new Rectangle2D.Double();
				groupRect.setFrame(bounds);
			}
			else
			{
				Rectangle2D.union(groupRect, bounds, groupRect);
			}
		}

		return groupRect;
	}

	/**
	 * 取得对象正反面视图的bounds
	 */
	public static Rectangle2D getElementViewBounds(List<SheetElement> elementList, Side side)
	{
		return getElementViewBounds(elementList, side, false);
	}

	/**
	 * 取得对象的上，左，下，右bleed分别是多少
	 */
	public static double[] getElementViewBleeds(List<SheetElement> elementList, Side side)
	{
		// Top is measured at max y and bottom at min y. With bounds (0,0,100,50) and bleed bounds
		// (-3,-3,106,56): top 53-50=3, left 0-(-3)=3, bottom 3, right 103-100=3. The list must not
		// be empty, because both bounds would then be null.
		Rectangle2D viewBounds = getElementViewBounds(elementList, side, false);
		Rectangle2D viewBleedBounds = getElementViewBounds(elementList, side, true);
		double topBleed = viewBleedBounds.getY() + viewBleedBounds.getHeight() - (viewBounds.getY() + viewBounds.getHeight());
		double leftBleed = viewBounds.getX() - viewBleedBounds.getX();
		double bottomBleed = viewBounds.getY() - viewBleedBounds.getY();
		double rightBleed = viewBleedBounds.getX() + viewBleedBounds.getWidth() - (viewBounds.getX() + viewBounds.getWidth());
		return new double[] { topBleed, leftBleed, bottomBleed, rightBleed };
	}

	/**
	 * 将新位置限定在视图的移动范围内。
	 * 
	 * @param view 视图
	 * @param newLocation 新位置，会被修改为限定后的位置
	 * @return x、y方向是否未被限定
	 */
	public static final boolean[] limitLocation(ElementView view, Point2D newLocation)
	{
		// The view's move-and-resize bounds serve as the limit rectangle.
		Rectangle2D limitBounds = view.getMoveAndResizeBounds();
		return limitLocation(view, limitBounds, newLocation);
	}

	private static final boolean[] limitLocation(ElementView view, Rectangle2D limitBounds, Point2D newLocation)
	{
		// Each flag stays true only when that axis needed no clamping.
		boolean fx = true;
		boolean fy = true;

		double x = newLocation.getX();
		double y = newLocation.getY();
		Rectangle2D viewBounds = view.getBounds();

		// The min edges are checked first and the far edges last, so when the view is larger than
		// the limit, the far-edge result wins. The far checks compare against the limit's width
		// and height. Example: limit (0,0,200,100), view 50x20, location (170,-5): y becomes 0,
		// then 170+50>200 gives x=150, and the result is {false,false}.
		if (x < limitBounds.getX())
		{
			fx = false;
			x = limitBounds.getX();
		}
		if (y < limitBounds.getY())
		{
			fy = false;
			y = limitBounds.getY();
		}
		if ((x + viewBounds.getWidth()) > limitBounds.getWidth())
		{
			fx = false;
			x = limitBounds.getWidth() - viewBounds.getWidth();
		}
		if ((y + viewBounds.getHeight()) > limitBounds.getHeight())
		{
			fy = false;
			y = limitBounds.getHeight() - viewBounds.getHeight();
		}
		newLocation.setLocation(x, y);
		return new boolean[] { fx, fy };
	}

}
