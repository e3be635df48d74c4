/*
 * Abstract source of the property editors to show for a list of selected sheet elements.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.List;

public abstract class SheetElementPropertyEditorFactory {
    
    public abstract List<? extends SheetElementPropertyEditor> getEditors(List<SheetElement> elementList);

}
