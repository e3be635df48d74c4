/*
 * Base visitor that skips elements flagged as group elements by a SheetElementGroup parent and
 * continues into all others. endSheetElement does nothing.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;

/**
 * A visitor skip {@link SheetElementGroup} group elements
 * 
 */
public abstract class SkipGroupElementsVisitor implements SheetElementVisitor {

    /**
     * skip the group elements
     */
    @Override
    @ImplementsInterface
    public VisitControl startSheetElement(SheetElement element) {
        // The test is on SheetElementGroup, but isGroupElement is called through
        // AbstractSheetElementGroup. Such parents must therefore also be that type, or the cast
        // throws ClassCastException.
        if (element.getParent() instanceof SheetElementGroup) {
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
