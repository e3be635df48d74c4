package com.galvovex.elecroc.common.widget;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 坐标变换的工具类：将变换后坐标系中的点或矩形变换回原坐标系。
 */
public class TransformUtil {

	/**
	 * Only static methods; instances are never created.
	 */
	private TransformUtil() {
	}

	/**
	 * 用变换的逆变换变换点。
	 * 
	 * @param transform	- 变换
	 * @param p			- 变换后坐标系中的点
	 * @return 原坐标系中的点（新对象）
	 * @throws IllegalArgumentException 变换不可逆（如缩放比例为0）时
	 */
	public static Point2D reverseTransformPoint(AffineTransform transform, Point2D p) {
		// inverseTransform with a null destination returns a new Point2D, so p is never changed.
		try {
			return transform.inverseTransform(p, null);
		} catch (NoninvertibleTransformException e) {
			// The checked exception becomes unchecked, with the original kept as the cause.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 用变换的逆变换变换矩形，返回包含变换结果的最小矩形（有旋转时四个角都参与计算）。
	 * 
	 * @param transform	- 变换
	 * @param rect		- 变换后坐标系中的矩形
	 * @return 原坐标系中的矩形
	 * @throws IllegalArgumentException 变换不可逆时
	 */
	public static Rectangle2D reverseTransformRectangle(AffineTransform transform, Rectangle2D rect) {
		try {
			// Example: with a scale of 2, the rectangle (0,0,10,10) maps back to (0,0,5,5). Under
			// a rotation the bounds are larger than the rotated rectangle itself.
			return transform.createInverse().createTransformedShape(rect).getBounds2D();
		} catch (NoninvertibleTransformException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 用变换变换矩形，返回包含变换结果的最小矩形（有旋转时四个角都参与计算）。
	 * 
	 * @param transform	- 变换
	 * @param rect		- 原坐标系中的矩形
	 * @return 变换后坐标系中的矩形
	 */
	public static Rectangle2D transformRectangle(AffineTransform transform, Rectangle2D rect) {
		// Only the bounds are returned, so a round trip through both methods can grow a rotated
		// rectangle.
		return transform.createTransformedShape(rect).getBounds2D();
	}
}
