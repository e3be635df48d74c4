/*
 * Quits the application window. It asks the workspace to close the current working sheet, with
 * confirmation, over and over, and disposes the frame only when no sheet is left.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.framework.WorkingSpaceCloseConfirm;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CloseAction extends AbstractAction {

	private static final long serialVersionUID = 1281794121589797303L;

	private GangingFrame gangingframe;

	public CloseAction(GangingFrame gangingframe) {
		this.gangingframe = gangingframe;
		this.putValue(NAME, R.COMMAND_QUIT);
		this.putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/exit.png"));
		this.putValue(SHORT_DESCRIPTION, R.COMMAND_QUIT);
		this.putValue(ACTION_COMMAND_KEY, "ganging.file.close");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {

		WorkingSignature workingSignature = null;
		// The frame is asked again after each close, so the loop runs until it reports no current
		// sheet or the user cancels.
		while ((workingSignature = gangingframe.getCurrentWorkingSignature()) != null) {
			WorkingSpaceCloseConfirm.CloseConfirmOption option = gangingframe.getWorkspaceContent().closeWorkingSheet(workingSignature, true);
			// On cancel, workingSignature stays non-null, which ends the loop and skips the
			// dispose below.
			if (option == WorkingSpaceCloseConfirm.CloseConfirmOption.CANCEL)
				break;
		}

		// Only a loop that ran out of sheets reaches dispose; one broken by cancel keeps the
		// window open.
		if (workingSignature == null)
			this.close();
	}

	private void close() {
		gangingframe.dispose();
	}

}
