/*
 * Base for background elements at the bottom of a sheet's element tree. Every instance starts
 * frozen. A sheet reference is copied, loaded and saved after the superclass state. getSheet
 * resolves that reference through the parent chain, so only the root's own field is ever read.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import org.w3c.dom.Element;

public abstract class BackgroundSheetElement extends SheetElement implements BottomSheetElement {

    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        super.copyTo(obj, helper);

        BackgroundSheetElement copiedObj = (BackgroundSheetElement) obj;
        // The sheet goes through the copy helper rather than plain assignment, and only after
        // super.copyTo has copied the inherited state.
        copiedObj.sheet = (Sheet) helper.copy(this.sheet);
    }

    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);

        this.sheet = (Sheet) helper.loadFromChildElement(element, "Sheet");
    }

    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);

        if (this.sheet != null) {
            element.appendChild(helper.createElement(this.sheet));
        }
    }

    private Sheet sheet;

    protected BackgroundSheetElement() {
        setLockState(LockState.FROZEN);
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Walks up through parents, so an element that has a parent never reads its own stored sheet,
     * and setSheet on such an element does not change this result.
     */
    public Sheet getSheet() {
        if (this.parent != null) {
            return this.parent.getSheet();
        }
        return this.sheet;
    }

    public boolean isTopBackgroundElement() {
        // Only the first child is checked: true with no children or when that child is not a
        // background element, whatever later children are.
        return this.childrenList == null || this.childrenList.isEmpty() || !(this.childrenList.get(0) instanceof BackgroundSheetElement);
    }

}
