/*
 * Wraps two or more selected root elements that share one parent into a new group. updateState
 * enables the action only for such a selection when no member is a background or frozen.
 * actionPerformed registers the shared parent and the elements with one undo operation and builds
 * the group through SheetElementGroup.createGroup. It then applies the white substrate editor
 * setting and carries a member's lock onto the group. Finally it selects the new group before
 * closing the operation.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * 分组
 * 
 */
@SuppressWarnings("serial")
public class GroupAction extends AbstractUpdateAction {

	/**
	 * 初始化分组Action
	 */
	public GroupAction() {
		super(R.COMMAND_GROUP, ResourceLoader
				.getImageIcon("/images/ganging/group.png")); //$NON-NLS-1$
		putValue(AbstractAction.SHORT_DESCRIPTION, R.GANGING_OBJECT_GROUP);
		putValue(ACTION_COMMAND_KEY, "ganging.object.group"); //$NON-NLS-1$
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				this.setEnabled(false);
				return;
			}

			List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			// Example: a single selected element, or elements taken from two different groups,
			// leaves the action disabled.
			if (selectedElements.size() < 2
					|| Util.getSharedParentElement(selectedElements) == null) {
				setEnabled(false);
				return;
			}

			for (SheetElement sheetElement : selectedElements) {
				// Locked members are allowed here; only frozen members and backgrounds block
				// grouping.
				if (sheetElement instanceof BackgroundSheetElement
						|| sheetElement.getLockState() == LockState.FROZEN) {
					setEnabled(false);
					return;
				}
			}

			setEnabled(true);
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		workspace.getGangingModel();
		SelectionModel selectionModel = workspace.getSelectionModel();

		List<SheetElement> elementList = selectionModel
				.getSelectedRootSheetElementList();
		SheetElement[] elements = elementList
				.toArray(new SheetElement[elementList.size()]);
		// updateState enables grouping only when all roots share a parent, so the first element's
		// parent stands for every member.
		SheetElement parent = elements[0].getParent();

		workspace.getUndoManager()
				.beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE,
						workspace.getSelectionModel());
		// The parent and every member are registered before createGroup changes the structure.
		workspace.getUndoManager().addOperationTargets(parent);
		workspace.getUndoManager().addOperationTargets(elements);

		AbstractSheetElementGroup group = SheetElementGroup
				.createGroup(parent,
						workspace.getSheet(), elements);

		// 判断是否添加背景
		EditorSetting editorSetting = workspace.getEditorSetting();
		// The white substrate flag is read from the editor setting each time a group is created.
		boolean addWhiteSubstrate = editorSetting
				.getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);
		group.setWhiteSubstrate(addWhiteSubstrate);

		// A single locked member makes the whole group locked. Example: three members with one
		// LOCKED give a LOCKED group.
		for (SheetElement sheetElement : elements) {
			if (sheetElement.getLockState() == LockState.LOCKED) {
				group.setLockState(LockState.LOCKED);
				break;
			}
		}
		// The new group replaces the selection before the undo operation is closed.
		selectionModel.setSelectedElements(group);
		workspace.getUndoManager().finishUndoableOperation(
				R.GANGING_ELEMENT_GROUP);
	}

}
