/*
 * A ViewFinder that passes null as its last constructor argument and changes how the traversal
 * treats members of groups. When an element's parent is a SheetElementGroup that reports it as a
 * group element, startSheetElement returns the visit control given at construction. Every other
 * element continues normally.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;

import java.awt.geom.Point2D;

class GroupElementsViewFinder extends ViewFinder {

    private SheetElementVisitor.VisitControl visitControl;

    public GroupElementsViewFinder(Point2D point, Side targetSide,
            WorkStyle workStyle, SheetElementVisitor.VisitControl visitControl) {
        super(point, targetSide, workStyle, null);
        this.visitControl = visitControl;
    }

    @Override
    @ImplementsInterface
    public SheetElementVisitor.VisitControl startSheetElement(
            SheetElement sheetElement) {
        if (sheetElement.getParent() instanceof SheetElementGroup) {
            AbstractSheetElementGroup group = (AbstractSheetElementGroup) sheetElement
                    .getParent();
            if (group.isGroupElement(sheetElement)) {
                return visitControl;
            }
        }

        return SheetElementVisitor.VisitControl.CONTINUE;
    }
}
