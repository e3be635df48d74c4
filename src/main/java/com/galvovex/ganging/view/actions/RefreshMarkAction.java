/*
 * Action that refreshes its MarkView's resource data on activation, plus a static helper that
 * looks up the mark view through the context's view manager and refreshes its custom marks.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.MarkView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RefreshMarkAction extends AbstractAction {

    private static final long serialVersionUID = 2962358685172995091L;

    private MarkView markView;

    public RefreshMarkAction(MarkView markView) {
        this.markView = markView;
        putValue(NAME, R.COMMAND_REFRESH);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
        putValue(SHORT_DESCRIPTION, R.GANGING_MARK_REFRESH);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        markView.refreshResourceData();
    }

    /**
     * Static and synchronized on the class, so concurrent calls run one at a time.
     */
    public static synchronized void refreshCustomMark(GangingContext gangingContext) {
        // The cast assumes the view registered under ViewTypeEnum.Mark is a MarkView; a null
        // lookup would fail on the next line.
        MarkView markView = (MarkView) gangingContext.getViewManager().getView(ViewTypeEnum.Mark);
        markView.refreshCustomMark();
    }
}
