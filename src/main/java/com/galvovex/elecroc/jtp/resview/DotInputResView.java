/*
 * Deprecated view that reuses OutputResView but swaps in a DotResourceContainer and fills it with
 * input data for the current context.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

@Deprecated
public class DotInputResView extends OutputResView {
    public DotInputResView(final ResourceViewContext ctx) {
        super(ctx);
    }

    @Override
    public void initComponent() {
        super.initComponent();
        // After the parent's setup, irc is replaced and isp is pointed at the new container's
        // component.
        irc = new DotResourceContainer(true);
        isp.setViewportView(irc.getComponent());
    }

    // Context menu handling is not used by this view.
    @Override
    protected void setOutputContextMenuState() {
    }

    @Override
    protected void setInputContextMenuState() {
    }

    @Override
    protected void extendsPopupMenu() {
    }


    @Override
    public void setData() {
        // A null context clears the container with null data. Otherwise the context is set before
        // the input data is loaded.
        if (context != null) {
            irc.setContext(context);
            irc.setData(
            		ResourceDataManager.getInputData(context)
            );
        } else
            irc.setData(null);
    }

}
