/*
 * Swing action for the header line color command. The constructor takes its display name from
 * R.GANGING_HEADER_COLOR, stores the workspace it belongs to, and sets the command key before
 * UIUtil installs the accelerator.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JColorChooser;

public class ChooseHeaderLineColorAction extends AbstractAction {
	private JColorChooser colorChooser = null;
	private WorkSpacePane workspace;

	public ChooseHeaderLineColorAction(WorkSpacePane workspace) {
		super(R.GANGING_HEADER_COLOR);
		this.workspace = workspace;
		putValue(ACTION_COMMAND_KEY, "impostpl.set_headerline_color");
		UIUtil.installAccelerator(this);

	}


	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
	}
}
