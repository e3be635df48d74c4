package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * 锚线
 */
public interface AnchorLine {

	/**
	 * 获得锚线所依附的形状
	 */
	Shape getReliedShape();

	/**
	 * 获得锚线的方向
	 */
	Orientation getOrientation();

	/**
	 * 获得锚线的位置
	 */
	float getPosition();

	/**
	 * 得到锚线在某面的截面<br>
	 * <br>
	 * 为了相交处理, 要求: 当该锚点位于水平方向时, {@link Line2D#y1} 比等于 {@link Line2D#y2} <br>
	 * 当该锚点位于垂直方向时, {@link Line2D#x1} 比等于 {@link Line2D#x2} <br>
	 * 
	 * @return 获得锚线在某面的截面
	 */
	Line2D getLineSection();

	/**
	 * 获得锚线所在的面
	 */
	Side getSide();

}
