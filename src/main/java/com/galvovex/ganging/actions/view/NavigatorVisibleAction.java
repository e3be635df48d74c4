/*
 * Shows and hides a navigator dialog from a toggle action, creating the dialog on first use with
 * the window of the triggering event as its owner. updateState keeps the action's enabled and
 * selected flags and the dialog's workspace in step with the workspace context. actionPerformed
 * calls updateState with ALL_STATE after each toggle, so a dialog that has just been shown
 * receives the active workspace.
 */
package com.galvovex.ganging.actions.view;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.NavigatorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class NavigatorVisibleAction extends AbstractUpdateAction {
	/**
	 * Null until the first actionPerformed, and updateState does no dialog work while it is null.
	 */
	private NavigatorDialog navigatorDlg = null;

	public NavigatorVisibleAction() {
		super(R.GANGING_NAVIGATOR, null);
		putValue("ShortDescription", getValue("Name"));
		putValue("ActionCommandKey", "ganging.view.show_navigator");
		UIUtil.installAccelerator(this);
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (!checkContext()) {
			if (navigatorDlg != null && navigatorDlg.isVisible()) {
				navigatorDlg.setWorkSpace(null);
				navigatorDlg.setVisible(false);
			}
			setSelected(false);
			setEnabled(false);
		} else {
			setEnabled(true);
			if (navigatorDlg != null && navigatorDlg.isVisible()) {
				// Updates reach the dialog only while it is visible: ALL_STATE rebinds the whole
				// workspace, a side change sets just the side, and any other event repaints.
				if (eventType == EventType.ALL_STATE)
					navigatorDlg.setWorkSpace(workspaceContext.getActiveWorkspace());
				else if (eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE)
					navigatorDlg.setActiveSide(workspaceContext.getActiveWorkspace().getSide());
				else
					navigatorDlg.repaint();
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (navigatorDlg == null) {
			Window owner = UIUtil.windowForEvent(e);
			if (owner instanceof Dialog)
				navigatorDlg = new NavigatorDialog((Dialog)owner);
			else
				navigatorDlg = new NavigatorDialog((Frame)owner);
			// Clears the toggle when the dialog window closes, so the check mark does not stay on.
			navigatorDlg.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					setSelected(false);
				}
			});
		}
		navigatorDlg.setVisible(!navigatorDlg.isVisible());
		setSelected(navigatorDlg.isVisible());
		updateState(new StateChangeEvent(this, EventType.ALL_STATE));
	}

}
