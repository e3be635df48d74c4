/*
 * Deletes the selected elements that MoveSheetElementAction reports as movable, from the menu or
 * accelerator or from a key press. updateState enables it under the same rule
 * MoveSheetElementAction.canMmove applies to moving. The deletion detaches each movable element
 * from its parent inside a structure undo operation, then drops the selected roots from the
 * selection and repaints both sides.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;

/**
 * 删除元素的action
 */
@SuppressWarnings("serial")
public class DeleteSheetElementAction extends AbstractUpdateAction
		implements
			KeyListener {

	private static final long serialVersionUID = 3811513074214895253L;

	/**
	 * 初始化action
	 */
	public DeleteSheetElementAction() {
		putValue(AbstractAction.NAME, R.COMMAND_DEL);
		putValue(AbstractAction.SMALL_ICON,
				ResourceLoader.getImageIcon("/images/ganging/delete.png"));
		putValue(AbstractAction.SHORT_DESCRIPTION, R.GANGING_OBJECT_DEL);
		putValue(ACTION_COMMAND_KEY, "impostpl.delete"); //$NON-NLS-1$

		// 安装快捷键
		UIUtil.installAccelerator(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Unlike several sibling actions, structure change events do not re-evaluate the enabled
		// state here.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			// Deletion is allowed exactly when the selection could be moved.
			boolean canMove = MoveSheetElementAction.canMmove(selectionModel);
			setEnabled(canMove);
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		deleteSelectedSheetElement();
	}

	/**
	 * 删除选择的元素
	 */
	private void deleteSelectedSheetElement() {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> selectedElements = selectionModel
				.getSelectedRootSheetElementList();
		List<SheetElement> moveAbleEles = MoveSheetElementAction
				.getCanMoveSheetElements(selectionModel);
		// With nothing selected or nothing movable, the method returns before any undo operation
		// is opened.
		if (selectedElements.isEmpty() || moveAbleEles.isEmpty()) {
			return;
		}
		workspace.getUndoManager().beginUndoableOperation(
				SnapshotType.STRUCTURE,
				selectionModel);

		// 将父元素添加到undo管理器
		Set<SheetElement> parentElements = new HashSet<SheetElement>();
		// Each distinct parent is registered with the undo manager once, before its first child is
		// removed. Example: three elements under one group register that group a single time.
		for (SheetElement sheetElement : moveAbleEles) {
			SheetElement parent = sheetElement.getParent();
			if (!parentElements.contains(parent)) {
				workspace.getUndoManager().addOperationTargets(parent);
				parentElements.add(parent);
			}
			parent.removeChildSheetElement(sheetElement);
		}
		// The full root selection is removed, including selected elements that were not in the
		// movable list.
		selectionModel.removeElements(selectedElements);

		workspace.getUndoManager().finishUndoableOperation(
				R.GANGING_ELEMENT_DEL);
		workspace.repaintBothSides();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void keyPressed(KeyEvent e) {
		// Key presses are ignored while the action is disabled. When UIUtil.isKeyPressed matches
		// the Ctrl, Shift and Alt masks, the key is also left alone.
		if (isEnabled()) {
			if (UIUtil.isKeyPressed(e, KeyEvent.CTRL_MASK,
					KeyEvent.SHIFT_MASK, KeyEvent.ALT_MASK)) {
				return;
			}
			int keyCode = e.getKeyCode();

			switch (keyCode) {
				case KeyEvent.VK_DELETE :
					// Delete removes elements only on macOS, while Backspace does so on every
					// platform; the event is consumed only when a deletion runs.
					if (UIUtil.isMacOS()) {
						// 按del删除
						deleteSelectedSheetElement();
						e.consume();
					}
					break;
				case KeyEvent.VK_BACK_SPACE :
					// 按退格键删除
					deleteSelectedSheetElement();
					e.consume();
					break;
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

}
