/*
 * Asks the user for a horizontal and a vertical distance in a dialog and shifts the selected
 * elements by them. The distances are converted to points and applied as one undoable step, after
 * which a SheetElementChangeEvent is fired and both sides are repainted. updateState enables the
 * action only when canMmove accepts the selected root elements. getCanMoveSheetElements chooses
 * what actually moves, putting a movable Impose parent in place of a child that cannot move
 * itself. Both static methods apply the same parent rule, so change them together.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.MoveSheetElementDialog;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;

/**
 * 移动动作
 */
public class MoveSheetElementAction extends AbstractUpdateAction {
	/**
	 * Created on the first actionPerformed and reused afterwards, so its owner stays the window
	 * found for that first event.
	 */
	private MoveSheetElementDialog dialog = null;

	public MoveSheetElementAction() {
		super();
		putValue(Action.NAME, R.COMMAND_MOVE);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/move.png"));
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_OBJECT_MOVE);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.move_sheetelement");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (dialog == null) {
			Window win = UIUtil.windowForEvent(e);
			// The dialog constructors take either a Dialog or a Frame owner, so the event's window
			// is cast to whichever type it is.
			if (win instanceof Dialog) {
				dialog = new MoveSheetElementDialog((Dialog) win, true);
			} else {
				dialog = new MoveSheetElementDialog((Frame) win, true);
			}
		}
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		// Read right after setVisible, which relies on the dialog blocking until it is closed.
		boolean okPressed = dialog.isOkPressed();
		if (okPressed) {
			UnitValue horOffset = dialog.getHorizontalOffset();
			UnitValue verOffset = dialog.getVerticalOffset();
			// An offset left null counts as 0. With only a horizontal value entered, elements move
			// sideways and keep their Y offset.
			float horOffsetPT = horOffset == null ? 0 : horOffset.toPtValue();
			float verOffsetPT = verOffset == null ? 0 : verOffset.toPtValue();
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			List<SheetElement> moveAbleEles = getCanMoveSheetElements(selectionModel);
			// The snapshot of exactly the elements about to move is taken before any offset
			// changes, so undo restores their old positions under the COMMAND_ELEMENTS_MOVE label.
			workspace.getUndoManager().beginUndoableOperation(moveAbleEles);
			for (SheetElement element : moveAbleEles) {
				element.setXOffset(element.getXOffset() + horOffsetPT);
				element.setYOffset(element.getYOffset() + verOffsetPT);
			}
			workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ELEMENTS_MOVE);
			workspace.getGangingModel().fireStateChanged(new SheetElementChangeEvent(workspace.getGangingModel(), moveAbleEles));
			workspace.repaintBothSides();
		}
	}

	@ImplementsInterface public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Other event types leave the current enabled state unchanged.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE || eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			boolean b = canMmove(selectionModel);
			setEnabled(b);
		}
	}

	/**
	 * 判断当前选中的根元素是否都可以移动：不能包含背景元素，不可移动的元素须有可移动的拼版父元素。
	 */
	public static final boolean canMmove(SelectionModel selectionModel) {
		// Starts true and stays true only if every root element passes. An empty selection or an
		// empty root list gives false, and the loop stops at the first failing element. Example: a
		// non-movable child whose parent is a movable Impose passes.
		boolean canMmove = true;
		if (!selectionModel.isSelectionEmpty()) {
			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			if (!selectedElements.isEmpty()) {
				for (SheetElement element : selectedElements) {
					if (element instanceof BackgroundSheetElement) {
						canMmove = false;
						break;
					}
					if (!element.isMovable()) {
						SheetElement parent = element.getParent();
						if (parent == null || !(parent instanceof Impose) || !parent.isMovable()) {
							canMmove = false;
							break;
						}
					}
				}
			} else {
				canMmove = false;
			}
		} else {
			canMmove = false;
		}
		return canMmove;
	}

	/**
	 * Movable roots are taken as they are. A non-movable root contributes its Impose parent if
	 * that parent is movable, and the contains check adds the parent once, so two locked children
	 * of one Impose yield a single entry. Roots that meet neither case are left out silently.
	 */
	public static final List<SheetElement> getCanMoveSheetElements(SelectionModel selectionModel) {
		List<SheetElement> moveAbleEles = new LinkedList<SheetElement>();
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
		for (SheetElement element : selectedElements) {
			if (element.isMovable()) {
				moveAbleEles.add(element);
				continue;
			} else {
				SheetElement parent = element.getParent();
				if (parent != null && parent instanceof Impose && parent.isMovable() && !moveAbleEles.contains(parent)) {
					moveAbleEles.add(parent);
				}
			}
		}
		return moveAbleEles;
	}
}
