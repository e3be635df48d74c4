/*
 * Mouse and keyboard edit mode for a WorkSpacePane that edits page clip items and hands drags off
 * to other edit modes. activate stores the workspace and registers the key listener, and every
 * handler reads that workspace field, so activate must run before any event arrives; deactivate
 * removes the key listener. mousePressed records what lies under the pointer (a guideline, a
 * resize handle or an element view) in the pressed fields. mouseDragged reads those fields to pick
 * DragGuideLineMode, ResizeMode, MoveMode or PageClipDragSelectMode through the edit mode manager.
 * Arrow keys nudge the selected movable elements inside one undoable operation, and updateCursor
 * picks the cursor from modifiers and what is under the pointer.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.mode.DragGuideLineMode;
import com.galvovex.elecroc.impostpl.editor.mode.DragZoomMode;
import com.galvovex.elecroc.impostpl.editor.mode.MoveMode;
import com.galvovex.elecroc.impostpl.editor.mode.ResizeMode;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineDialog;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class PageClipEditMode extends MouseInputAdapter implements EditMode<WorkSpacePane>, KeyListener {

	/**
	 * When true, presses and clicks change the selection, and a Ctrl-drag on empty space starts a
	 * drag select that can add items.
	 */
	private boolean enableSplit;	//enable split mode

	/**
	 * Built once when the class loads, with its hotspot at (16,16). It is shown while Alt is held
	 * and over any area that offers neither a handle, a guideline nor a movable clip item.
	 */
	private static final Cursor PAGECLIP_CURSOR = Toolkit.getDefaultToolkit()
			.createCustomCursor(
					ResourceLoader.getImageIcon("/images/ganging/pageclip_cursor.png").getImage(),
					new Point(16, 16), "PageClip");
	
	/**
	 * whether is still in adding new clip item mode.
	 */
	private boolean addNewClipItem;

	/**
	 * Assigned only in activate; every handler dereferences it, so an event before activate throws
	 * a NullPointerException.
	 */
	private WorkSpacePane workspace;
	
	/**
	 * Press state is written by mousePressed and read by mouseDragged and updateSelection. After a
	 * press, at most one of the guideline, handle and view fields is set, because mousePressed
	 * returns as soon as one is found.
	 */
	private ElementView pressedView = null;

	private Handle pressedHandle = null;

	private Point pressedPoint = null;

	private WorkspaceGuideLine pressedGuideline = null;

	public PageClipEditMode(boolean enableSplit) {
		this.enableSplit = enableSplit;
	}

	/**
	 * Add mode makes a drag on empty space start a drag select that can add, even without Ctrl.
	 */
	public boolean isInAddMode(){
		return addNewClipItem;
	}
	
	public void setInAddMode(boolean addMode){
		this.addNewClipItem = addMode;
	}
	
	@ImplementsInterface
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		pressedView = null;
		pressedHandle = null;
		pressedPoint = null;
		// getLocationOnScreen only works on a showing component. For example, a pointer at
		// (500,300) on a workspace placed at (100,50) becomes the local point (400,250).
		if (workspace.isShowing()) {
			Point p = MouseInfo.getPointerInfo().getLocation();
			Point location = workspace.getLocationOnScreen();
			p.translate(-location.x, -location.y);
			updateCursor(p, false);
		} else {
			// With no local point, updateCursor falls back to the default cursor.
			updateCursor(null, false);
		}
		workspace.addKeyListener(this);
	}

	public void deactivate() {
		workspace.removeKeyListener(this);
	}

	@ImplementsInterface
	public void keyPressed(KeyEvent e) {
		// Pressing Alt switches to the page clip cursor at once, because isAltDown is true for the
		// Alt press itself.
		if (e.getKeyCode() == KeyEvent.VK_ALT) {
			updateCursor(null, e.isAltDown());
			return;
		} else if (e.isConsumed() || e.isControlDown() || e.isAltDown()
				|| e.isShiftDown()) {
			return;
		}

		int fx = 0, fy = 0;
		switch (e.getKeyCode()) {
			case KeyEvent.VK_UP:
				// Up maps to a positive fy. Util.getTransformedOffset then converts the step into
				// the element's offset space for the active side.
				fy = +1;
				break;
			case KeyEvent.VK_DOWN:
				fy = -1;
				break;
			case KeyEvent.VK_RIGHT:
				fx = +1;
				break;
			case KeyEvent.VK_LEFT:
				fx = -1;
				break;
			default:
				return;
		}
		// For example, a step size of 0.5 with the left arrow gives dx = -0.5 and dy = 0.
		float dx = workspace.getEditorSetting().getKeyboardMoveStepSize() * fx;
		float dy = workspace.getEditorSetting().getKeyboardMoveStepSize() * fy;

		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();
		SheetUndoManager undoManager = workspace.getUndoManager();
		Side side = gangingModel.getActiveSurfaceSide().getSide();

		List<SheetElement> elements = selectionModel
				.getSelectedRootSheetElementList();
		// Returning here, before beginUndoableOperation, keeps an empty selection from opening an
		// undo operation.
		if (elements.isEmpty()) {
			return;
		}

		// The operation is opened before any offset changes so it can record them. Each path below
		// either finishes it or cancels it.
		undoManager.beginUndoableOperation(elements);

		boolean moved = false;
		for (SheetElement element : elements) {
			if (element.isMovable()) {
				ElementView view = element.getElementView(side);
				// The parent view's inverse transform maps the on-screen step into the element's
				// own offset coordinates.
				AffineTransform transform = view.getParentView()
						.getInverseTransform();
				float[] offset = Util.getTransformedOffset(side, dx, dy,
						transform);
				element.setXOffsetValueObject(element.getXOffsetValueObject()
						.add(offset[0]));
				element.setYOffsetValueObject(element.getYOffsetValueObject()
						.add(offset[1]));
				moved = true;
			}
		}

		// The move is recorded as one undo step only when at least one element was movable;
		// otherwise the operation is cancelled, leaving no empty undo entry.
		if (moved) {
			e.consume();

			undoManager.finishUndoableOperation(R.COMMAND_CROP_MOVE);
			workspace.repaint();
		} else {
			undoManager.cancelUndoableOperation();
		}
	}

	@ImplementsInterface
	public void keyReleased(KeyEvent e) {
		// Releasing Ctrl or Alt refreshes the cursor, so the page clip cursor is dropped when Alt
		// is released.
		if (e.getKeyCode() == KeyEvent.VK_CONTROL
				|| e.getKeyCode() == KeyEvent.VK_ALT) {
			updateCursor(null, e.isAltDown());
		}
	}

	@ImplementsInterface
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		// Alt plus a left press starts drag zoom, passing both the screen point and the workspace
		// point. It returns before focus is requested or any press state is recorded.
		if (e.isAltDown()) {
			Point2D pointOnWorkspace = workspace.transformPoint(e.getPoint());
			Point pointOnScreen = e.getPoint();
			DragZoomMode dragZoomMode = new DragZoomMode(pointOnScreen,
					pointOnWorkspace);
			workspace.getEditModeManager().enterMode(dragZoomMode);
			return; // Drag zoom.
		}

		// Focus is needed so that later arrow keys reach this mode's key listener.
		workspace.requestFocusInWindow();

		pressedPoint = e.getPoint();
		pressedHandle = null;
		pressedView = null;

		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		// A guideline takes priority over handles and element views.
		pressedGuideline = guideLineManager.guidelineAtPoint(e.getPoint(),
				workspace);
		if (pressedGuideline != null) {
			boolean lockGuideLine = workspace.getEditorSetting().getBoolean(
					EditorSetting.LOCK_GUIDE_LINE);
			if (!lockGuideLine) {
				// A double click on an unlocked guideline opens its dialog. A locked guideline
				// still swallows the press, so nothing beneath it is picked.
				if (e.getClickCount() == 2) {
					editGuideLine();
				}
			}
			return;
		}

		pressedHandle = workspace.handleAtPoint(e.getPoint());
		if (pressedHandle != null) {
			return;
		}

		pressedView = workspace.elementViewAtPoint(e.getPoint());
		
		// Only in split mode does a press change the selection.
		if(enableSplit) {
			updateSelection(e);
		}
		workspace.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		if(enableSplit){
			updateSelection(e);	
		}
	}
	
	/** Update the selection model to reflect the mouse event in the workspace. */
	private void updateSelection(MouseEvent e) {
		SelectionModel selectionModel = workspace.getSelectionModel();
		
		SheetElement element = (pressedView == null ? null : pressedView.getSheetElement());
		
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			// With Ctrl or Shift, only a page clip item is affected. For example, a selection
			// [A,B,C] with a press on B becomes [B,A,C]; a press on any other element leaves the
			// selection as it is.
			if (e.isControlDown() || e.isShiftDown()) {
				// Ctrl + Click in page clip item.
				if(pressedView != null && pressedView.getSheetElement() instanceof PageClipItem) {
					List<SheetElement> selection = selectionModel.getSelectedSheetElementList();

					// Remove and just add it, so that it will be placed in the selected list again.
					selection.remove(pressedView.getSheetElement());
					// 保证PageClipItem始终在最前，也就是selection列表中最前
					selection.add(0, pressedView.getSheetElement());

					selectionModel.setSelectedElements(selection);
				}
			} else if (pressedView != null && (element instanceof PageClipItem)) {
				// A plain press on a clip item that is already selected keeps the rest of the
				// selection so it can be moved as a group. A press on an unselected item replaces
				// the whole selection with that item.
				if (selectionModel.isElementViewSelected(pressedView)) {
					List<SheetElement> selection = selectionModel.getSelectedSheetElementList();
					selection.remove(pressedView.getSheetElement());
					// 保证PageClipItem始终在最前，也就是selection列表中最前
					selection.add(0, pressedView.getSheetElement());
					selectionModel.setSelectedElements(selection);
				} else {
					selectionModel.setSelectedElements(pressedView.getSheetElement());
				}
			} else {
				// A plain press elsewhere leaves the selection alone and skips the repaint.
				// Clearing waits for the MOUSE_CLICKED event below, so a press that turns into a
				// drag select keeps the selection.
				return;
			}
		} else if (e.getID() == MouseEvent.MOUSE_CLICKED) {
			if (!e.isControlDown() && !e.isShiftDown()) {
				if(pressedView == null 
						|| !(pressedView.getSheetElement() instanceof PageClipItem)) {
					selectionModel.clearSelection();
				}
			}
		}
		workspace.repaint();
	}
	
	private void editGuideLine() {
		WorkspaceGuideLinePair guideLine = pressedGuideline.getSheetElement();
		Window ownerWindow = SwingUtilities.windowForComponent(workspace);
		GuideLineDialog dialog;
		// The dialog needs an owner window, and the Dialog or Frame constructor is chosen to match
		// the owner's type.
		if (ownerWindow instanceof Dialog) {
			dialog = new GuideLineDialog((Dialog) ownerWindow, workspace, new WorkspaceGuideLinePair[]{guideLine});
		} else {
			dialog = new GuideLineDialog((Frame) ownerWindow, workspace, new WorkspaceGuideLinePair[]{guideLine});
		}
		dialog.setOrientationChangable(false);
		dialog.setDeleteButtonVisible(true);
		dialog.showMe();
		// Both sides are repainted because the guideline may have been edited or deleted in the
		// dialog.
		workspace.repaintBothSides();
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		updateCursor(e.getPoint(), e.isAltDown());
	}

	private void updateCursor(Point p, boolean isAltDown) {
		
		// Alt overrides every other cursor rule.
		if(isAltDown){
			workspace.setCursor(PAGECLIP_CURSOR);
			return;
		}

		if(p == null) {
			workspace.setCursor(Cursor.getDefaultCursor());
			return;
		}
		
		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		WorkspaceGuideLine guideline = guideLineManager.guidelineAtPoint(p, workspace);
		
		// Horizontal guidelines get a north-resize cursor and vertical ones a west-resize cursor.
		// A locked guideline falls through to the handle and element checks.
		if (guideline != null) {
			boolean lockGuideLine = workspace.getEditorSetting().getBoolean(
					EditorSetting.LOCK_GUIDE_LINE);
			if (!lockGuideLine) {
				if (guideline.getOrientation() == Orientation.HORIZONTAL) {
					workspace.setCursor(Cursor
							.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
				} else {
					workspace.setCursor(Cursor
							.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
				}
				return;
			}
		}

		Handle handle = workspace.handleAtPoint(p);
		// A handle counts only if its owner element is resizable; otherwise the element view under
		// the point decides the cursor.
		if (handle != null && handle.getOwner().getSheetElement().isResizable()) {
			workspace.setCursor(handle.getResizeOperationCursor());
		} else {
			ElementView view = workspace.elementViewAtPoint(p);
			SheetElement element = (view == null ? null : view.getSheetElement());
			// The move cursor is shown only over a page clip item that does not fill the whole
			// plate, matching the case in which mouseDragged can start a MoveMode.
			if (element instanceof PageClipItem && 
					!(element instanceof PageClipItem && clipItemFilledUpPage((PageClipItem)element))) {
				workspace.setCursor(Cursor
						.getPredefinedCursor(Cursor.MOVE_CURSOR));
			} else {
				workspace.setCursor(PAGECLIP_CURSOR);
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		WorkspaceEditModeManager manager = workspace.getEditModeManager();

		// The guideline is cleared after the first drag event, so the hand-off happens only once.
		if (pressedGuideline != null) {
			boolean lockGuideLine = workspace.getEditorSetting().getBoolean(
					EditorSetting.LOCK_GUIDE_LINE);
			if (!lockGuideLine) {
				manager.enterMode(new DragGuideLineMode(pressedGuideline));
			}
			pressedGuideline = null;
		} else if (pressedHandle != null) {
			if (pressedHandle.getOwner().getSheetElement().isResizable()) {
				manager.enterMode(new ResizeMode(pressedHandle, pressedPoint));
			} else {
				// Clearing the handle means the next drag event, with no pressed view set, falls
				// through to drag select.
				pressedHandle = null;
			}
		} else if (pressedView != null && !(pressedView.getSheetElement() instanceof BackgroundSheetElement) && 
				!(pressedView.getSheetElement() instanceof PageClipItem && clipItemFilledUpPage((PageClipItem)pressedView.getSheetElement()))) {
			// Enter move mode
			if (pressedView.getSheetElement().isMovable()) {
				manager.enterMode(new MoveMode(pressedPoint));
			}
		} else {
			// Enter drag select mode.
			boolean enableChooseAdd = false;
			// Adding is allowed when Ctrl is held in split mode, or whenever add mode is on.
			if((e.isControlDown() && enableSplit) || addNewClipItem) {
				enableChooseAdd = true;
			}
			manager.enterMode(new PageClipDragSelectMode(pressedPoint, enableSplit, enableChooseAdd));
		}
	}	
	
	private boolean clipItemFilledUpPage(PageClipItem pageClipItem) {
		// This compares the FRONT view's bounds with the plate bounds for exact equality, whatever
		// side is active.
		return pageClipItem.getElementView(Side.FRONT).getBounds().equals(workspace.getPlateBounds());
	}

}
