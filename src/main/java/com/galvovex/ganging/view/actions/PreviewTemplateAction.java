/*
 * Swing action tied to a TemplateView, carrying a preview label, a preview icon and a template
 * tooltip that any button or menu item built from it will display.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.view.TemplateView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PreviewTemplateAction extends AbstractAction {

    private TemplateView templateView;

    public PreviewTemplateAction(TemplateView templateView) {
        this.templateView = templateView;
        putValue(NAME, R.COMMAND_PREVIEW);
        putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/preview.png"));
        putValue(SHORT_DESCRIPTION, R.COMMAND_TEMPLATE_EDIT);
    }

    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {

    }

}
