/*
 * Groups the SwitchUIModeAction items into a popup menu labelled R.WORD_PREVIEW. Radio-marked
 * items are added to one ButtonGroup, so only one mode item shows as selected at a time.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.ActionSelectionKeyHandler;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

class SwitchUIModeActionGroup extends PopupMenuAction {

    private static final long serialVersionUID = -3083284969053246282L;
    private ButtonGroup group = new ButtonGroup();

    public SwitchUIModeActionGroup(GangingFrame gangingFrame) {
        super(SwitchUIModeAction.createActions(gangingFrame));
        this.putValue(Action.NAME, R.WORD_PREVIEW);
        this.putValue(Action.SHORT_DESCRIPTION, R.WORD_PREVIEW);
    }

    @Override
    protected JMenuItem createMenuItem(Action action) {
        Object type = action.getValue("ComponentType");
        // Actions tagged as radio items get a JRadioButtonMenuItem that joins the shared group;
        // any other action gets the default item.
        if (type == JRadioButtonMenuItem.class) {
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(action);
            ActionSelectionKeyHandler.install(menuItem);
            group.add(menuItem);
            return menuItem;
        } else {
            return super.createMenuItem(action);
        }
    }
}
