/*
 * Copies the selected root elements to the shared clipboard without changing the sheet, so no undo
 * operation is recorded. Each copy is unlocked, detached from any parent and grouped under the
 * parent of its original. The action is enabled only when something is selected and no selected
 * element is a background element or frozen.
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
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b> 复制元素 </b>
 */
public class CopySheetElementAction extends AbstractUpdateAction {

	public CopySheetElementAction() {
		putValue(NAME, R.COMMAND_COPY);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/copy.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_OBJECT_COPY);
		putValue(ACTION_COMMAND_KEY, "impostpl.copy");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> selectedSheetElements = selectionModel
				.getSelectedRootSheetElementList();
		// The map is keyed by original parent: selecting A and B under P and C under Q yields
		// {P:[A', B'], Q:[C']}.
		Map<SheetElement, List<SheetElement>> copiedElementsMap = new HashMap<SheetElement, List<SheetElement>>();
		// 克隆SheetElement
		CopyHelper ch = new CopyHelper();
		for (SheetElement sheetElement : selectedSheetElements) {
			SheetElement parent = sheetElement.getParent();
			// The copy is made first and then unlocked and given a null parent, which leaves the
			// original and its lock state untouched.
			SheetElement eleCopy = (SheetElement) ch.copy(sheetElement);
			eleCopy.setLockState(LockState.NOT_LOCKED);
			eleCopy.setParent(null);
			// The first copy for a parent creates its list; later copies for that parent are
			// appended to it.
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
		// Replaces whatever the clipboard singleton held before.
		SheetElementClipboard.getInstance().setClipboardContent(clipboardContent);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Undo/redo events are not handled here, unlike in the cut action.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE) {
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
			boolean hasSpecialElement = false;
			for (SheetElement sheetElement : selectedSheetElements) {
				if (sheetElement instanceof BackgroundSheetElement
						|| sheetElement.getLockState() == LockState.FROZEN) {
					hasSpecialElement = true;
					break;
				}
			}
			if (hasSpecialElement) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

}
