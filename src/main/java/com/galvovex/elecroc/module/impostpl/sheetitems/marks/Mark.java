/*
 * Base for sheet marks. It holds the settings every mark shares: size, offset, rotation, faces,
 * colour mode and lock. It reads them from XML attributes, writes them back, and copies them onto
 * a template mark element. A mark has no children, so both visit orders pass only the mark itself
 * to the visitor. readMarkFromXMLElement rebuilds a mark by treating the tag name as a class in
 * this package, which is the name createXMLElement writes.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Mark extends SheetItem {
	/**
	 * This field starts at 0 here. onFace then hides the mark on both faces and copyToSheetElement
	 * rejects it, while readParamsFromXMLElement passes 3 as its default.
	 */
	protected int placement = 0; // 0 不给定， 1 表面， 2 反面， 3 两面

	protected float[] size;// 宽高
	protected int rotate;// 逆时针旋转角度，以度为单位
	protected boolean enable;// true: 启用， false: 不启用
	protected float[] offset; // 控件位置
	protected boolean blackOnly;// true :单色，false： 彩色
	protected boolean lock; // true: 锁定， false: 不锁定
	protected boolean inSheet; // true : 在印张内，false:在印张外

	public Mark(SheetItem parent) {
		super(parent);
	}

	/**
	 * Since there are no children, this method and selfFirstVisit both make one visit to this mark
	 * and return the visitor's result.
	 */
	@Override
	public boolean childrenFirstVisit(SheetItemVisitor visitor) {
		return visitor.visitSheetItem(this);
	}

	@Override
	public boolean selfFirstVisit(SheetItemVisitor visitor) {
		return visitor.visitSheetItem(this);
	}

	@Override
	public boolean onFace(boolean front) {
		// A disabled mark shows on neither face, whatever its placement.
		if (!enable) {
			return false;
		}
		if (front) {
			return placement == 3 || placement == 1; // 表面或两面显示
		} else {
			return placement == 3 || placement == 2; // 反面或两面显示
		}
	}

	@Override
	public float[] getLocalSize() {
		// Returns a fresh two-element copy, so callers cannot change size; size must hold at least
		// two values.
		return new float[] { size[0], size[1] };
	}

	@Override
	public float[] getLocalOffset() {
		return new float[] { offset[0], offset[1] };
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		return rotate;
	}

	/**
	 * 获取控件局部边界框，以mm为单位。
	 * 
	 * @return 控件局部边界框，格式为：{x0, y0, x1, y1}，其中(x0, y0)
	 *         为边界框的左下顶点坐标，(x1,y1)为右上顶点坐标。
	 */
	protected abstract float[] getMarkLocalBox();

	/**
	 * Size and Offset are read without a default; the rest fall back to Rotate 0, Enable true,
	 * BlackOnly false, Placement 3, Lock false and InSheet true. Rotate is parsed as a float and
	 * cast, so 90.5 becomes 90.
	 */
	protected void readParamsFromXMLElement(Element markElement) {
		size = XMLUtil.parseFloatValueArray(markElement, "Size");
		rotate = (int) XMLUtil.parseFloatValue(markElement, "Rotate", 0);
		enable = XMLUtil.parseBooleanValue(markElement, "Enable", true);
		offset = XMLUtil.parseFloatValueArray(markElement, "Offset");
		blackOnly = XMLUtil.parseBooleanValue(markElement, "BlackOnly", false);
		placement = XMLUtil.parseIntValue(markElement, "Placement", 3);
		lock = XMLUtil.parseBooleanValue(markElement, "Lock", false);
		inSheet = XMLUtil.parseBooleanValue(markElement, "InSheet", true);
	}

	public Element createXMLElement(Document doc) {
		// The tag is the runtime subclass's simple name, which readMarkFromXMLElement resolves
		// back to the same class.
		String markClassName = getClass().getSimpleName();
		Element ele = doc.createElement(markClassName);

		XMLUtil.setAttribute(ele, "Size", size);
		XMLUtil.setAttribute(ele, "Rotate", rotate);
		XMLUtil.setAttribute(ele, "Enable", enable);
		XMLUtil.setAttribute(ele, "Offset", offset);
		XMLUtil.setAttribute(ele, "BlackOnly", blackOnly);
		XMLUtil.setAttribute(ele, "Placement", placement);
		XMLUtil.setAttribute(ele, "Lock", lock);
		XMLUtil.setAttribute(ele, "InSheet", inSheet);

		return ele;
	}

	/**
	 * Needs a public static readFromXMLElement(Element, SheetItem) on the named class. It returns
	 * null after printing if the class or method is missing, not accessible, or the method throws.
	 */
	public static Mark readMarkFromXMLElement(Element markElement,
			SheetItem parent) {
		String markName = markElement.getNodeName();
		String markClassName = Mark.class.getPackage().getName() + "."
				+ markName;
		try {
			Class markClass = Class.forName(markClassName);
			Method readMethod = markClass.getMethod("readFromXMLElement",
					new Class[] { Element.class, SheetItem.class });
			return (Mark) readMethod.invoke(null,
					new Object[] { markElement, parent });
		} catch (ClassNotFoundException e) {
			System.out.println(markName + " Class not found.");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		com.galvovex.elecroc.impostpl.template.elements.marks.Mark mark = (com.galvovex.elecroc.impostpl.template.elements.marks.Mark) sheetElement;
		// Only the four right angles map to a Rotation; any other stored angle throws
		// IllegalStateException.
		if (rotate == 0) {
			mark.setRotation(Rotation.R0);
		} else if (rotate == 90) {
			mark.setRotation(Rotation.R90);
		} else if (rotate == 180) {
			mark.setRotation(Rotation.R180);
		} else if (rotate == 270) {
			mark.setRotation(Rotation.R270);
		} else {
			throw new IllegalStateException();
		}
		mark.setEnabled(enable);
		mark.setXOffset(offset[0]);
		mark.setYOffset(offset[1]);
		// Placement 0 or any value outside 1 to 3 throws here.
		if (placement == 3) {
			mark.setVisibleSide(Side.FRONT_AND_BACK);
		} else if (placement == 1) {
			mark.setVisibleSide(Side.FRONT);
		} else if (placement == 2) {
			mark.setVisibleSide(Side.BACK);
		} else {
			throw new IllegalStateException();
		}
		mark.setLockState(lock ? LockState.LOCKED : LockState.NOT_LOCKED);
	}

}
