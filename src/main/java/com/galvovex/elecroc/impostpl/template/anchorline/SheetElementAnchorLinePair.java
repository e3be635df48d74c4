/*
 * Models a zero-thickness guide line attached to a parent element, saving its orientation as an
 * "Orientation" XML attribute on top of the base element data. The line is placed by using one
 * reference point as both the parent and element anchor, with a single offset routed to the Y
 * offset for horizontal lines or the X offset for vertical ones. Its length follows the parent's
 * width or height plus ANCHOR_LINE_EXPAND at each end. Each side is shown by a
 * SheetElementAnchorLine view.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.util.GangingConstants;

import org.w3c.dom.Element;

/**
 * 作为线(水平或垂直线),它不能有孩子节点
 * <p>
 * 不带可见面的构造函数会调用下面这个构造函数:
 * 
 * public SheetElementAnchorLinePair(Side visibleSide, SheetElement parentElement,
 * ReferencePoint refPoint, Orientation localOrientation, Value offset)
 * 
 * 所以这个构造函数内可以处理构造函数共同需要处理的事项
 * 
 */
public class SheetElementAnchorLinePair extends SheetElement {

	/**
	 * Orientation in the element's own frame; views swap it under rotation. It stays null after
	 * the no-argument constructor until loadFromElement sets it.
	 */
	protected Orientation localOrientation;

	public SheetElementAnchorLinePair() {
		super();
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// The attribute must hold exactly a constant name, HORIZONTAL or VERTICAL, or valueOf
		// throws IllegalArgumentException.
		this.localOrientation = Orientation.valueOf(element.getAttribute("Orientation"));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		// Written with name() so that valueOf in loadFromElement reads it back; localOrientation
		// must be non-null here.
		element.setAttribute("Orientation", localOrientation.name());
	}

	public SheetElementAnchorLinePair(SheetElement parentElement, ReferencePoint refPoint, Orientation localOrientation,
			Value offset) {
		// Delegates with the visible side defaulted to FRONT_AND_BACK, so all shared setup lives
		// in the five-argument constructor.
		this(Side.FRONT_AND_BACK, parentElement, refPoint, localOrientation, offset);
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_GUIDE;
	}

	public static final String TAG_NAME = "EditorGuideLine";

	/**
	 * @param visibleSide
	 * @param parentElement
	 * @param refPoint
	 *            {@code refPoint} must not be
	 *            {@link ReferencePoint#TOP_LEFT}/{@link ReferencePoint#TOP_RIGHT}
	 *            /{@link ReferencePoint#BOTTOM_LEFT}
	 *            /{@link ReferencePoint#BOTTOM_RIGHT}; it is used as both the
	 *            parent anchor point and the element anchor point.
	 * @param localOrientation
	 * @param offset
	 */
	public SheetElementAnchorLinePair(Side visibleSide, SheetElement parentElement, ReferencePoint refPoint,
			Orientation localOrientation, Value offset) {
		// Only edge-middle and centre points pass; any of the four corners throws
		// IllegalArgumentException before any state is set.
		if (refPoint == ReferencePoint.BOTTOM_LEFT || refPoint == ReferencePoint.BOTTOM_RIGHT
				|| refPoint == ReferencePoint.TOP_LEFT || refPoint == ReferencePoint.TOP_RIGHT) {
			throw new IllegalArgumentException();
		}
		this.setVisibleSide(visibleSide);
		setParent(parentElement);

		this.setParentAnchorPoint(refPoint);
		this.setElementAnchorPoint(refPoint);
		// localOrientation has to be assigned before setOffset, which picks the offset axis from
		// it.
		this.localOrientation = localOrientation;
		setOffset(offset);
	}

	public void setLocalOrientation(Orientation localOrientation) {
		// Swapping the X and Y offset objects keeps the offset working across the line: a
		// horizontal line with Y offset 5 becomes a vertical line with X offset 5 and Y offset 0.
		// Setting the same orientation again changes nothing.
		if (this.localOrientation != localOrientation) {
			this.localOrientation = localOrientation;
			Value xOffset = getXOffsetValueObject();
			Value yOffset = getYOffsetValueObject();
			setXOffsetValueObject(yOffset);
			setYOffsetValueObject(xOffset);
		}
	}

	public void setOffset(Value offset) {
		// A horizontal line only moves up or down, so its X offset is fixed at zero; a vertical
		// line gets the reverse.
		if (localOrientation == Orientation.HORIZONTAL) {
			setXOffsetValueObject(FixedValue.createZero());
			setYOffsetValueObject(offset);
		} else {
			setXOffsetValueObject(offset);
			setYOffsetValueObject(FixedValue.createZero());
		}
	}

	@Override
	public SheetElementAnchorLine getElementView(Side side) {
		return (SheetElementAnchorLine) super.getElementView(side);
	}

	public Orientation getLocalOrientation() {
		return localOrientation;
	}

	@Override
	public float getLocalHeight() {
		// A horizontal line has height 0 and width equal to the parent's width plus twice the
		// expansion, e.g. 100 plus 2 * ANCHOR_LINE_EXPAND; a vertical line mirrors this with
		// heights. Both rely on a parent being set.
		if (localOrientation == Orientation.HORIZONTAL) {
			return 0;
		} else {
			return getParent().getLocalHeight() + GangingConstants.ANCHOR_LINE_EXPAND * 2.0f;
		}
	}

	@Override
	public float getLocalWidth() {
		if (localOrientation == Orientation.HORIZONTAL) {
			return getParent().getLocalWidth() + GangingConstants.ANCHOR_LINE_EXPAND * 2.0f;
		} else {
			return 0;
		}
	}

	@Override
	public ElementView createElementView(Side side) {
		return new SheetElementAnchorLine(this, side);
	}
}
