/*
 * Check-box action that locks or unlocks a multi-line toolbar panel and swaps its icon to match.
 * The state is kept as the boolean "Lock" in the "Toolbar" node under the user preferences root.
 * The constructor restores it, and each toggle applies it to the panel before storing it.
 */
package com.galvovex.ganging.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.MultiLineToolBarPanel;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class LockToolbarsAction extends AbstractAction {

    private static final long serialVersionUID = -5918712841368015861L;
    private Icon lockedIcon = null;
    private Icon unLockedIcon = null;
    private MultiLineToolBarPanel toolbarContainer;
    private PreferencesService preferencesService;

    public LockToolbarsAction(MultiLineToolBarPanel toolbarContainer, PreferencesService preferencesService) {
        this.toolbarContainer = toolbarContainer;
        this.preferencesService = preferencesService;

        // Both icons are loaded before init() runs, because setLocked reads them.
        lockedIcon = ResourceLoader.getImageIcon("/images/ganging/locked.png");
        unLockedIcon = ResourceLoader.getImageIcon("/images/ganging/unlocked.png");

        putValue(Action.NAME, R.COMMAND_TOOLBARS_LOCK);
        putValue(Action.SMALL_ICON, unLockedIcon);
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        putValue(Action.ACTION_COMMAND_KEY, "ganging.toolbar.lock");

        UIUtil.installAccelerator(this);

        init();
    }

    private void init() {
        // Stores the JCheckBoxMenuItem class under the "ComponentType" key of this action.
        putValue("ComponentType", JCheckBoxMenuItem.class);
        Preferences pref = preferencesService.userRootNode();
        pref = pref.node("Toolbar");
        // Falls back to unlocked when nothing has been stored yet.
        boolean value = pref.getBoolean("Lock", false);
        // SELECTED_KEY lets Swing buttons bound to this action show the restored state.
        putValue(Action.SELECTED_KEY, value);
        toolbarContainer.setLocked(value);
        setLocked(value);
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // The new state is read from the event source, so the source must be an AbstractButton,
        // which Swing has already toggled by this point.
        boolean locked = ((AbstractButton) e.getSource()).isSelected();
        toolbarContainer.setLocked(locked);
        setLocked(locked);

        Preferences pref = preferencesService.userRootNode();
        pref = pref.node("Toolbar");
        // The preference is written only after the panel and the icon have been updated.
        pref.putBoolean("Lock", locked);
    }

    private void setLocked(boolean locked) {
        if (locked) {
            putValue(Action.SMALL_ICON, lockedIcon);
        } else {
            putValue(Action.SMALL_ICON, unLockedIcon);
        }
    }
}
