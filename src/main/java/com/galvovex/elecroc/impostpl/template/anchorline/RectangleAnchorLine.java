/*
 * Builds an anchor line from the combined bounding box of several sheet elements as they appear on
 * one side, placed at the row or column of that box picked by a reference point. getReliedShape
 * merges the views' bounds, getLineSection turns that box into a horizontal or vertical segment
 * lengthened by ANCHOR_LINE_EXPAND at both ends, and getPosition reads the fixed coordinate back
 * from the segment. Nothing is cached, so every call recomputes from the elements' current views.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * 本地矩形锚线<br>
 */
public class RectangleAnchorLine implements AnchorLine {

	/**
	 * Elements whose views on side are merged into the relied shape; an empty list makes
	 * getReliedShape return null.
	 */
	private List<SheetElement> elements;

	/** 参考点 */
	private ReferencePoint refPoint;

	/** 方向 */
	private Orientation orientation;

	private Side side;

	public RectangleAnchorLine(List<SheetElement> elements, ReferencePoint refPoint, Orientation orientation, Side side) {
		this.elements = elements;
		this.refPoint = refPoint;
		this.orientation = orientation;
		this.side = side;
	}

	@Override
	@ImplementsInterface
	public Orientation getOrientation() {
		return orientation;
	}

	@Override
	public Rectangle2D getReliedShape() {
		// The first bounds become the accumulator and each later one is merged in, with
		// Rectangle2D.union storing the result back into rectUnion.
		Rectangle2D rectUnion = null;
		for (SheetElement element : elements) {
			Rectangle2D r = element.getElementView(side).getBounds();
			if (rectUnion == null) {
				rectUnion = r;
			} else {
				Rectangle2D.union(rectUnion, r, rectUnion);
			}
		}
		return rectUnion;
	}

	@Override
	@ImplementsInterface
	public Line2D getLineSection() {
		Rectangle2D rect = getReliedShape();
		Line2D lineSection = null;
		// For a horizontal line, y comes from refPoint's row: top uses getMaxY, bottom uses getY,
		// centre uses getCenterY, and y stays 0 when no row matches; e.g. a box spanning x 10..50
		// gives a segment from 10 - expand to 50 + expand with y1 equal to y2, as AnchorLine
		// requires.
		if (orientation == Orientation.HORIZONTAL) {
			double y = 0;
			double minX = rect.getMinX() - GangingConstants.ANCHOR_LINE_EXPAND;
			double maxX = rect.getMaxX() + GangingConstants.ANCHOR_LINE_EXPAND;
			if (refPoint.isTopRow()) {
				y = rect.getMaxY();
			} else if (refPoint.isCenterRow()) {
				y = rect.getCenterY();
			} else if (refPoint.isBottomRow()) {
				y = rect.getY();
			}
			lineSection = new Line2D.Double(minX, y, maxX, y);
		} else {
			// Vertical counterpart: x comes from refPoint's column and the segment spans the box's
			// height plus the expansion at both ends, with x1 equal to x2.
			double x = 0;
			double minY = rect.getMinY() - GangingConstants.ANCHOR_LINE_EXPAND;
			double maxY = rect.getMaxY() + GangingConstants.ANCHOR_LINE_EXPAND;
			if (refPoint.isLeftColumn()) {
				x = rect.getX();
			} else if (refPoint.isCenterColumn()) {
				x = rect.getCenterX();
			} else if (refPoint.isRightColumn()) {
				x = rect.getMaxX();
			}
			lineSection = new Line2D.Double(x, minY, x, maxY);
		}
		return lineSection;
	}

	@Override
	public float getPosition() {
		// The position is the coordinate both endpoints share, y1 for horizontal and x1 for
		// vertical, narrowed to float.
		Line2D lineSection = getLineSection();
		if (orientation == Orientation.HORIZONTAL) {
			return (float) lineSection.getY1();
		} else {
			return (float) lineSection.getX1();
		}
	}

	@Override
	@ImplementsInterface
	public Side getSide() {
		return side;
	}
}
