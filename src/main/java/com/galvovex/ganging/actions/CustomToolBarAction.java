/*
 * Menu action that opens a toolbar customization dialog over the given toolbar container. It loads
 * the dialog's settings from the root node of the user preferences and writes them back only when
 * the dialog is confirmed.
 */
package com.galvovex.ganging.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.ToolBarControlPanel;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CustomToolBarAction extends AbstractAction {

    private static final long serialVersionUID = -889900366796859597L;
    private Container toolbarContainer;
    private PreferencesService preferencesService;

    public CustomToolBarAction(Container toolbarContainer, PreferencesService preferencesService) {
        this.toolbarContainer = toolbarContainer;
        this.preferencesService = preferencesService;

        putValue(Action.NAME, R.WORD_CUSTOM + "...");
        putValue(Action.SMALL_ICON, null);
        putValue(Action.SHORT_DESCRIPTION, R.COMMAND_TOOLBAR_CUSTOM);
        putValue(Action.ACTION_COMMAND_KEY, "ganging.toolbar.custom");

        UIUtil.installAccelerator(this);
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        Window win = UIUtil.windowForEvent(e);

        // A new panel is built on each run, so no dialog state carries over between invocations.
        ToolBarControlPanel toolBarControlPanel = new ToolBarControlPanel(toolbarContainer);
        Preferences pref = preferencesService.userRootNode();
        toolBarControlPanel.setConfigData(pref);
        // When showDialog returns false nothing is saved, and the settings are read again from the
        // same unchanged preferences node.
        if (toolBarControlPanel.showDialog(win)) {
            toolBarControlPanel.saveConfig(pref);
        } else {
            // 恢复原始配置
            toolBarControlPanel.setConfigData(pref);
        }
    }

}
