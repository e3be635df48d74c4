/*
 * Defines a toolbar and menu action for merging ganging spread pages. The constructor gives it a
 * label and icon, reuses the label as its tooltip, sets a command key and passes itself to
 * UIUtil.installAccelerator.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class MergePageAction extends AbstractUpdateAction {

	public MergePageAction() {
		// The same resource text serves as both the action name, through the superclass
		// constructor, and the tooltip set below.
		super(R.GANGING_SPREAD_MERGE, ResourceLoader.getImageIcon("/images/ganging/group.png"));
		putValue(Action.SHORT_DESCRIPTION, R.GANGING_SPREAD_MERGE);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.merge_page");
	    UIUtil.installAccelerator(this);
	}
	
	@ImplementsInterface public void updateState(StateChangeEvent event) {
	}

	public void actionPerformed(ActionEvent e) {
	}
}
