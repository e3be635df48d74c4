/*
 * Removes the selected root elements from their parents and puts copies on the shared clipboard,
 * grouped by original parent, all within one structure undo operation. The order matters: the undo
 * operation opens before any removal, each parent becomes an undo target before its child leaves
 * it, and the selection is pruned before the operation closes. The action is enabled only for a
 * non-empty selection with no background or locked element.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ClipboardContent;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.SheetElementClipboard;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <b> 剪切元素 </b>
 */
public class CutSheetElementAction extends AbstractUpdateAction {

	public CutSheetElementAction() {
		putValue(NAME, R.COMMAND_CUT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/cut.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_OBJECT_CUT);
		putValue(ACTION_COMMAND_KEY, "impostpl.cut");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> selectedSheetElements = selectionModel
				.getSelectedRootSheetElementList();

		Map<SheetElement, List<SheetElement>> copiedElementsMap = new HashMap<SheetElement, List<SheetElement>>();
		// Tracks the parents already registered with the undo manager so that each is added once;
		// cutting A and B from P registers P only on A.
		Set<SheetElement> existingParents = new HashSet<SheetElement>();
		// 克隆SheetElement
		CopyHelper ch = new CopyHelper();
		// The selection model is passed as a target of the structure snapshot, which is started
		// before any element is removed.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.STRUCTURE, selectionModel);
		for (SheetElement sheetElement : selectedSheetElements) {
			SheetElement parent = sheetElement.getParent();
			if (!existingParents.contains(parent)) {
				// 添加到undo队列中
				workspace.getUndoManager().addOperationTargets(parent);
				existingParents.add(parent);
			}

			// 删除元素
			parent.removeChildSheetElement(sheetElement);
			// The element is detached before copying, so the clipboard copy also has a null
			// parent. Unlike in the copy action, its lock state is left as it is.
			sheetElement.setParent(null);
			SheetElement eleCopy = (SheetElement) ch.copy(sheetElement);
			List<SheetElement> list = copiedElementsMap.get(parent);
			if (list == null) {
				list = new ArrayList<SheetElement>();
				list.add(eleCopy);
				copiedElementsMap.put(parent, list);
			} else {
				list.add(eleCopy);
			}
		}
		// 把复制的元素放入剪切板
		ClipboardContent clipboardContent = new ClipboardContent(workspaceContext,
				copiedElementsMap);
		SheetElementClipboard.getInstance().setClipboardContent(clipboardContent);
		// The removed elements are dropped from the selection inside the undo operation, so the
		// selection no longer holds elements that have left the tree.
		selectionModel.removeElements(selectedSheetElements);
		workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENT_CUT);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.UNDO_REDO
				|| eventType == EventType.SELECTION_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				setEnabled(false);
				return;
			}
			List<SheetElement> selectedSheetElements = selectionModel
					.getSelectedRootSheetElementList();
			boolean hasLockedElement = false;
			for (SheetElement sheetElement : selectedSheetElements) {
				// Any locked state blocks cutting, which is stricter than copying, where only
				// FROZEN elements are refused.
				if (sheetElement instanceof BackgroundSheetElement
						|| sheetElement.getLockState().isLocked()) {
					hasLockedElement = true;
					break;
				}
			}
			if (hasLockedElement) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

}
