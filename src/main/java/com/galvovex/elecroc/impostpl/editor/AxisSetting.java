/*
 * Holds one axis origin on a plate plus two flags that flip the growth direction of the horizontal
 * and vertical axes, and stores them as XML attributes. createCommonAxisSettings produces
 * candidate origins at every grid line crossing of a page array, each in all four direction
 * variants. draw renders the chosen axes as two lines with filled arrowheads sized from the plate,
 * and createAxisIcon picks an icon from the flag pair.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * 坐标轴设置对象。
 */
public class AxisSetting implements XMLSerializable {

	public static final String TAG_NAME = "AxisSetting";

	/** 坐标轴所在位置的横坐标 */
	private float x;
	/** 坐标轴所在位置的纵坐标 */
	private float y;

	/** 横坐标值是否逆向增加 */
	private boolean reverseX;

	/** 纵坐标值是否逆向增加 */
	private boolean reverseY;

	/**
	 * Serialization id; the four-argument constructor assigns a random one, while the no-argument
	 * constructor and loadFromElement leave it to setElementID.
	 */
	private UUID id;

	/**
	 * Leaves the origin at 0,0, both flags false and id null; loadFromElement fills the
	 * coordinates and flags.
	 */
	public AxisSetting() {

	}

	/**
	 * 构造方法
	 * 
	 * @param x
	 * @param y
	 * @param reverseX
	 * @param reverseY
	 */
	public AxisSetting(float x, float y, boolean reverseX, boolean reverseY) {
		this.id = UUID.randomUUID();
		this.x = x;
		this.y = y;
		this.reverseX = reverseX;
		this.reverseY = reverseY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Point2D getOrigin() {
		return new Point2D.Float(x, y);
	}

	/**
	 * 坐标系中的水平轴的增长方向是否是向左。
	 * 
	 * @return <code>true</code> 表示水平轴的增长方向是向左；<br>
	 *         <code>false</code> 表示水平轴的增长方向是向右。
	 */
	public boolean isReverseX() {
		return reverseX;
	}

	/**
	 * 坐标系中的垂直轴的增长方向是否是向下。
	 * 
	 * @return <code>true</code> 表示垂直轴的增长方向是向下；<br>
	 *         <code>false</code> 表示垂直轴的增长方向是向上。
	 */
	public boolean isReverseY() {
		return reverseY;
	}

	public Icon createAxisIcon() {
		// Each of the four flag combinations maps to its own icon; the final else covers reverseY
		// alone.
		if (!reverseX && !reverseY) {
			return ResourceLoader.getImageIcon("/images/template/axis_2.png");
		} else if (reverseX && !reverseY) {
			return ResourceLoader.getImageIcon("/images/template/axis_1.png");
		} else if (reverseX && reverseY) {
			return ResourceLoader.getImageIcon("/images/template/axis_3.png");
		} else {
			return ResourceLoader.getImageIcon("/images/template/axis_4.png");
		}
	}

	/**
	 * 创建通用的坐标轴设置的值，用于在创建作业的时候使用。
	 * 
	 * @param rect
	 *            页面的矩形区域。
	 * @param rowCount
	 *            页面上拼版阵列的行数。
	 * @param columnCount
	 *            页面上拼版阵列的列数。
	 * @return
	 */
	public static List<AxisSetting> createCommonAxisSettings(Rectangle2D rect, int rowCount, int columnCount) {
		float x = (float) rect.getX();
		float y = (float) rect.getY();
		float wid = (float) rect.getWidth();
		float hei = (float) rect.getHeight();
		List<AxisSetting> axisSettings = new LinkedList<AxisSetting>();
		// Both loops run inclusively to the count so that both outer edges get origins: a 2-row by
		// 3-column array gives 3 x 4 = 12 points and 48 settings.
		for (int i = 0; i < columnCount + 1; i++) {
			for (int k = 0; k < rowCount + 1; k++) {
				// Evenly spaced grid line: rect x 10, width 200, columnCount 2 and i = 1 give ox =
				// 110.
				float ox = wid * i / columnCount + x;
				float oy = hei * k / rowCount + y;

				// Four settings per point, in the order unreversed, Y reversed, X reversed, both
				// reversed.
				axisSettings.add(new AxisSetting(ox, oy, false, false));
				axisSettings.add(new AxisSetting(ox, oy, false, true));
				axisSettings.add(new AxisSetting(ox, oy, true, false));
				axisSettings.add(new AxisSetting(ox, oy, true, true));
			}
		}
		return axisSettings;
	}

	/**
	 * 在指定的Graphics上绘制坐标系的示意图。需要指定页面的尺寸。
	 * 
	 * @param g
	 * @param plateWidth
	 *            页面的宽。
	 * @param plateHeight
	 *            页面的高。
	 */
	public void draw(Graphics2D g, float plateWidth, float plateHeight, Color color) {
		// Axis length is a quarter of the smaller plate side; a 400 x 300 plate gives 75, an
		// arrowhead 5 long and 3.75 wide.
		float len = Math.min(plateWidth / 4, plateHeight / 4);

		Point2D p1 = new Point2D.Float(x, y);
		// A reversed axis is drawn toward smaller coordinate values from the origin.
		Point2D p2 = new Point2D.Float((reverseX ? x - len : x + len), y);
		Point2D p3 = new Point2D.Float(x, (reverseY ? y - len : y + len));

		Line2D xAxis = new Line2D.Float(p1, p2);
		Line2D yAxis = new Line2D.Float(p1, p3);

		float arrowLen = len / 15f;
		float arrowWid = len / 20f;

		GeneralPath xArrow = new GeneralPath();
		// The arrow base sits arrowLen behind the tip, back toward the origin, so for a reversed
		// axis it lies at the larger coordinate.
		double t = reverseX ? p2.getX() + arrowLen : p2.getX() - arrowLen;
		xArrow.moveTo((float) p2.getX(), (float) p2.getY());
		xArrow.lineTo((float) t, (float) (p2.getY() - arrowWid / 2f));
		xArrow.lineTo((float) t, (float) (p2.getY() + arrowWid / 2f));
		xArrow.closePath();

		GeneralPath yArrow = new GeneralPath();
		t = reverseY ? p3.getY() + arrowLen : p3.getY() - arrowLen;
		yArrow.moveTo((float) p3.getX(), (float) p3.getY());
		yArrow.lineTo((float) (p3.getX() - arrowWid / 2f), (float) t);
		yArrow.lineTo((float) (p3.getX() + arrowWid / 2f), (float) t);
		yArrow.closePath();

		// setColor changes the caller's Graphics2D, and that color remains after return.
		g.setColor(color);
		g.draw(xAxis);
		g.draw(yAxis);
		g.fill(xArrow);
		g.fill(yArrow);
	}

	/*********************************************************************************************
	 * Overriden codes for implementing XMLSerializable begin.
	 ********************************************************************************************/

	@Override
	public UUID getElementID() {
		return id;
	}

	@Override
	public void setElementID(UUID id) {
		this.id = id;
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// Missing attributes fall back to 0 and false; the id is not read here.
		x = XMLUtil.parseFloatValue(element, "X", 0);
		y = XMLUtil.parseFloatValue(element, "Y", 0);
		reverseX = XMLUtil.parseBooleanValue(element, "ReverseX", false);
		reverseY = XMLUtil.parseBooleanValue(element, "ReverseY", false);
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		XMLUtil.setAttribute(element, "X", x);
		XMLUtil.setAttribute(element, "Y", y);
		XMLUtil.setAttributeT_F(element, "ReverseX", reverseX);
		XMLUtil.setAttributeT_F(element, "ReverseY", reverseY);
	}

	/*********************************************************************************************
	 * Overriden codes for implementing XMLSerializable end.
	 ********************************************************************************************/
}
