/*
 * Base for ganging views. It records the view's type and the shared ganging context, and every
 * accessor reaches the view manager, service factory and workspace context through that one
 * context object. The view title is the type's name. stateChanged does nothing here, and
 * subclasses may override it.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.View;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.model.ViewTypeEnum;

public abstract class AbstractGangingView extends View implements StateChangeListener {
    private static final long serialVersionUID = -3600464295647162160L;

    private ViewTypeEnum viewType;
    private GangingContext gangingContext;
    
    public AbstractGangingView(ViewTypeEnum viewType, GangingContext gangingContext) {
        super(viewType.getName());
        this.viewType = viewType;
        this.gangingContext = gangingContext;
    }

    public ViewManager getViewManager() {
        return gangingContext.getViewManager();
    }
    
    public ServiceFactory getServiceFactory() {
        return gangingContext.getServiceFactory();
    }

    public GangingContext getGangingContext() {
        return gangingContext;
    }    

    public ViewTypeEnum getViewType() {
        return viewType;
    }
    
    /**
     * Casts the same context object, so the context given to the constructor must also implement
     * WorkspaceContext, or this throws ClassCastException.
     */
    public WorkspaceContext getWorkspaceContext() {
        return (WorkspaceContext)gangingContext;
    }

    @ImplementsInterface
    public void stateChanged(StateChangeEvent e) {}

    /**
     * True only when the view manager's current view type is this view's type and a workspace is
     * active.
     */
    protected boolean checkContext() {
        if (getViewType() == getViewManager().getCurrentViewType() 
                && getWorkspaceContext().getActiveWorkspace() != null)
            return true;

        return false;
    }
}
