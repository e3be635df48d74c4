/*
 * Drives one drag-select gesture in the workspace that creates or resizes a page clip box.
 * activate converts the pressed screen point into workspace coordinates, and mouseDragged redraws
 * the selection rectangle from that point to the pointer. mouseReleased trims the final rectangle
 * to the plate and applies it as clip item bounds inside one undoable operation. Each left-button
 * release clears the rectangle and exits the current edit mode, while cancel only clears the
 * rectangle.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.SwingUtilities;

public class PageClipDragSelectMode implements CancelableEditMode<WorkSpacePane> {

	/**
	 * Passed to each PageClipItem this mode creates.
	 */
	private boolean enableSplit;

	/**
	 * When true, a selection that lies inside no existing clip item adds a new item; when false,
	 * the release resizes an existing item instead.
	 */
	private boolean addNewClipItem;

	/**
	 * Screen point where the drag began; if it is null, startPoint stays unset and all drags are
	 * ignored.
	 */
	private Point pressedPoint;

	private Point2D startPoint;

	private WorkSpacePane workspace;

	public PageClipDragSelectMode(Point pressedPoint, boolean enableSplit,
			boolean addNewClipItem) {
		this.pressedPoint = pressedPoint;

		this.enableSplit = enableSplit;
		this.addNewClipItem = addNewClipItem;
	}

	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;

		if (pressedPoint != null) {
			// Converted once here, so each drag compares workspace coordinates with workspace
			// coordinates.
			startPoint = workspace.transformPoint(pressedPoint);
		}
	}

	public void deactivate() {
	}

	/**
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
		if (startPoint == null || !SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		Point2D draggingPoint = workspace.transformPoint(e.getPoint());
		Rectangle2D selRect = new Rectangle2D.Float();

		// setFrameFromDiagonal accepts the two corners in any order, so dragging up or to the left
		// still gives a positive width and height.
		selRect.setFrameFromDiagonal(startPoint, draggingPoint);
		workspace.setSelectionRect(selRect);
	}

	/**
	 * @see com.galvovex.common.edit.CancelableEditMode#cancel()
	 */
	public void cancel() {
		// Cancelling only removes the rectangle; no undo operation has been started at this point
		// and the sheet is untouched.
		workspace.setSelectionRect(null);
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {

		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		List<PageClipItem> pageClipItemList = ClipperUtil
				.getAllPageClipItems(workspace.getSheet());

		Rectangle2D selRect = workspace.getSelectionRect();

		// A press and release with no drag leaves no rectangle, so the mode exits without changing
		// the sheet.
		if (selRect == null) { // 单击鼠标
			workspace.setSelectionRect(null);
			workspace.getEditModeManager().exitCurrentMode();
			return;
		}

		Rectangle2D pageRect = workspace.getPlateBounds();

		if (!pageRect.intersects(selRect)) { // 选择框与面板没有相交
			workspace.setSelectionRect(null);
			workspace.getEditModeManager().exitCurrentMode();
			return;
		}

		// Trims the selection to the plate in place; for example, plate 0,0,100,100 and selection
		// 80,80,50,50 become 80,80,20,20.
		Rectangle2D.intersect(pageRect, selRect, selRect);

		Side side = workspace.getSide();

		// Element views are kept per side, so a workspace showing both sides uses the side of the
		// active surface.
		if (side == Side.FRONT_AND_BACK) {
			side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		}

		PageClipItem surroundingClipItem = null;

		// Picks the first existing clip item whose view fully contains the trimmed rectangle; a
		// partial overlap does not count.
		for (PageClipItem pageClipItem : pageClipItemList) {
			if (pageClipItem.getElementView(side).getBounds().contains(selRect)) {
				surroundingClipItem = pageClipItem;
				break;
			}
		}

		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		SelectionModel selectionModel = workspace.getSelectionModel();
		SheetUndoManager undoManager = workspace.getUndoManager();
		SheetElement rootElement = workspace.getSheet().getRootSheetElement();

		// A new item is added next to the existing ones under a STRUCTURE snapshot and placed
		// first in the selection, ahead of the clip items already selected.
		if (addNewClipItem && surroundingClipItem == null) {
			PageClipItem pageClipItem = new PageClipItem(enableSplit,
					guideLineManager);

			undoManager.beginUndoableOperation(SnapshotType.STRUCTURE,
					rootElement, selectionModel);

			rootElement.addChildSheetElement(pageClipItem);

			pageClipItem.getElementView(side).setBounds(selRect);

			List<PageClipItem> sel = ClipperUtil.getSelectedPageClipItems(
					workspace.getSheet(), selectionModel);
			sel.add(0, pageClipItem);
			workspace.getSelectionModel().setSelectedElements(sel);

			undoManager.finishUndoableOperation(R.COMMAND_CROP_MODIFIED);
		} else { // 调整已有裁切框
			// The target is, in this order, the containing item, the primary selection, the first
			// clip item, or a fresh item. Afterwards it is the only clip item left; for example,
			// with items A and B, no container and no primary selection, A gets the new bounds,
			// both are removed, and A alone is added back.
			undoManager.beginUndoableOperation(
					SnapshotType.PROPERTIES_AND_STRUCTRUE, rootElement,
					selectionModel);

			PageClipItem pageClipItem = surroundingClipItem;

			if (pageClipItem == null) {
				pageClipItem = (PageClipItem) workspace.getSelectionModel()
						.getPrimarySelection();
			}

			if (pageClipItem == null && !pageClipItemList.isEmpty()) {
				pageClipItem = pageClipItemList.get(0);
			}

			boolean isNew = false;

			if (pageClipItem == null) {
				pageClipItem = new PageClipItem(enableSplit, guideLineManager);
				rootElement.addChildSheetElement(pageClipItem);
				isNew = true;
			}

			undoManager.addOperationTargets(pageClipItem);

			pageClipItem.getElementView(side).setBounds(selRect);

			// pageClipItemList was read before any item was created here, so a new item is not
			// removed; this is why only an existing item is added back.
			for (PageClipItem clipItem : pageClipItemList) {
				rootElement.removeChildSheetElement(clipItem);
			}

			if (!isNew) {
				rootElement.addChildSheetElement(pageClipItem);
			}

			workspace.getSelectionModel().setSelectedElements(pageClipItem);

			undoManager.finishUndoableOperation(R.COMMAND_CROP_MODIFIED);
		}

		// Both branches end here, so each gesture makes at most one undoable edit before the mode
		// ends.
		workspace.setSelectionRect(null);
		workspace.getEditModeManager().exitCurrentMode();
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

}
