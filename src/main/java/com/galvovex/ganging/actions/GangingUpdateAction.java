package com.galvovex.ganging.actions;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import javax.swing.Icon;

/**
 * GangingUpdateAction makes it easier to create Update actions.
 * UpdateAction is an action dependent on the state of the model
 * represented by WorkspaceContext.
 */
public abstract class GangingUpdateAction extends AbstractUpdateAction {

    private static final long serialVersionUID = -4940513331098808235L;

    /**
     * Context the action applies to.
     */
    protected GangingContext gangingContext;

    /**
     * Without a context, one must be set later, as ActionManager.addAction does.
     */
    public GangingUpdateAction() {}

    public GangingUpdateAction(String name, Icon icon,
                               GangingContext gangingContext) {
        super(name, icon);
        setGangingContext(gangingContext);
    }

    public GangingUpdateAction(GangingContext gangingContext) {
        setGangingContext(gangingContext);
    }

    public GangingUpdateAction(String name, Icon icon) {
        super(name, icon);
    }

    public GangingUpdateAction(String name) {
        super(name);
    }

    /**
     * Set the context of the action.
     *
     * @param gangingContext Context for the action
     */
    public void setGangingContext(GangingContext gangingContext) {
        this.gangingContext = gangingContext;
        // The cast makes any GangingContext also act as the workspace context, so a context that
        // is not a WorkspaceContext throws ClassCastException here.
        setWorkspaceContext((WorkspaceContext) gangingContext);
    }

    /**
     * Get the context for this action.
     *
     * @return The context for which the action applies
     */
    protected GangingContext getGangingContext() {
        return gangingContext;
    }
}
