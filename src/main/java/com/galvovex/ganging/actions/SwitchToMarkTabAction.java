/*
 * Action that brings up the Mark view through the ganging context's ViewManager. Its updateState
 * does nothing, so state events never change whether it is enabled.
 */
package com.galvovex.ganging.actions;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class SwitchToMarkTabAction extends AbstractUpdateAction {

    private static final long serialVersionUID = 8265987691656347102L;
    private GangingContext gangingContext;

    public SwitchToMarkTabAction(GangingContext gangingContext) {
        // COMMON_MARK is inherited, and the name also serves as the tooltip.
        putValue(Action.NAME, COMMON_MARK);
        putValue(Action.SMALL_ICON, ResourceLoader
                .getImageIcon("/images/ganging/mark_sel.png"));
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));

        this.gangingContext = gangingContext;
    }

    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
        // Left empty, so updates sent by an ActionManager never enable, disable or select this
        // action.
        return;
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        ViewManager viewManager = gangingContext.getViewManager();
        // showView is called only when Mark is not already the current view, so running the action
        // again does nothing.
        if (viewManager.getCurrentViewType() != ViewTypeEnum.Mark) {
            viewManager.showView(ViewTypeEnum.Mark);
        }
    }

}
