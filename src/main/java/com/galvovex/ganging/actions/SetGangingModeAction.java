/*
 * Action for one ganging mode: performing it sets that mode on the active workspace's ganging
 * model. updateState reacts only to ALL_STATE and GANGING_MODE_CHANGE events. It enables the
 * action when the context check passes and selects it when the model's mode equals this action's
 * mode. Both paths end by bringing the auto-ganging mode dialog in line with the model.
 */
package com.galvovex.ganging.actions;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.editor.autoganging.AutoGangingModeDialog;
import com.galvovex.ganging.model.GangingMode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Sets the ganging mode
 */
public class SetGangingModeAction extends AbstractUpdateAction {

    private static final long serialVersionUID = 2395537387898668053L;
    private GangingMode mode = GangingMode.DEFAULT;
    private AutoGangingModeDialog autoModeDialog;

    public SetGangingModeAction(GangingMode mode, AutoGangingModeDialog autoModeDialog) {
        this.mode = mode;
        this.autoModeDialog = autoModeDialog;

        putValue(Action.NAME, this.mode.getName());
        putValue(Action.SMALL_ICON, this.mode.getImageIcon());
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        putValue(Action.ACTION_COMMAND_KEY, this.mode.getActionCommandKey());

        UIUtil.installAccelerator(this);
    }

    /**
     * With no valid context the dialog is hidden and detached from any workspace. Otherwise it is
     * attached to the active workspace, but its title and visibility change only when the model's
     * current mode is this action's mode. That mode hides the dialog when it is DEFAULT and packs
     * and shows it for any other mode.
     */
    private void showAutoGangingModeDlg() {
        if (!checkContext()) {
            autoModeDialog.setVisible(false);
            autoModeDialog.setWorkSpacePane(null);
        } else {
            autoModeDialog.setWorkSpacePane(workspaceContext.getActiveWorkspace());

            GangingModel model = workspaceContext.getActiveWorkspace()
                    .getGangingModel();
            if (model.getGangingMode() == mode) {
                autoModeDialog.setTitle(mode.getName());

                if (mode == GangingMode.DEFAULT) {
                    autoModeDialog.setVisible(false);
                } else {
                    autoModeDialog.pack();
                    autoModeDialog.setVisible(true);
                }
            }
        }
    }

    /**
     * Sets the ganging mode
     */
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // Unlike updateState, this path calls getActiveWorkspace without checking the context
        // first.
        GangingModel model = workspaceContext.getActiveWorkspace()
                .getGangingModel();
        model.setGangingMode(mode);

        showAutoGangingModeDlg();
    }

    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        EventType eventType = event.getEventType();

        // Other event types leave both the enabled state and the dialog as they are.
        if (eventType == EventType.ALL_STATE || eventType == EventType.GANGING_MODE_CHANGE) {
            if (!checkContext()) {
                setEnabled(false);
            } else {
                setEnabled(true);
                GangingModel model = workspaceContext.getActiveWorkspace()
                        .getGangingModel();
                // When several of these actions are enabled, selection marks only the one whose
                // mode equals the model's.
                setSelected(model.getGangingMode() == mode);
            }

            showAutoGangingModeDlg();
        }

    }
}
