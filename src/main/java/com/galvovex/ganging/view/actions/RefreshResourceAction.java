/*
 * Generic Swing action that refreshes any ResourceService whose items are XMLSerializable. It has
 * the shared refresh label and icon but no tooltip of its own.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.service.ResourceService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RefreshResourceAction<T extends XMLSerializable> extends AbstractAction {

    private ResourceService<T> resourceService;

    /**
     * The service is stored as given, and actionPerformed calls refresh on it for every
     * activation.
     */
    public RefreshResourceAction(ResourceService<T> resourceService) {
        putValue(NAME, R.COMMAND_REFRESH);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
        this.resourceService = resourceService;
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        resourceService.refresh();
    }

}
