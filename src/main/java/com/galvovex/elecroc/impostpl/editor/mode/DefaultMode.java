/*
 * Idle editing mode of a workspace: it selects elements, gives cursor feedback, nudges the
 * selection with the arrow keys and hands drags off to specialised modes. mousePressed records the
 * guideline, handle, view and point under the press in priority order. mouseDragged reads that
 * state to choose between DragGuideLineMode, ResizeMode, MoveMode and DragSelectMode, so a press
 * must precede the drag. An Alt press switches straight to DragZoomMode. Background elements are
 * selected on click rather than on press, so a drag that starts on one is treated as a drag over
 * empty space.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineDialog;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 工作空间的默认模式
 * 
 */
public class DefaultMode extends MouseInputAdapter implements
		EditMode<WorkSpacePane>, KeyListener {

	/**
	 * Set by activate and used by every handler.
	 */
	private WorkSpacePane workspace;

	/**
	 * 当前鼠标焦点的对象
	 */
	private ElementView pressedView = null;

	/**
	 * 当前鼠标焦点的手柄
	 */
	private Handle pressedHandle = null;

	/**
	 * 当前的点击点
	 */
	private Point pressedPoint = null;

	/**
	 * 当前鼠标焦点的参考线
	 */
	private WorkspaceGuideLine pressedGuideline = null;

	/**
	 * 工作空间使用右键点击弹出的弹出式菜单
	 */
	private JPopupMenu popupMenu;

	@ImplementsInterface
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;

		pressedView = null;
		pressedHandle = null;
		pressedPoint = null;

		// getLocationOnScreen throws when the component is not showing, so the cursor then falls
		// back to the default.
		if (workspace.isShowing()) {
			// Converts the screen pointer position to component coordinates. Example: pointer
			// (500,300) with the workspace at (100,50) gives (400,250).
			Point mousePos = MouseInfo.getPointerInfo().getLocation();
			Point workspacePos = workspace.getLocationOnScreen();
			mousePos.translate(-workspacePos.x, -workspacePos.y);

			updateCursor(mousePos, false);
		} else {
			updateCursor(null, false);
		}

		workspace.addKeyListener(this);
	}

	public void deactivate() {
		workspace.removeKeyListener(this);
	}

	/**
	 * Shown by mouseClicked on a right click; while null, no menu appears.
	 */
	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	@ImplementsInterface
	public void keyPressed(KeyEvent e) {
		// Pressing Alt switches to the zoom cursor at once, before any mouse movement.
		if (e.getKeyCode() == KeyEvent.VK_ALT) {
			updateCursor(null, e.isAltDown());
			return;
		}

		// Nudging ignores events already consumed by another listener and any arrow key pressed
		// with Ctrl, Alt or Shift.
		if (e.isConsumed() || e.isControlDown() || e.isAltDown()
				|| e.isShiftDown()) {
			return;
		}

		int fx = 0;
		int fy = 0;
		// Up gives +1 on y and Down -1; these signs are passed unchanged to
		// Util.getTransformedOffset.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_UP:
			fy = +1;
			break;
		case KeyEvent.VK_DOWN:
			fy = -1;
			break;
		case KeyEvent.VK_LEFT:
			fx = -1;
			break;
		case KeyEvent.VK_RIGHT:
			fx = +1;
			break;
		default:
			return;
		}

		// Example: a step size of 0.5 and the Left key give dx -0.5 and dy 0.
		float dx = workspace.getEditorSetting().getKeyboardMoveStepSize() * fx;
		float dy = workspace.getEditorSetting().getKeyboardMoveStepSize() * fy;

		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();
		SheetUndoManager undoManager = workspace.getUndoManager();
		Side side = gangingModel.getActiveSurfaceSide().getSide();

		List<SheetElement> elements = selectionModel
				.getSelectedRootSheetElementList();
		List<SheetElement> moveAbleEles = new LinkedList<SheetElement>();

		// A selected element that cannot move has its movable Impose parent moved in its place.
		// That parent is added only once even when several of its children are selected.
		for (SheetElement element : elements) {
			if (element.isMovable()) {
				moveAbleEles.add(element);
			} else {
				SheetElement parent = element.getParent();
				if (parent != null && parent instanceof Impose
						&& parent.isMovable()) {
					if (!moveAbleEles.contains(parent)) {
						moveAbleEles.add(parent);
					}
				}
			}
		}
		if (moveAbleEles.isEmpty()) {
			return;
		}

		// The undo snapshot covers exactly the elements about to change and must begin before any
		// offset is written.
		undoManager.beginUndoableOperation(moveAbleEles);
		boolean moved = false;
		for (SheetElement element : moveAbleEles) {
			// The screen-space step is mapped through the parent view's inverse transform on the
			// active side, then added to the element's own offsets.
			AffineTransform transform = element.getElementView(side)
					.getParentView().getInverseTransform();
			float r[] = Util.getTransformedOffset(side, dx, dy, transform);
			element.setXOffsetValueObject(element.getXOffsetValueObject().add(
					r[0]));
			element.setYOffsetValueObject(element.getYOffsetValueObject().add(
					r[1]));
			moved = true;
		}

		if (moved) {
			e.consume();
			undoManager.finishUndoableOperation(R.COMMAND_ELEMENTS_MOVE);
			workspace.repaintBothSides();
		} else {
			undoManager.cancelUndoableOperation();
		}
	}

	@ImplementsInterface
	public void keyReleased(KeyEvent e) {
		// With no point, the cursor becomes the default one, or the zoom cursor if Alt is still
		// held.
		if (e.getKeyCode() == KeyEvent.VK_CONTROL
				|| e.getKeyCode() == KeyEvent.VK_ALT) {
			updateCursor(null, e.isAltDown());
		}
	}

	@ImplementsInterface
	public void keyTyped(KeyEvent e) {

	}

	/**
	 * The press is resolved in priority order: Alt zoom, then guideline, then resize handle, then
	 * element view. Only left and right buttons are handled, and the right button also changes the
	 * selection.
	 */
	public void mousePressed(MouseEvent e) {

		if (!SwingUtilities.isLeftMouseButton(e)
				&& !SwingUtilities.isRightMouseButton(e)) {

			return;
		}

		// Alt-press skips focus and selection and passes both the screen point and the workspace
		// point to DragZoomMode.
		if (e.isAltDown()) {
			Point2D pointOnWorkspace = workspace.transformPoint(e.getPoint());
			DragZoomMode dragZoomMode = new DragZoomMode(e.getPoint(),
					pointOnWorkspace);
			workspace.getEditModeManager().enterMode(dragZoomMode);
			return;
		}
		// Focus is needed for the arrow-key nudging in keyPressed to receive events.
		workspace.requestFocusInWindow();

		pressedPoint = e.getPoint();
		pressedHandle = null;
		pressedView = null;

		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		pressedGuideline = guideLineManager.guidelineAtPoint(e.getPoint(),
				workspace);
		// A guideline under the press always ends processing, even when locked or hidden. Only a
		// double-click with the guideline unlocked and visible opens the editor.
		if (pressedGuideline != null) {
			boolean lockGuideLine = workspace.getEditorSetting().getBoolean(
					EditorSetting.LOCK_GUIDE_LINE);
			boolean shouwGuideLine = workspace.getEditorSetting().getBoolean(
					RSKey.GUIDELINE_VISIBLE);
			if (!lockGuideLine && shouwGuideLine) {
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

		// Non-background views are selected here on press; background ones wait for mouseClicked.
		pressedView = workspace.elementViewAtPoint(e.getPoint());

		if (pressedView == null) {
			updateSelection(e);
		} else {
			if (!(pressedView.getSheetElement() instanceof BackgroundSheetElement)) {
				updateSelection(e);
			}
		}

		workspace.repaint();
	}

	public void mouseClicked(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)
				&& !SwingUtilities.isRightMouseButton(e)) {
			return;
		}

		// pressedView still holds the view from mousePressed, so a background element is only
		// selected after a full click on it.
		if (pressedView != null
				&& pressedView.getSheetElement() instanceof BackgroundSheetElement) {
			updateSelection(e);
		}

		workspace.repaint();

		// The menu also opens for the platform popup trigger, at the click position.
		if (popupMenu != null
				&& (SwingUtilities.isRightMouseButton(e) || e
						.isPopupTrigger())) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Also makes the pressed view's side the active surface side. Without Ctrl or Shift, a click
	 * on empty space clears the selection and a click on a selected element moves it to the front.
	 * Any other element becomes the sole selection. With Ctrl or Shift, a left click toggles the
	 * element, appending newly added ones; a right click changes nothing. Example: [A,B,C] plain
	 * click on C gives [C,A,B], and a Ctrl click on B gives [A,C].
	 */
	private void updateSelection(MouseEvent e) {
		boolean itemSelected = false;
		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();

		if (pressedView != null) {
			itemSelected = selectionModel.isElementViewSelected(pressedView);
			gangingModel.setActiveSurfaceSide(new SurfaceSide(workspace
					.getSurface(), pressedView.getSide()));
		}
		if (!e.isControlDown() && !e.isShiftDown()) {
			if (pressedView == null) {
				selectionModel.clearSelection();
			} else if (itemSelected) {
				List<SheetElement> selection = selectionModel
						.getSelectedSheetElementList();
				// Removing before re-adding keeps the element from appearing twice.
				selection.remove(pressedView.getSheetElement());
				selection.add(0, pressedView.getSheetElement());
				selectionModel.setSelectedElements(selection);
			} else {
				selectionModel.setSelectedElements(pressedView
						.getSheetElement());
			}
		} else {
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (itemSelected) {
					if (pressedView != null) {
						List<SheetElement> selection = selectionModel
								.getSelectedSheetElementList();
						selection.remove(pressedView.getSheetElement());
						selectionModel.setSelectedElements(selection);
					}
				} else {
					if (pressedView != null) {
						List<SheetElement> selection = selectionModel
								.getSelectedSheetElementList();
						selection.remove(pressedView.getSheetElement());
						selection.add(pressedView.getSheetElement());
						selectionModel.setSelectedElements(selection);
					}
				}
			}
		}
	}

	/**
	 * The dialog edits only the pressed guideline pair, with its orientation fixed and a delete
	 * button shown. Both sides are repainted after showMe returns.
	 */
	private void editGuideLine() {
		WorkspaceGuideLinePair guideLine = pressedGuideline.getSheetElement();
		Window owner = SwingUtilities.windowForComponent(workspace);

		GuideLineDialog dialog;
		if (owner instanceof java.awt.Dialog) {
			dialog = new GuideLineDialog((java.awt.Dialog) owner, workspace,
					true, new WorkspaceGuideLinePair[] { guideLine });
		} else {
			dialog = new GuideLineDialog((java.awt.Frame) owner, workspace,
					true, new WorkspaceGuideLinePair[] { guideLine });
		}

		dialog.setOrientationChangable(false);
		dialog.setDeleteButtonVisible(true);
		dialog.showMe();

		workspace.repaintBothSides();
	}

	public void mouseMoved(MouseEvent e) {
		updateCursor(e.getPoint(), e.isAltDown());
	}

	/**
	 * The cursor is chosen in priority order: zoom cursor with Alt, then default with no point.
	 * Next comes a resize cursor over a visible guideline (N for horizontal, W for vertical), then
	 * the handle's cursor over a resizable handle. After that, a move cursor over a movable
	 * element, else default.
	 */
	private void updateCursor(Point p, boolean isAltDown) {
		if (isAltDown) {
			workspace.setCursor(DragZoomMode.SDRAGZOOM_CURSOR);
			return;
		} else if (p == null) {
			workspace.setCursor(Cursor.getDefaultCursor());
			return;
		}
		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		WorkspaceGuideLine guideline = guideLineManager.guidelineAtPoint(p,
				workspace);
		if (guideline != null) {
			boolean shouwGuideLine = workspace.getEditorSetting().getBoolean(
					RSKey.GUIDELINE_VISIBLE);
			if (shouwGuideLine) {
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

		if (handle != null && handle.getOwner().getSheetElement().isResizable()) {
			workspace.setCursor(handle.getResizeOperationCursor());
		} else {

			ElementView view = workspace.elementViewAtPoint(p);

			if (view != null && view.getSheetElement().isMovable()) {
				workspace.setCursor(Cursor
						.getPredefinedCursor(Cursor.MOVE_CURSOR));
			} else {
				workspace.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Only left drags start a mode; the branch depends on what mousePressed recorded.
	 */
	public void mouseDragged(MouseEvent e) {
		WorkspaceEditModeManager manager = workspace.getEditModeManager();

		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		if (pressedGuideline != null) {
			boolean lockGuideLine = workspace.getEditorSetting().getBoolean(
					EditorSetting.LOCK_GUIDE_LINE);

			if (!lockGuideLine) {
				manager.enterMode(new DragGuideLineMode(pressedGuideline));
			}

			// Cleared so that later drag events in the same gesture fall through to the remaining
			// branches.
			pressedGuideline = null;
		} else if (pressedHandle != null) {
			if (pressedHandle.getOwner().getSheetElement().isResizable()) {
				manager.enterMode(new ResizeMode(pressedHandle, pressedPoint));
			} else {
				// Clearing the non-resizable handle makes later drag events in this gesture reach
				// the view and select branches.
				pressedHandle = null;
			}
		} else if (pressedView != null
				&& !(pressedView.getSheetElement() instanceof BackgroundSheetElement)) {
			if (pressedView != null) {
				SelectionModel selectionModel = workspace.getSelectionModel();
				// Only an already selected view starts a move. A view just removed by a Ctrl click
				// stays unselected, so dragging it does nothing.
				if (selectionModel.isElementViewSelected(pressedView)) {
					manager.enterMode(new MoveMode(pressedPoint));
				}
			}
		} else {
			// Empty space or a background element starts rubber-band selection from the press
			// point.
			manager.enterMode(new DragSelectMode(pressedPoint));
		}

	}
}
