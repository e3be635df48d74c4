/*
 * Keeps the guide lines of a workspace as front/back pairs and uses them with sheet elements and a
 * computed grid to snap dragged anchor lines. tryAttachAnchorLineToGuideLine feeds one
 * AttachVisitor from three sources in turn: user guide lines, the virtual guide lines of sheet
 * elements, and grid lines from GridLineIterator. For each orientation the visitor keeps the
 * nearest match, and getAttachResult drops any match farther than a zoom-scaled threshold. The
 * pair list is the only state. It is written to and read from XML, deep-copied through CopyHelper,
 * and captured or restored by GuideLineSnapshot.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.mode.GuideLineAttachResult;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 管理所有导航线
 *
 */
public class GuideLineManager implements Copyable, XMLSerializable, Snapshotable {

	/**
	 * Returned by getDefaultElementTagName as this manager's XML element name.
	 */
	public static final String TAG_NAME = "GuideLineManager";
	
	/** 自动吸附导航线的距离阈值（按缩放比例换算） */
	private static final float THRESHOLD = 10.0f;
	
	/**
	 * Stays null until setElementID is called; nothing else in this class assigns it.
	 */
	private UUID id;

	/** 引导线列表 */
	private List<WorkspaceGuideLinePair> guidelineList = null;
	
