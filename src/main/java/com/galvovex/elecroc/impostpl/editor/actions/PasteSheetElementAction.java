/*
 * Pastes the clipboard's copied elements into the active sheet and selects the copies, all as one
 * structural undoable step. Each successive paste shifts the copies further away. The copies are
 * grouped by their original parent: parents on this sheet receive their copies directly, while
 * copies whose parents belong to another sheet go under this sheet's paper. Enabled state follows
 * two sources: clipboard change notifications through stateChanged, and workspace events through
 * updateState.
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
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 粘贴动作
 */
public class PasteSheetElementAction extends AbstractUpdateAction implements ChangeListener {

	/**
	 * Each instance registers itself with the singleton clipboard at construction, so every
	 * clipboard change reaches stateChanged.
	 */
	public PasteSheetElementAction() {
		super();
		putValue(Action.NAME, R.COMMAND_PASTE);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/paste.png"));
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_PASTE);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.paste");
		UIUtil.installAccelerator(this);
		// 将该动作注册为SheetElement剪贴板的变化监听器
		SheetElementClipboard.getInstance().addClipboardChangeListener(this);
	}

	@ImplementsInterface public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Here only a non-null clipboard content is required, while stateChanged additionally
		// demands a ClipboardContent instance.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE || eventType == EventType.SHEET_ELEMENT_CHANGE || eventType == EventType.UNDO_REDO) {
			if(!checkContext()){
				setEnabled(false);
				return;
			}
			
			SheetElementClipboard clipboard = SheetElementClipboard.getInstance();
			Object clipboardContent = clipboard.getClipboardContent();
			// 剪贴板上有内容即可粘贴
			setEnabled(clipboardContent != null);
		}
	}

	@ImplementsInterface public void actionPerformed(ActionEvent e) {
		SheetElementClipboard clipboard = SheetElementClipboard.getInstance();
		// The cast expects the same content type that stateChanged checks before enabling the
		// action.
		ClipboardContent clipboardContent = (ClipboardContent) clipboard.getClipboardContent();
		boolean isSameType = clipboardContent.checkJobResourceType(workspaceContext);// 检查剪贴板内容与当前工作区的作业资源类型是否一致
		if (!isSameType) {// 类型不一致时提示无法粘贴
			Window owner = UIUtil.windowForEvent(e);
			JOptionPane.showMessageDialog(owner, R.GANGING_LAYOUT_CANNOT, R.MESSAGE_WARN, JOptionPane.WARNING_MESSAGE);
			return;
		}
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		// The selection is cleared before its root list is fetched. The pasted copies are
		// collected into that list and then set as the new selection.
		selectionModel.clearSelection();
		Sheet sheet = workspace.getSheet();
		Set<SheetElement> parentElements = new HashSet<>();
		List<SheetElement> pastedElements = selectionModel.getSelectedRootSheetElementList();
		Map<SheetElement, List<SheetElement>> copiedElementsMap = clipboardContent.getSheetElementMap();
		int pasteCount = clipboard.getPasteCount();
		// The count is read before the increment, and the offsets use pasteCount + 1. The first
		// paste (count 0) moves copies by x +72 and y -72, and the second by +144 and -144.
		clipboard.setPasteCount(pasteCount + 1);
		SheetUndoManager undoManager = workspace.getUndoManager();
		// The structure snapshot is opened before any child is added. The parents that receive
		// copies are then registered as targets through addOperationTargets.
		undoManager.beginUndoableOperation(SnapshotType.STRUCTURE, workspace.getSelectionModel());
		// Page content is copied only when the clipboard was filled from this same workspace
		// context, compared by reference.
		boolean copyPageContent = clipboardContent.getWorkspaceContext() == workspaceContext;
		CopyHelper helper = new CopyHelper();
		helper.setCopyPageContent(copyPageContent);
		for (SheetElement parentElement : copiedElementsMap.keySet()) {
			// A parent that belongs to another sheet cannot take the copies, so this sheet's paper
			// receives them instead.
			if (parentElement.getSheet() != sheet) {
				Paper paper = sheet.getPaper();
				// parentElements stops the paper from being registered as an undo target again
				// when several foreign parents map to it.
				if (!parentElements.contains(paper)) {
					undoManager.addOperationTargets(paper);
				}
				for (SheetElement element : copiedElementsMap.get(parentElement)) {
					SheetElement eleCopy = (SheetElement) helper.copy(element);
					eleCopy.setXOffset(eleCopy.getXOffset() + 72 * (pasteCount + 1));
					eleCopy.setYOffset(eleCopy.getYOffset() - 72 * (pasteCount + 1));
					paper.addChildSheetElement(eleCopy);
					pastedElements.add(eleCopy);
				}
				parentElements.add(paper);
			} else {
				// The same duplicate guard applies to a parent on the current sheet before it
				// takes its copies.
				if (!parentElements.contains(parentElement)) {
					undoManager.addOperationTargets(parentElement);
				}
				for (SheetElement element : copiedElementsMap.get(parentElement)) {
					SheetElement eleCopy = (SheetElement) helper.copy(element);
					eleCopy.setXOffset(eleCopy.getXOffset() + 72 * (pasteCount + 1));
					eleCopy.setYOffset(eleCopy.getYOffset() - 72 * (pasteCount + 1));
					parentElement.addChildSheetElement(eleCopy);
					pastedElements.add(eleCopy);
				}
				parentElements.add(parentElement);
			}
		}
		selectionModel.setSelectedElements(pastedElements);
		undoManager.finishUndoableOperation(R.GANGING_ELEMENTS_PASTE);
		workspace.repaintBothSides();
	}

	/**
	 * Enabled exactly when the clipboard holds a ClipboardContent. Null content also fails the
	 * instanceof test.
	 */
	@ImplementsInterface public void stateChanged(ChangeEvent e) {
		Object content = SheetElementClipboard.getInstance().getClipboardContent();
		if (content != null && content instanceof ClipboardContent) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
}
