/*
 * Opens the surface clipping dialog for the surface in the active workspace. The constructor sets
 * the action's name, icon, tooltip and command key. updateState changes the enabled state only on
 * ALL_STATE events, according to the inherited context check. actionPerformed finds the frame that
 * holds the active workspace and shows a SurfaceClipDialog whose settings sit under their own
 * preferences node.
 */
package com.galvovex.ganging.actions.edit;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.pagecliper.SurfaceClipDialog;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * 表面切边action
 */
public class SurfaceClipAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 5341312173588472199L;

	/**
	 * Supplies the user root preferences node that the dialog's settings are kept under.
	 */
	private PreferencesService prefService;

	public SurfaceClipAction(PreferencesService prefService) {
		this.prefService = prefService;
		putValue(NAME, GANGING_SIGNATURE_CUT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/pageclip.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.edit.clip_surface");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE) {
			// Any other event type leaves the enabled state as it was.
			if (!checkContext()) {
				this.setEnabled(false);
				return;
			}
			this.setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// The dialog owner is the nearest Frame that contains the workspace; getAncestorOfClass
		// returns null if there is none.
		Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, workspace);
		// Dialog settings are scoped to the "SurfaceClipDialog" child of the preference service's
		// user root node, apart from other dialogs.
		SurfaceClipDialog surfaceClipDialog = new SurfaceClipDialog(owner, GANGING_PAGE_CUT, workspace.getSurface(), prefService.userRootNode()
				.node("SurfaceClipDialog"));
		surfaceClipDialog.setVisible(true);
	}

}
