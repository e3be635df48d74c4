/*
 * Resizes the selected root elements along one axis to match the primary selection, with one
 * action per axis bundled into a popup group. The SameSizeOrientation passed to the constructor
 * supplies the label, icon, command key, reference size and resize step. updateState enables the
 * action only with a primary selection, at least two roots, and every root other than the primary
 * resizable. actionPerformed resizes each resizable root inside one undo operation and repaints
 * both sides.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * 使元素相同大小到操作
 */

@SuppressWarnings("serial")
public class MakeSheetElementSameSizeAction extends AbstractUpdateAction {

	/**
	 * Set once in the constructor; selects the axis for labels, the reference size and resizing.
	 */
	private SameSizeOrientation orientation;// action方向

	/**
	 * 初始化
	 * 
	 * @param orientation
	 *            方向,水平，垂直
	 */
	public MakeSheetElementSameSizeAction(SameSizeOrientation orientation) {
		super(orientation.getName(), orientation.getImageIcon());
		putValue(AbstractAction.SHORT_DESCRIPTION,
				orientation.getName() + " " + R.GANGING_SAMESIZE);
		putValue(ACTION_COMMAND_KEY, orientation.getKey());

		this.orientation = orientation;

		// 安装快捷键
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace
				.getSelectionModel();

		// The reference size is read once, before the undo operation opens and before any element
		// is resized; every resizable root then receives that same value.
		Value primarySize = orientation.getPrimarySize(workspace.getGangingModel(), selectionModel);
		List<SheetElement> selectedElements = selectionModel
				.getSelectedRootSheetElementList();
		workspace.getUndoManager().beginUndoableOperation(selectedElements);
		
		for (SheetElement element : selectedElements) {
			// Non-resizable roots are skipped; updateState allows only the primary to be one of
			// them.
			if(element.isResizable()){
				orientation.reSize(element, primarySize);
			}
			
		}

		workspace.getUndoManager().finishUndoableOperation(
				orientation.getName() + " " + R.GANGING_SAMESIZE);
		workspace.repaintBothSides();
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace
					.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				setEnabled(false);
				return;
			}

			SheetElement primary = selectionModel.getPrimarySelection();
			List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			// Example: a single selected root, or no primary selection, disables the action.
			if (primary == null || selectedElements.isEmpty()
					|| selectedElements.size() < 2) {
				setEnabled(false);
				return;
			}

			for (SheetElement sheetElement : selectedElements) {
				// The primary is exempt because it only supplies the reference size.
				if (sheetElement != primary && !sheetElement.isResizable()) {
					setEnabled(false);
					return;
				}
			}
			setEnabled(true);
		}
	}

	/**
	 * 获取相同大小的事件组
	 * @return Action
	 *      相同大小的组
	 */
	public static PopupMenuAction createSameSizeActionGroup() {
		// The horizontal action comes first, then the vertical one, and the group is named
		// R.GANGING_SAMESIZE.
		PopupMenuAction actGroup = new PopupMenuAction(
				new MakeSheetElementSameSizeAction(
						SameSizeOrientation.HORIZONTAL),
				new MakeSheetElementSameSizeAction(
						SameSizeOrientation.VERTICAL));
		actGroup.setName(R.GANGING_SAMESIZE);
		return actGroup;
	}

}
