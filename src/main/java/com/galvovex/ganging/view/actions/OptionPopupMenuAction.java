/*
 * Abstract popup-menu action labelled as preferences, with an option icon. The actions it presents
 * are handed to PopupMenuAction through the constructor or through setActions.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;

import javax.swing.Action;

public abstract class OptionPopupMenuAction extends PopupMenuAction {

    private static final long serialVersionUID = 3430157720981407780L;

    public OptionPopupMenuAction(Action... actions) {
        super(actions);
        putValue(NAME, R.COMMAND_PREFERENCE);
        putValue(SHORT_DESCRIPTION, R.COMMAND_PREFERENCE);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/option.png"));

    }

    /**
     * Returns the same array it receives, so setActions hands the caller's actions to the
     * superclass as given.
     */
    private static Action[] filterActions(Action[] actions) {
        return actions;
    }

    /**
     * Every call is routed through filterActions before the superclass stores the actions.
     */
    @Override
    public void setActions(Action... actions) {
        super.setActions(filterActions(actions));
    }

}