	/**
	 * Starts with an empty, mutable list so add and remove work before any load.
	 */
	public GuideLineManager() {
		guidelineList = new ArrayList<WorkspaceGuideLinePair>();
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	/**
	 * Replaces the whole list with the pairs the helper reads from the "GuideLines" child, the
	 * same name saveToElement writes under.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		guidelineList = helper.loadLinkedListFromChildElement(element, "GuideLines");
	}

	public void saveToElement(Element element, SaveHelper helper) {
		element.appendChild(helper.createListElement(guidelineList, "GuideLines"));
	}

	/**
	 * Object.clone copies fields, so the clone shares guidelineList until copyTo gives it its own
	 * copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The target must be a GuideLineManager; any other type fails the cast with
	 * ClassCastException.
	 */
	public void copyTo(Object obj, CopyHelper helper) {
		GuideLineManager copied = (GuideLineManager) obj;
		copied.guidelineList = (List<WorkspaceGuideLinePair>) helper.copy(guidelineList);
	}

	/**
	 * The list is an ArrayList, so adding the same pair twice stores it twice.
	 */
	public void addGuildLine(WorkspaceGuideLinePair guideLine) {
		guidelineList.add(guideLine);
	}

	/**
	 * Removes only the first equal pair and does nothing if the pair is absent.
	 */
	public void removeGuildLine(WorkspaceGuideLinePair guideLine) {
		guidelineList.remove(guideLine);
	}

	public void removeAll() {
		guidelineList.clear();
	}
	
	public int getGuildLineCount() {
		return guidelineList.size();
	}

	/**
	 * 访问所有的导航线
	 * @param side 指定的图面
	 * @param visitor 访问所需使用到的visitor
	 */
	public void visitGuideLines(Side side, AnchorLineVisitor visitor) {
		// For each pair the front view is visited before the back view. FRONT_AND_BACK visits
		// both, and a view that is not visible is skipped.
		for (WorkspaceGuideLinePair line : guidelineList) {
			if (side == Side.FRONT || side == Side.FRONT_AND_BACK) { // 正面可见
				WorkspaceGuideLine guideline = line.getElementView(Side.FRONT);
				if (guideline.isVisible()) { // 可见
					visitor.visit(guideline);
				}
			}
			if (side == Side.BACK || side == Side.FRONT_AND_BACK) { // 反面可见
				WorkspaceGuideLine guideline = line.getElementView(Side.BACK);
				if (guideline.isVisible()) {
					visitor.visit(guideline);
				}
			}
		}
	}

	/**
	 * 访问所有的网格线
	 * @param side
	 * @param plateBounds
	 * @param origin
	 * @param gridInterval
	 * @param visitor
	 */
	public void visitGridLines(Side side, Rectangle2D plateBounds, Point2D origin, float gridInterval,	AnchorLineVisitor visitor) {
		Iterator<AnchorLine> iter = gridLines(side, plateBounds, origin, gridInterval);
		while (iter.hasNext()) {
			visitor.visit(iter.next());
		}
	}

	/**
	 * Visits only elements outside excludeElementSet whose kind passes the snap settings and which
	 * are visible on the requested side. Each such element reports its own virtual guide lines to
	 * the visitor.
	 */
	public void visitVirtualGuideLines(Side side, SheetElement rootElement, final AttachVisitor visitor, 
			final EditorSetting editorSetting, final Set<SheetElement> excludeElementSet) {

		final boolean snapToAll = editorSetting.isSnapToAllElement();
		final boolean snapToMark = editorSetting.isSnapToMark();
		final boolean snapToPageAndOthers = editorSetting.isSnapToPageAndOthers();
		final boolean snapToBackgroundElement = editorSetting.isSnapToBackgroundElement();
		
		// When all four snap flags are off, the element tree is not walked at all.
		if (snapToAll || snapToMark || snapToBackgroundElement || snapToPageAndOthers) {
			rootElement.visit(new SheetElementVisitor() {

				@ImplementsInterface
				public VisitControl startSheetElement(SheetElement sheetElement) {
					// Skipping self and children keeps an excluded element and its whole subtree
					// from offering lines, such as the elements being dragged.
					if (excludeElementSet.contains(sheetElement)) {
						return VisitControl.SKIP_CHILDREN_AND_SELF;
					}
					return VisitControl.CONTINUE;
				}

				@ImplementsInterface
				public boolean visitSheetElement(SheetElement element) {
					boolean accept = false;
					// With snap-to-all off, a Mark passes only with snapToMark and a background
					// element only with snapToBackgroundElement. Every other element passes only
					// with snapToPageAndOthers.
					if(snapToAll) {
						accept = true;
					} else {
						//得到元素的种类
						boolean isMark = element instanceof Mark;
						boolean isBgElement = element instanceof BackgroundSheetElement;
						//根据种类来筛选元素
						if ((snapToMark && isMark) || 
							(snapToBackgroundElement && isBgElement) ||
							(snapToPageAndOthers && (!isMark && !isBgElement))) {
							accept = true;
						}
					}	
					if (accept) {
						ElementView frontView = element.getElementView(Side.FRONT);
						ElementView backView = element.getElementView(Side.BACK);

						boolean visible = false;
						// For FRONT_AND_BACK an element counts as visible if either view is
						// visible.
						if (side == Side.FRONT_AND_BACK) {
							visible = frontView.isVisible() || backView.isVisible();
						} else if (side == Side.FRONT){
							visible = frontView.isVisible();
						} else {
							visible = backView.isVisible();
						}
						if ( visible ) {
							element.visitVirtualGuideLines(side, visitor);
						}
					}
					// Always returns true, so filtering never stops the walk early.
					return true;
				}

				@ImplementsInterface
				public void endSheetElement(SheetElement sheetElement) {
				}
			});
		}	
	}
	
	/**
	 * Grid lines are built for the front side only, so FRONT_AND_BACK does not produce each line
	 * twice.
	 */
	public Iterator<AnchorLine> gridLines(Side side, Rectangle2D plateBounds, Point2D origin, float gridInterval) {
		if (side == Side.FRONT_AND_BACK) {
			side = Side.FRONT;
		}
		return new GridLineIterator(side, plateBounds, origin, gridInterval);
	}
	
	/**
	 * Lazily yields every horizontal grid line, then every vertical one, with no list kept in
	 * memory.
	 */
	class GridLineIterator implements Iterator<AnchorLine> {
		
		private Side side;
		private float interval;
		private Rectangle2D plateBounds;
		private Point2D.Double startPoint;
		
		private boolean horLinesFinished = false;
		private boolean verLinesFinished = false;
		
		private int horLineIndex = 0;
		private int verLineIndex = 0;
		
		public GridLineIterator(Side side, Rectangle2D plateBounds, Point2D origin,
				float interval) {
			this.side = side;
			this.interval = interval;
			this.plateBounds = plateBounds;
			// Reduces the origin to its offset within one interval. For example, origin y 25 with
			// interval 10 gives a first horizontal line at 5. Java % keeps the sign, so -25 gives
			// -5.
			startPoint = new Point2D.Double(origin.getX() % interval , origin.getY() % interval);
		}

		@ImplementsInterface
		public boolean hasNext() {
			return !(horLinesFinished && verLinesFinished);
		}

		@ImplementsInterface
		public AnchorLine next() {
			// A line is still returned when the next one would pass the plate edge, which is what
			// ends the run. With start 5, interval 10 and height 30, lines come at 5, 15 and 25;
			// the next would be 35, over 30, so horizontals stop. At least one horizontal and one
			// vertical line are always returned.
			if (!horLinesFinished) {
				double position = startPoint.getY() + (horLineIndex++) * interval;
				double nextPosition = startPoint.getY() + (horLineIndex) * interval;
				if (nextPosition > plateBounds.getHeight()) {
					horLinesFinished = true;
				}
				return new GridGuideLine(side, Orientation.HORIZONTAL, (float) position, plateBounds.getWidth());
			} else if (!verLinesFinished) {
				double position = startPoint.getX() + (verLineIndex++) * interval;
				double nextPosition = startPoint.getX() + (verLineIndex) * interval;
				if (nextPosition > plateBounds.getWidth()) {
					verLinesFinished = true;
				}
				return new GridGuideLine(side, Orientation.VERTICAL, (float) position, plateBounds.getHeight());
			}
			// Reached only after both directions are finished, when hasNext is already false.
			throw new NoSuchElementException();
		}

		@ImplementsInterface
		public void remove() {
			throw new UnsupportedOperationException();
		}
		
	}
	
	/**
	 * A grid line has no owning shape. Its segment runs from 0 to the plate width for a horizontal
	 * line, or to the plate height for a vertical one.
	 */
	private static class GridGuideLine implements AnchorLine {
		
		private Side side;
		private Orientation orientation;
		private float position;
		private float backgroundElementSize;
		
		public GridGuideLine(Side side, Orientation orientation, float position, double backgroundElementSize) {
			this.side = side;
			this.orientation = orientation;
			this.position = position;
			this.backgroundElementSize = (float) backgroundElementSize;
		}

		@ImplementsInterface
		public Orientation getOrientation()	{
			return orientation;
		}

		@ImplementsInterface
		public Line2D getLineSection() {
			if (orientation == Orientation.HORIZONTAL) {
				return new Line2D.Float(0, position, backgroundElementSize, position);
			}
			return new Line2D.Float(position, 0, position, backgroundElementSize);
		}

		public Shape getReliedShape() {
			return null;
		}

		public float getPosition() {
			return position;
		}

		@ImplementsInterface
		public Side getSide() {
			return side;
		}
		
	}
	

	/**
	 * Returns the first visible line near p, in list order and front before back, or null if none
	 * is near.
	 */
	public WorkspaceGuideLine guidelineAtPoint(Point p, WorkSpacePane workspace) {
		
		Side side = workspace.getSide();
		for (WorkspaceGuideLinePair line : guidelineList) {
			if (side == Side.FRONT || side == Side.FRONT_AND_BACK) { // 正面可见
				WorkspaceGuideLine anchorline = line.getElementView(Side.FRONT);
				if (anchorline.isVisible() && checkGuideLine(anchorline, workspace, p)) {
					return anchorline;
				}
			}
			if (side == Side.BACK || side == Side.FRONT_AND_BACK) { // 反面可见
				WorkspaceGuideLine anchorline = line.getElementView(Side.BACK);
				if (anchorline.isVisible() && checkGuideLine(anchorline, workspace, p)) {
					return anchorline;
				}
			}
		}
		
		return null;
		
	}
	
	
	/**
	 * Maps the line's model position to screen coordinates and allows 2 pixels either way,
	 * inclusive. A horizontal line at screen y 100 matches p.y 102 but not 103.
	 */
	private boolean checkGuideLine(WorkspaceGuideLine guideline, WorkSpacePane workspace, Point p) {
		if (guideline.getOrientation() == Orientation.HORIZONTAL) {
			int guidelineY = workspace.revertTransformY(guideline.getPosition());
			if (Math.abs(p.y - guidelineY) <= 2) {
				return true;
			}
		} else {
			int guidelineX = workspace.revertTransformX(guideline.getPosition());
			if (Math.abs(p.x - guidelineX) <= 2) {
				return true;
			}
		}
		return false;
	}


	/**
	 * 吸附结果
	 *
	 */
	class AttachVisitor implements AnchorLineVisitor {

		boolean horAttach;
		boolean verAttach;
		
		AnchorLine horGuideLine = null;
		AnchorLine horAnchorLine = null;
		AnchorLine verGuideLine = null;
		AnchorLine verAnchorLine = null;
		
		float horAttachOffset = Float.MAX_VALUE;
		float verAttachOffset = Float.MAX_VALUE;
		
		List<AnchorLine> anchorLines;
		
		
		public AttachVisitor(List<AnchorLine> anchorLines, boolean horAttach,
				boolean verAttach) {
			this.anchorLines = anchorLines;
			this.horAttach = horAttach;
			this.verAttach = verAttach;
		}

		/**
		 * The pixel threshold is turned into model units: scale 2 gives 10/2 = 5, so an offset of
		 * 4 is kept and 6 is dropped. The comparison is strict. A dropped orientation is returned
		 * with null lines and offset 0. The locals shadow the fields, so the visitor's best
		 * matches stay intact and the method can be called again.
		 */
		public GuideLineAttachResult getAttachResult(float scale) {
			
			AnchorLine horGuideLine = null;
			AnchorLine horAnchorLine = null;
			AnchorLine verGuideLine = null;
			AnchorLine verAnchorLine = null;
			
			float horAttachOffset = 0;
			float verAttachOffset = 0;
			
			
			float threshold = THRESHOLD / scale;
			if (Math.abs(this.horAttachOffset) < threshold) {
				horGuideLine = this.horGuideLine;
				horAnchorLine = this.horAnchorLine;
				horAttachOffset = this.horAttachOffset;
			}
			if (Math.abs(this.verAttachOffset) < threshold) {
				verGuideLine = this.verGuideLine;
				verAnchorLine = this.verAnchorLine;
				verAttachOffset = this.verAttachOffset;
			}

			return new GuideLineAttachResult(horGuideLine, horAnchorLine,
					horAttachOffset, verGuideLine, verAnchorLine, verAttachOffset);
		}

		@ImplementsInterface
		public void visit(AnchorLine guideline) {
			Orientation guidelineOrientation = guideline.getOrientation();
			float guidelinePosition = guideline.getPosition();
			
			for (AnchorLine anchorline : anchorLines) {
				Orientation anchorlineOrientation = anchorline.getOrientation();
				if (anchorlineOrientation == guidelineOrientation) {
					//垂直方向与水平方向
					boolean hor = anchorlineOrientation == Orientation.HORIZONTAL;

					float anchorlinePosition = anchorline.getPosition();
					float offset = guidelinePosition - anchorlinePosition;
					float offsetAbs = Math.abs(offset);
					if (horAttach && hor && offsetAbs < Math.abs(horAttachOffset)) {
						horAttachOffset = offset;
						horGuideLine = guideline;
						horAnchorLine = anchorline;
					} else if (verAttach && !hor && offsetAbs < Math.abs(verAttachOffset)) {
						verAttachOffset = offset;
						verGuideLine = guideline;
						verAnchorLine = anchorline;
					}
				}
			}		
		}

	}

	/**
	 * 尝试用包围盒的anchorlines吸附到一些导航线上
	 * @param workspace
	 * @param anchorLines
	 * @param excludeElementSet
	 * @param horAttach，如果设为true，表示考虑水平方向的吸附
	 * @param verAttach，如果设为true，表示考虑垂直方向的吸附
	 */
	public GuideLineAttachResult tryAttachAnchorLineToGuideLine(
			WorkSpacePane workspace, List<AnchorLine> anchorLines,
			Set<SheetElement> excludeElementSet, boolean horAttach, boolean verAttach) {
		// One visitor gathers all three sources, so the final result is the nearest line across
		// guide lines, element lines and grid lines together.
		Side side = workspace.getSide();
		EditorSetting editorSetting = workspace.getEditorSetting();
		// Guide lines are used only when they are both shown and snapping to them is on; grid
		// lines follow the same rule.
		boolean editorGuideLine = editorSetting.getBoolean(RSKey.GUIDELINE_VISIBLE)
				&& editorSetting.isSnapToGuideLine();
		boolean gridGuideLine = editorSetting.getBoolean(RSKey.GRIDLINE_VISIBLE)
				&& editorSetting.getBoolean(EditorSetting.SNAP_TO_GRID_LINE);

		Sheet sheet = workspace.getSheet();
		AttachVisitor visitor = new AttachVisitor(anchorLines, horAttach, verAttach);

		if (editorGuideLine) {
			// The interim result after guide lines only is used to bind guide lines to element
			// anchors. Later sources can still give a closer match, so the returned result may
			// name a different line than the one bound.
			visitGuideLines(side, visitor);
			GuideLineAttachResult result = visitor.getAttachResult(workspace.getZoomScale());
			tryBindAttachResult(result);
		}
		SheetElement rootElement = sheet.getRootSheetElement();
		// Always called here; visitVirtualGuideLines checks its own snap flags.
		visitVirtualGuideLines(side, rootElement, visitor, editorSetting, excludeElementSet);

		if (gridGuideLine) {
			Rectangle2D plateBounds = workspace.getPlateBounds();
			Point2D origin = workspace.getUserAxisSetting().getOrigin();
			
			int subdivision = editorSetting.getInt(RSKey.GRIDLINE_SUBDIVISION);
			float gridInterval = editorSetting.getFloat(RSKey.GRIDLINE_INTERVAL);
			// The spacing is the main interval split by the subdivision count: interval 20 with
			// subdivision 4 gives lines every 5.
			gridInterval /= subdivision;
			
			if (side == Side.FRONT_AND_BACK) {
				side = Side.FRONT;
			}
			visitGridLines(side, plateBounds, origin, gridInterval, visitor);
		}

		return visitor.getAttachResult(workspace.getZoomScale());
	}
	
	
	/**
	 * Binds each orientation that attached within the threshold, independently of the other.
	 */
	private void tryBindAttachResult(GuideLineAttachResult result) {
		if (result.isHorAttached()) {
			AnchorLine horGuideLine = result.getHorGuideLine();
			AnchorLine horAnchorLine = result.getHorAnchorLine();

			tryBindGuideLine(horGuideLine, horAnchorLine);
		}
		if (result.isVerAttached()) {
			AnchorLine verGuideLine = result.getVerGuideLine();
			AnchorLine verAnchorLine = result.getVerAnchorLine();
			
			tryBindGuideLine(verGuideLine, verAnchorLine);
		}
	}


	/**
	 * Binds only a user guide line to an element anchor line. Grid lines and other kinds are left
	 * unbound.
	 */
	private void tryBindGuideLine(AnchorLine guideline,
			AnchorLine anchorline) {

		if (guideline != null && anchorline != null
				&& guideline instanceof WorkspaceGuideLine
				&& anchorline instanceof SheetElementAnchorLine) {
			SheetElementAnchorLine anchorlineTem = (SheetElementAnchorLine) anchorline;
			WorkspaceGuideLine guidelineTem = (WorkspaceGuideLine) guideline;

			guidelineTem.bindElementAnchorLine(anchorlineTem);
		}
	}

	/**
	 * The snapshot type is not used; every call captures the current list.
	 */
	public Snapshot createSnapshot(SnapshotType type) {
		return new GuideLineSnapshot();
	}

	/**
	 * 为导航线列表生成内存快照
	 *
	 */
	class GuideLineSnapshot extends Snapshot {

		/**
		 * Holds the snapshot's own list of the same pair objects, so it records which pairs exist
		 * and in what order, not their inner state.
		 */
		List<WorkspaceGuideLinePair> guidelineList = null;
		
		public GuideLineSnapshot() {
			guidelineList = new ArrayList<WorkspaceGuideLinePair>(GuideLineManager.this.guidelineList);
		}
		
		/**
		 * The target argument is not read; the enclosing manager is the one restored.
		 */
		@Override
		protected void restoreState(Object target) {
			// Restoring puts a copy of the snapshot's list in place, so later edits leave the
			// snapshot as it was and it can be restored again.
			GuideLineManager.this.guidelineList = new ArrayList<WorkspaceGuideLinePair>(guidelineList);
		}

	}

}
