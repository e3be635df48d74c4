/*
 * Defines a workspace-level guide line element saved under its own tag, which fixes its anchor
 * points by orientation instead of using the given reference point, and holds a set of element
 * anchor lines bound to it. The argument constructors and setLocalOrientation call
 * updateAnchorPoints after the superclass work; the no-argument constructor does not.
 * WorkspaceGuideLine reads and trims the bound set to move bound elements along with the guide.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 作为线(水平或垂直线),它不能有孩子节点
 */
public class WorkspaceGuideLinePair extends SheetElementAnchorLinePair {

	public static final String TAG_NAME = "WorkspaceGuideLine";

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public WorkspaceGuideLinePair() {
		super();
	}

	public WorkspaceGuideLinePair(SheetElement parentElement, ReferencePoint refPoint, Orientation localOrientation,
			Value offset) {
		super(parentElement, refPoint, localOrientation, offset);
		// The superclass constructor already set both anchors to refPoint and rejected corners;
		// this call overwrites those anchors.
		updateAnchorPoints();
	}

	public WorkspaceGuideLinePair(Side visibleSide, SheetElement parentElement, ReferencePoint refPoint,
			Orientation localOrientation, Value offset) {
		super(visibleSide, parentElement, refPoint, localOrientation, offset);
		updateAnchorPoints();
	}

	@Override
	public void setLocalOrientation(Orientation localOrientation) {
		super.setLocalOrientation(localOrientation);
		updateAnchorPoints();
	}

	/**
	 * 按照元素方向更新锚点。
	 */
	private void updateAnchorPoints() {
		// Horizontal uses BOTTOM_CENTER for both anchors and vertical uses CENTER_LEFT, whatever
		// refPoint was passed.
		if (getLocalOrientation() == Orientation.HORIZONTAL) {
			setElementAnchorPoint(ReferencePoint.BOTTOM_CENTER);
			setParentAnchorPoint(ReferencePoint.BOTTOM_CENTER);
		} else {
			setElementAnchorPoint(ReferencePoint.CENTER_LEFT);
			setParentAnchorPoint(ReferencePoint.CENTER_LEFT);
		}
	}

	@Override
	public ElementView createElementView(Side side) {
		return new WorkspaceGuideLine(this, side);
	}

	@Override
	public WorkspaceGuideLine getElementView(Side side) {
		return (WorkspaceGuideLine) super.getElementView(side);
	}

	/**
	 * 与参考线绑定的元素锚线集合。当设置参考线位置时,同时设置相应绑定的元素的位置
	 */
	private Set<SheetElementAnchorLinePair> bindedAnchorLines = new HashSet<SheetElementAnchorLinePair>();

	public void bindElementAnchorLine(SheetElementAnchorLinePair anchorLine) {
		// Held in a HashSet, so binding the same anchor line twice keeps a single entry.
		bindedAnchorLines.add(anchorLine);
	}

	public void bindElementAnchorLines(List<SheetElementAnchorLinePair> anchorLines) {
		bindedAnchorLines.addAll(anchorLines);
	}

	public void disBindElementAnchorLine(SheetElementAnchorLinePair anchorLine) {
		bindedAnchorLines.remove(anchorLine);
	}

	public void disBindElementAnchorLines(List<SheetElementAnchorLinePair> anchorLines) {
		bindedAnchorLines.removeAll(anchorLines);
	}

	public Collection<SheetElementAnchorLinePair> getBindedAnchorLines() {
		// Returns a new set, so callers can iterate while the binding set changes, as
		// WorkspaceGuideLine does when unbinding.
		return new HashSet<SheetElementAnchorLinePair>(bindedAnchorLines);
	}

	public Collection<SheetElement> getBindedElements() {
		List<SheetElement> bindedElements = new ArrayList<SheetElement>();
		// Adds one entry per bound line, so a parent bound through two lines appears twice; the
		// list is not deduplicated.
		for (SheetElementAnchorLinePair linePair : bindedAnchorLines) {
			bindedElements.add(linePair.getParent());
		}
		return bindedElements;
	}

	public boolean hasBindedElement() {
		return bindedAnchorLines.size() > 0;
	}

}
