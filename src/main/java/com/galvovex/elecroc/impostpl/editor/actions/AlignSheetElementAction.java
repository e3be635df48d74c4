/*
 * Aligns the selected root sheet elements to the primary selection on the active surface side, in
 * one direction chosen by an AlignMode. updateState enables the action only when at least two root
 * elements are selected and every one other than the primary can be moved. actionPerformed reads
 * the primary's location once and applies it to the others inside one undoable operation, then
 * fires a change event and repaints. The static factory builds one action per mode and groups them
 * into a popup menu action.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class AlignSheetElementAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 6578244061151615494L;

	private AlignMode alignMode;

	public AlignSheetElementAction(AlignMode alignMode) {
		super(alignMode.getName(), alignMode.getIcon());
		putValue(Action.SHORT_DESCRIPTION, alignMode.getDescription());
		putValue(Action.ACTION_COMMAND_KEY, alignMode.getCommandKey());
		this.alignMode = alignMode;

		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();

		// Selection, element and undo/redo changes can each change how many elements are selected
		// or whether they are locked, so each of them re-runs the check.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE || eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			// 是否选择
			SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				setEnabled(false);
				return;
			} else {
				// 至少选择两个对象
				List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
				if (selectedElements.isEmpty() || selectedElements.size() < 2) {
					setEnabled(false);
					return;
				}

				// 除基准对象外，其余对象须不是背景、未锁定且可移动
				SheetElement primaryElement = selectionModel.getPrimarySelection();
				// The primary is skipped because it is the reference and is never moved. A single
				// background, locked or immovable element among the others disables the whole
				// action.
				for (SheetElement element : selectedElements) {
					if (primaryElement == element) {
						continue;
					}
					if (!(element instanceof BackgroundSheetElement) && !element.getLockState().isLocked() && element.isMovable()) {
						continue;
					}
					setEnabled(false);
					return;
				}

				setEnabled(true);
			}
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		SelectionModel selectionModel = workspace.getSelectionModel();
		// 找出基准对象
		SheetElement primaryElement = selectionModel.getPrimarySelection();

		// 对齐
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
		EditorSetting editorSetting = workspace.getEditorSetting();
		boolean isTrimToTrim = editorSetting.getBoolean(RSKey.TRIM_TO_TRIM);
		// Read before any element moves, so every other element gets the same target. Trim-to-trim
		// decides whether pages use their bleed view.
		float primaryLocation = alignMode.getAlignLocation(side, primaryElement, isTrimToTrim);
		// The undo operation is opened over the whole selection before any moves, so one undo
		// covers every element moved in the loop.
		workspace.getUndoManager().beginUndoableOperation(selectedElements);

		for (SheetElement sheetElement : selectedElements) {
			if (primaryElement == sheetElement) {
				continue;
			}
			alignMode.setAlignLocation(side, sheetElement, primaryLocation, isTrimToTrim);
		}
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ALIGNMENT_TIP + alignMode.getName());

		// Fired after the undo operation is finished, so listeners see the final positions.
		workspace.getGangingModel().fireStateChanged(new SheetElementChangeEvent(workspace.getGangingModel(), selectedElements));

		workspace.repaintBothSides();
	}

	public static PopupMenuAction createAlignSheetElementActionGroup() {
		// Builds the three Y modes (Top, Hor_Center, Bottom) first, then the three X modes (Left,
		// Ver_Center, Right).
		PopupMenuAction actGroup = new PopupMenuAction(new AlignSheetElementAction(AlignMode.Top),
				new AlignSheetElementAction(AlignMode.Hor_Center), new AlignSheetElementAction(AlignMode.Bottom),
				new AlignSheetElementAction(AlignMode.Left), new AlignSheetElementAction(AlignMode.Ver_Center),
				new AlignSheetElementAction(AlignMode.Right));
		actGroup.setName(R.COMMAND_ALIGNMENT);
		return actGroup;
	}
}
