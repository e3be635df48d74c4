/*
 * Serves as the per-side view of a SheetElementAnchorLinePair and acts as an anchor line whose
 * geometry comes from the view's own bounds. The pair's local orientation is swapped when the
 * view's rotation relative to the root is not horizontal, and getLineSection and getPosition both
 * follow that effective orientation. The relied shape is the parent view's bounds, and drawing
 * happens only when the guideline-visible rendering setting is on.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * 若元素视图表示锚线,则该元素表示一条垂直线或者水平线,并且作为父元素为[SheetElement]的子元素。
 */
public class SheetElementAnchorLine extends ElementView implements AnchorLine {

	public SheetElementAnchorLine(SheetElementAnchorLinePair element, Side side) {
		super(element, side);
	}

	@Override
	public SheetElementAnchorLinePair getSheetElement() {
		return (SheetElementAnchorLinePair) super.getSheetElement();
	}

	@Override
	public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
			RenderingSetting renderingSetting) {
		// The outline is drawn at the local origin with the view's width and height; as one of the
		// pair's local dimensions is 0, the outline shows as a single line.
		if (renderingSetting.getBoolean(RSKey.GUIDELINE_VISIBLE)) {
			g2d.setColor(renderingSetting.getColor(RSKey.GUIDELINE_COLOR));
			Shape localBoundingBox = new Rectangle2D.Float(0, 0, getWidth(), getHeight());
			g2d.draw(localBoundingBox);
		}
	}

	@Override
	@ImplementsInterface
	public Orientation getOrientation() {
		Rotation r = getRotationRelativeToRoot();
		SheetElementAnchorLinePair element = getSheetElement();

		Orientation localOrientation = element.getLocalOrientation();
		// A horizontal root-relative rotation keeps the local orientation; any other rotation
		// swaps it, so a locally HORIZONTAL line is then reported VERTICAL.
		if (r.isHorizontal()) {
			return localOrientation;
		} else {
			return localOrientation == Orientation.HORIZONTAL ? Orientation.VERTICAL : Orientation.HORIZONTAL;
		}
	}

	@Override
	@ImplementsInterface
	public Line2D getLineSection() {
		// A horizontal section runs along the bounds' top edge y from min to max X, and a vertical
		// one along the left edge x from min to max Y.
		Rectangle2D bounds = getBounds();
		Line2D lineSection = null;
		if (getOrientation() == Orientation.HORIZONTAL) {
			lineSection = new Line2D.Double(bounds.getMinX(), bounds.getY(), bounds.getMaxX(), bounds.getY());
		} else {
			lineSection = new Line2D.Double(bounds.getX(), bounds.getMinY(), bounds.getX(), bounds.getMaxY());
		}
		return lineSection;
	}

	@Override
	@ImplementsInterface
	public float getPosition() {
		// Reads the view's own Y or X coordinate, chosen by the effective orientation rather than
		// the local one.
		if (getOrientation() == Orientation.HORIZONTAL) {
			return getY();
		} else {
			return getX();
		}
	}

	@Override
	public Shape getReliedShape() {
		// Returns null when the view has no parent view.
		ElementView parentView = getParentView();
		if (parentView != null) {
			return parentView.getBounds();
		}
		return null;
	}
}
