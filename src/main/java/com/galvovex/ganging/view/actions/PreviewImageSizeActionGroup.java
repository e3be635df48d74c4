/*
 * Popup-menu action labelled "preview" whose items come from
 * SetPreviewImageSizeAction.createActions. Actions tagged as radio items are grouped, so only one
 * size can be selected at a time.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.ActionSelectionKeyHandler;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.image.ImageObserver;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

class PreviewImageSizeActionGroup extends PopupMenuAction  {

    private ButtonGroup group = new ButtonGroup();

    public PreviewImageSizeActionGroup(GangingContext context, ImageObserver imgObserver) {
        super(SetPreviewImageSizeAction.createActions(context, imgObserver));
        putValue(NAME, R.WORD_PREVIEW);
        putValue(SHORT_DESCRIPTION, R.WORD_PREVIEW);
    }

    @Override
    protected JMenuItem createMenuItem(Action action) {
        // Each action states its own menu component type under the "ComponentType" key. Any other
        // value, or none, falls back to the superclass's default item.
        Object compentType = action.getValue("ComponentType");
        if (compentType == JRadioButtonMenuItem.class) {
            JRadioButtonMenuItem b = new JRadioButtonMenuItem(action);
            ActionSelectionKeyHandler.install(b);
            // The single ButtonGroup is shared by all radio items this action creates, which
            // enforces one selection across them.
            group.add(b);
            return b;
        } else {
            return super.createMenuItem(action);
        }
    }

}
