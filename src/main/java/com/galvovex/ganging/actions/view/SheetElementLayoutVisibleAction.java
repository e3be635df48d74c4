/*
 * Toggles a layout dialog that is built lazily with the event's owner window and the shared
 * workspace context. When the context check fails, updateState hides the dialog and disables the
 * action. Otherwise it only re-enables the action and leaves the dialog alone.
 */
package com.galvovex.ganging.actions.view;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementLayoutDlg;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SheetElementLayoutVisibleAction extends AbstractUpdateAction {
	private SheetElementLayoutDlg layoutPaneDlg = null;
	
	public SheetElementLayoutVisibleAction() {
		super(R.GANGING_LAYER_STRUCTUR, null);
		putValue("ShortDescription", getValue("Name"));
		putValue("ActionCommandKey", "ganging.view.show_layout");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		if (!checkContext()) {
			if (layoutPaneDlg != null && layoutPaneDlg.isVisible()) {
				layoutPaneDlg.setVisible(false);
			}
			setSelected(false);
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Created once and then reused: a Dialog owner is kept as a Dialog, and any other window
		// is cast to Frame.
		if (layoutPaneDlg == null) {
			Window owner = UIUtil.windowForEvent(e);
			if (owner instanceof Dialog)
				layoutPaneDlg = new SheetElementLayoutDlg((Dialog) owner, workspaceContext);
			else
				layoutPaneDlg = new SheetElementLayoutDlg((Frame) owner, workspaceContext);
			layoutPaneDlg.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					setSelected(false);
				}
			});
		}
		// Flips visibility, so a hidden dialog becomes shown and the action becomes selected. Then
		// the ALL_STATE event goes to the dialog itself, not to this action's updateState, so the
		// dialog can refresh its content.
		layoutPaneDlg.setVisible(!layoutPaneDlg.isVisible());
		setSelected(layoutPaneDlg.isVisible());

		layoutPaneDlg.stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
	}

}
