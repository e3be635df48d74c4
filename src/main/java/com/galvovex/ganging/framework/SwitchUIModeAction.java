/*
 * Makes one radio-style menu action for each UIMode value. Each action shows as selected when its
 * mode equals the current global mode. Choosing it switches the mode, stores it through the
 * frame's user preferences, updates the frame's controls and repaints the frame.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.common.UIMode;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.JRadioButtonMenuItem;

/*
 * 模式切换action
 * */
public class SwitchUIModeAction extends AbstractUpdateAction {
    private static final long serialVersionUID = 7616765839587440178L;

    private UIMode uiMode = null;
    private GangingFrame gangingFrame = null;

    private SwitchUIModeAction(UIMode uiMode, GangingFrame gangingFrame) {
        super(uiMode.toString());
        this.uiMode = uiMode;
        this.gangingFrame = gangingFrame;

        this.setSelected(this.uiMode == UIMode.getUIMode());
        // SwitchUIModeActionGroup.createMenuItem checks this key and builds a radio item for the
        // action.
        this.putValue("ComponentType", JRadioButtonMenuItem.class);
    }

    public void updateState(StateChangeEvent event) {
        // The selection is recomputed from the global mode, so the actions for other modes turn
        // unselected after a switch.
        this.setSelected(this.uiMode == UIMode.getUIMode());
    }

    public void actionPerformed(ActionEvent e) {
        // Choosing the mode that is already active does nothing.
        if (UIMode.getUIMode() != this.uiMode) {
            Preferences pref = gangingFrame.getServiceFactory().getPreferencesService().userRootNode();
            UIMode.setUIMode(this.uiMode, pref);
            this.uiMode.updateControls(gangingFrame);
            this.setSelected(true);
            gangingFrame.repaint();
        }
    }

    public static SwitchUIModeAction[] createActions(GangingFrame gangingFrame) {
        // The array has one slot per UIMode constant; index i holds the action for values()[i].
        SwitchUIModeAction[] actions = new SwitchUIModeAction[UIMode.values().length];
        UIMode[] uiModes = UIMode.values();
        for (int i = 0; i < uiModes.length; i++) {
            actions[i] = new SwitchUIModeAction(uiModes[i], gangingFrame);
        }
        return actions;
    }

    public static PopupMenuAction createActionGroup(GangingFrame gangingFrame) {
        return new SwitchUIModeActionGroup(gangingFrame);
    }
}
