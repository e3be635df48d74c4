package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.List;

import javax.swing.JComponent;

/**
 * <p>
 * 排版元法属性编辑器
 * 
 */
public interface SheetElementPropertyEditor {

    /**
     * @return the property editor ui component.
     */
    JComponent getComponent();

    /**
     * set the workspace panel.
     */
    public void setWorkSpacePane(WorkSpacePane workspace);

    /**
     * set the sheet element list.
     */
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView);

    /**
     * update the properties visualized in the ui from model.
     */
    public void updateProperties();

}
