package com.galvovex.ganging.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.UpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.ganging.framework.GangingContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.RootPaneContainer;

/**
 * A manager to hold all actions.
 */
public class ActionManager implements StateChangeListener {

    /**
     * All the actions in this window
     */
    protected List<Action> actionList = new ArrayList<>();

    /**
     * Current workspace context
     */
    protected WorkspaceContext workspaceContext;
    private GangingContext gangingContext;

    /**
     * RootPaneContainer to register keyboard actions to.
     */
    protected RootPaneContainer container;

    public ActionManager(WorkspaceContext workspaceContext,
                         RootPaneContainer container) {
        this(workspaceContext, null, container);
    }

    public ActionManager(WorkspaceContext workspaceContext,
                         GangingContext gangingContext,
                         RootPaneContainer container) {

        this.workspaceContext = workspaceContext;
        this.gangingContext = gangingContext;
        this.container = container;
    }

    public void addAction(Action action) {
        // SEPARATOR is the one action that may appear more than once; any other repeat is logged
        // and dropped.
        if (action != PopupMenuAction.SEPARATOR && actionList.contains(action)) {
            System.out
                    .println("Action already added - " + action.getValue("Name"));
            return;
        }

        actionList.add(action);

        // Sub actions are added recursively, so nested groups also get their contexts, an initial
        // state and keyboard registration.
        if (action instanceof PopupMenuAction) {
            // Add all sub actions
            for (Action act : ((PopupMenuAction) action).getActions()) {
                addAction(act);
            }
        }

        if (action instanceof UpdateAction) {
            ((UpdateAction) action).setWorkspaceContext(workspaceContext);
            // A GangingUpdateAction also sets its workspace context from the ganging context,
            // which replaces the one set just above; it is skipped when no ganging context was
            // given, as with the two-argument constructor.
            if (action instanceof GangingUpdateAction && gangingContext != null) {
                ((GangingUpdateAction) action).setGangingContext(gangingContext);
            }

            ((UpdateAction) action).updateState(new StateChangeEvent(this, EventType.ALL_STATE));
        }

        UIUtil.registerKeyboardAction(container, action);
    }

    /**
     * Update state of all actions.
     *
     * @param event the event that triggered this state change
     */
    public void updateAllActions(StateChangeEvent event) {
        // First update each action
        for (Action action : actionList) {
            if (action instanceof UpdateAction) {
                ((UpdateAction) action).updateState(event);
            }
        }

        // Then check action group
        for (Action action : actionList) {
            if (action instanceof PopupMenuAction) {
                checkActionGroup((PopupMenuAction) action);
            }
        }
    }

    /**
     * Returns true when at least one member, or a nested group, is enabled; a group with no
     * members or only separators is disabled.
     */
    private boolean checkActionGroup(PopupMenuAction actionGroup) {
        boolean allDisabled = true;
        for (Action action : actionGroup.getActions()) {
            if (action != PopupMenuAction.SEPARATOR) {
                boolean enable;
                if (action instanceof PopupMenuAction) {
                    enable = checkActionGroup((PopupMenuAction) action);
                } else {
                    enable = action.isEnabled();
                }

                // The first enabled member settles the result, so the remaining members, including
                // nested groups, are not rechecked.
                if (enable) {
                    allDisabled = false;
                    break;
                }
            }
        }

        actionGroup.setEnabled(!allDisabled);

        return !allDisabled;
    }

    @Override
    public void stateChanged(StateChangeEvent e) {
        updateAllActions(e);
    }
}
