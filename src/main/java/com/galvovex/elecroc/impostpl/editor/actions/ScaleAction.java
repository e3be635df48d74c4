/*
 * Sets the horizontal and vertical scale of the page source placed on a single selected page, as
 * one undoable edit. updateState enables the action only when exactly one root element is
 * selected, that element is a Page, and its content on the active surface side has a page source.
 * actionPerformed depends on those checks and takes the first selected element as a Page without
 * testing it again. The scale is either entered in a dialog or derived so that the source fills
 * the page.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.ScalePageDialog;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.snapshot.PageSourceSnapShot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotUndoableEdit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

public class ScaleAction extends AbstractUpdateAction {

	public ScaleAction() {
		super(R.GANGING_ZOOM1 + "...", 
				ResourceLoader.getImageIcon("/images/ganging/scale.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_ZOOM1);
		putValue(ACTION_COMMAND_KEY, "ganging.object.scale");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// 监听选择改变、元素改变、结构改变
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext
					.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			GangingModel gangingModel = workspace.getGangingModel();
			// The page source is looked up on the active surface side, so the same selection can
			// enable the action on one side and disable it on the other.
			Side side = gangingModel.getActiveSurfaceSide().getSide();
			if (selectionModel.isSelectionEmpty()) {
				setEnabled(false);//工作区为空，置灰
				return;
			}
			// 得到选择的根元素
			List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()) {
				setEnabled(false);
				return;
			}
			// 只针对单个页面进行处理
			if (selectedElements.size() != 1) {
				setEnabled(false);
				return;
			}
			// After the size check this loop sees exactly one element, and anything other than a
			// Page disables the action.
			for (SheetElement element : selectedElements) {
				if (element instanceof Page) {
					// 页面没有页面源时，置灰
					if (element instanceof Page) {
						PageSource pageSource = ((Page)element).getPageContent(side).getPageSource();
						if (pageSource == null) {
							setEnabled(false);
							return;
						}
					}
					
				} else {
					setEnabled(false);
					return;
				}
			}
			setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext
				.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();
		List<SheetElement> selElements = selectionModel
				.getSelectedRootSheetElementList();
		Side side = gangingModel.getActiveSurfaceSide().getSide();
		// The cast and get(0) rely on updateState having enabled the action only for one selected
		// Page.
		Page page = (Page)selElements.get(0);
		PageSource pageSource = page.getPageContent(side).getPageSource();
		Window owner = UIUtil.windowForEvent(e);
		ScalePageDialog dialog = null ;
		// The dialog is owned by the window that fired the event; any owner that is not a Dialog
		// is cast to Frame.
		if (owner instanceof Dialog) {
			dialog = new ScalePageDialog((Dialog) owner);
		} else {
			dialog = new ScalePageDialog((Frame) owner);
		}
		dialog.setPageSource(pageSource);
		dialog.showMe();
		if (dialog.isOkPressed()) {
			SnapshotUndoableEdit edit = new SnapshotUndoableEdit(
					R.GANGING_SCALING_MODIFY);
			// This snapshot is taken before either setter runs, so undo can restore the earlier
			// scales.
			PageSourceSnapShot initialSnapshot = new PageSourceSnapShot(
					pageSource);
			if (dialog.isFitTemplateno()) {
				// Fitting divides page size by source size on each axis, so the two axes may
				// differ: a 200 by 300 page over a 100 by 100 source gives 2.0 and 3.0.
				double horScale = page.getLocalWidth() / pageSource.getPageWidth();
				double verScale = page.getLocalHeight()
						/ pageSource.getPageHeight();
				pageSource.setHorScale((float) horScale);
				pageSource.setVerScale((float) verScale);
			} else {
				pageSource.setHorScale(dialog.getHorScale());
				pageSource.setVerScale(dialog.getVerScale());
			}
			PageSourceSnapShot endSnapshot = new PageSourceSnapShot(pageSource);
			edit.add(pageSource, initialSnapshot, endSnapshot);
			// The page is recorded as changed beside the snapshot pair. The edit then goes onto
			// the workspace undo manager, and both sides are repainted.
			edit.addPropertiesChangedElement(page);
			workspace.getUndoManager().addEdit(edit);
			workspace.repaintBothSides();
		}

	}
}
