/*
 * Acts as a guide line view with no relied shape that can drag a set of bound element anchor lines
 * along with it. setPosition(position, followMe) records the current position, then moves this
 * line's Y when horizontal or X when vertical. When followMe is true, each bound line's movable
 * parent is shifted by the gap between the new position and that line's current position, and
 * bound lines that no longer sit at the old position are dropped. The binding set lives in
 * WorkspaceGuideLinePair, and this view delegates to it.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WorkspaceGuideLine extends SheetElementAnchorLine {

	public WorkspaceGuideLine(WorkspaceGuideLinePair element, Side side) {
		super(element, side);
	}

	@Override
	public Shape getReliedShape() {
		// Always null, overriding the parent-bounds lookup in SheetElementAnchorLine.
		return null;
	}

	@Override
	public WorkspaceGuideLinePair getSheetElement() {
		return (WorkspaceGuideLinePair) super.getSheetElement();
	}

	public void bindElementAnchorLine(SheetElementAnchorLine guideLine) {
		getSheetElement().bindElementAnchorLine(guideLine.getSheetElement());
	}

	private void disBindElementAnchorLines(List<SheetElementAnchorLinePair> anchorLines) {
		// Skips the call entirely for an empty list.
		if (anchorLines.size() > 0) {
			getSheetElement().disBindElementAnchorLines(anchorLines);
		}
	}

	private Collection<SheetElementAnchorLinePair> getBindedAnchorLines() {
		return getSheetElement().getBindedAnchorLines();
	}

	private boolean hasBindedElement() {
		return getSheetElement().hasBindedElement();
	}

	public void setPosition(float position, boolean followMe) {
		// The old position is read before moving, so that bound lines can be compared with where
		// the guide was.
		setPosition(getPosition(), position, followMe);
	}

	private void setPosition(float oldPos, float newPos, boolean followMe) {
		setPosition(newPos);
		if (followMe) {
			setBindedElementsPosition(oldPos, newPos);
		}
	}

	private void setPosition(float position) {
		if (getOrientation() == Orientation.HORIZONTAL) {
			setY(position);
		} else {
			setX(position);
		}
	}

	/**
	 * Tolerance, in position units, for deciding that a bound line still lies on the guide.
	 */
	private static final float THRESHOLD = 0.01f;

	private void setBindedElementsPosition(float oldPos, float newPos) {
		if (hasBindedElement()) {
			// Works on the copy from getBindedAnchorLines and removes the stale entries in one
			// call after the loop.
			Collection<SheetElementAnchorLinePair> bindedAnchorLines = getBindedAnchorLines();
			List<SheetElementAnchorLinePair> needRemoves = new ArrayList<SheetElementAnchorLinePair>(
					bindedAnchorLines.size());
			if (getOrientation() == Orientation.HORIZONTAL) {
				for (SheetElementAnchorLinePair linePair : bindedAnchorLines) {
					SheetElement parent = linePair.getParent();
					// Example: old 10, new 25, a bound line at 10.005 is within 0.01, so its
					// parent moves by 14.995 and the line ends at 25; a bound line at 12 is
					// unbound instead. A bound line whose parent is not movable stays bound and
					// unmoved.
					float curPos = linePair.getElementView(side).getPosition();
					// 出现误差过大的 , 待移除
					if (Math.abs(curPos - oldPos) > THRESHOLD) {
						needRemoves.add(linePair);
					} else {
						if (parent.isMovable()) {
							ElementView view = parent.getElementView(side);
							view.setY(view.getY() + (newPos - curPos));
						}
					}
				}
			} else {
				// Same as the horizontal branch, but the parent's X coordinate is shifted.
				for (SheetElementAnchorLinePair linePair : bindedAnchorLines) {
					SheetElement parent = linePair.getParent();
					float curPos = linePair.getElementView(side).getPosition();
					if (Math.abs(curPos - oldPos) > THRESHOLD) {
						needRemoves.add(linePair);
					} else {
						if (parent.isMovable()) {
							ElementView view = parent.getElementView(side);
							view.setX(view.getX() + (newPos - curPos));
						}
					}
				}
			}
			disBindElementAnchorLines(needRemoves);
		}
	}

}
