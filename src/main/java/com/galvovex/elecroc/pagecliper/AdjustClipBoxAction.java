/*
 * Resets each selected clip item so it spans the full page width, the full page height, or both,
 * as chosen by the two constructor flags. The active workspace's root element must be a
 * ClipablePage and every selected element a PageClipItem, because both are cast without checks.
 * All edits sit inside one undoable operation. updateState keeps the action enabled only while the
 * context check passes and something is selected.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.event.ActionEvent;
import java.util.List;

public class AdjustClipBoxAction extends AbstractUpdateAction {
	private boolean hor;
	private boolean ver;

	public AdjustClipBoxAction(boolean hor, boolean ver) {
		this.hor = hor;
		this.ver = ver;

		// Both flags together pick the page-size label and icon. With neither flag set, no name or
		// icon is assigned here.
		if (hor && ver) {
			putValue(NAME, R.GANGING_PAGE_SIZE);
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/clip_to_pagesize16.png"));
		} else if (hor) {
			putValue(NAME, R.GANGING_PAGE_WIDTH);
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/clip_to_pagewid16.png"));
		} else if (ver) {
			putValue(NAME, R.GANGING_PAGE_HEIGHT);
			putValue(SMALL_ICON, ResourceLoader
					.getImageIcon("/images/ganging/clip_to_pagehei16.png"));
		}

		putValue(SHORT_DESCRIPTION, getValue(NAME));
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {

		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		ClipablePage clipablePage = (ClipablePage) workspace.getSheet()
				.getRootSheetElement();

		List<SheetElement> elementList = workspace.getSelectionModel()
				.getSelectedSheetElementList();
		// The operation begins with the selection before any change, so it can restore the items'
		// prior geometry.
		workspace.getUndoManager().beginUndoableOperation(elementList);

		for (SheetElement element : elementList) {
			PageClipItem pageClipItem = (PageClipItem) element;
			if (hor) {
				// The offset goes to zero because the new width equals the page width, so for a
				// 600-wide page the item then covers x from 0 to 600.
				pageClipItem.setXOffset(0);
				pageClipItem.setWidth(clipablePage.getWidth().getValue());
			}
			if (ver) {
				pageClipItem.setYOffset(0);
				pageClipItem.setHeight(clipablePage.getHeight().getValue());
			}
		}

		workspace.getUndoManager().finishUndoableOperation(
				R.COMMAND_CROP_ADJUST);
		workspace.repaint();
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();

		// Any other event type leaves the enabled state as it was.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {

			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			setEnabled(!workspace.getSelectionModel().isSelectionEmpty());
		}
	}

}
