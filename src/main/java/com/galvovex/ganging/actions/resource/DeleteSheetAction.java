/*
 * Removes sheets from the active signature in the workspace, with the subclass deciding which
 * sheets via getTargetSheets. updateState reacts only to ALL_STATE events, enabling the action
 * when the context check passes and at least one target sheet exists; other event types leave the
 * enabled state as it was. actionPerformed fetches the targets again, warns when there are none,
 * asks for OK/Cancel confirmation, then removes them and marks the current working signature dirty
 * so the change counts as unsaved.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JOptionPane;

public abstract class DeleteSheetAction extends GangingUpdateAction {

	private static final long serialVersionUID = -5013332178539031460L;

	public DeleteSheetAction(GangingContext gangingContext) {

		super(gangingContext);

		putValue(Action.NAME, COMMAND_SHEET_DELETE);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
		putValue(Action.SHORT_DESCRIPTION, COMMAND_SHEET_DELETE);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.delete_sheet");
		UIUtil.installAccelerator(this);
	}

	protected abstract Sheet[] getTargetSheets();

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {

		EventType eventType = event.getEventType();
		// Events other than ALL_STATE are ignored here, so the enabled flag keeps whatever value
		// the last ALL_STATE event gave it.
		if (eventType == EventType.ALL_STATE) {

			// judge if gangingContext is ok
			if (!checkContext()) {

				setEnabled(false);
				return;
			}

			// judge the target
			Sheet[] sheets = getTargetSheets();
			// Null and zero-length arrays are treated alike and disable the action.
			if (sheets == null || sheets.length < 1) {

				setEnabled(false);
				return;
			}

			setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {

		// activeWindow
		Window owner = UIUtil.windowForEvent(e);

		Sheet[] sheets = getTargetSheets();
		// The targets are read again rather than trusting the enabled state, so an empty or null
		// selection at click time gets a warning instead of an empty removal.
		if (sheets == null || sheets.length < 1) {

			// tip info
			String tipInfo = GANGING_SIGNATUREDEL_NONETIP;

			// show message box
			JOptionPane.showMessageDialog(owner, tipInfo, COMMAND_SHEET_DELETE, JOptionPane.WARNING_MESSAGE);

			return;
		}

		// show message dialog
		int yes = JOptionPane.showConfirmDialog(owner, GANGING_SHEETDEL_CONFIRM, COMMAND_SHEET_DELETE, JOptionPane.OK_CANCEL_OPTION);

		// Cancel or closing the dialog yields a value other than OK_OPTION, so nothing is removed
		// and the dirty flag is left alone.
		if (yes == JOptionPane.OK_OPTION) {

			// workspace remove sheets
			gangingContext.getWorkspaceContent().getActiveSignature().removeSheets(Arrays.asList(sheets));

			// 将选中的版面设置为dirty
			gangingContext.getCurrentWorkingSignature().getModel().setDirty(true);
		}
	}
}
