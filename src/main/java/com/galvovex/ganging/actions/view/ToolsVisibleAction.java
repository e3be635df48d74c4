/*
 * Defines a Swing action with the toolbar-show label as its name and tooltip, the command key
 * ganging.view.show_tools and an installed accelerator. It keeps the GangingContext passed to its
 * constructor in a field.
 */
package com.galvovex.ganging.actions.view;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ToolsVisibleAction extends AbstractAction {
	private GangingContext gangingContext;

	public ToolsVisibleAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		putValue(NAME, R.COMMAND_TOOLBAR_SHOW);
		putValue(SMALL_ICON, null);
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.view.show_tools");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
	}
}
