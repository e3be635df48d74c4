/*
 * Base visitor that skips elements their AbstractSheetElementGroup parent reports as group
 * elements and continues into all others. endSheetElement does nothing.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * A visitor skip {@link AbstractSheetElementGroup} group elements
 * 
 */
public abstract class SkipAbstractGroupElementsVisitor implements SheetElementVisitor {

    /**
     * skip the group elements
     */
    @Override
    @ImplementsInterface
    public VisitControl startSheetElement(SheetElement element) {
        // An element whose parent is such a group and answers true to isGroupElement is skipped
        // with its children. A null parent fails instanceof and continues.
        if (element.getParent() instanceof AbstractSheetElementGroup) {
            AbstractSheetElementGroup group = (AbstractSheetElementGroup) element.getParent();
            if (group.isGroupElement(element))
                return VisitControl.SKIP_CHILDREN_AND_SELF;
        }
        return VisitControl.CONTINUE;
    }

    @Override
    @ImplementsInterface
    public void endSheetElement(SheetElement element) {

    }

}
