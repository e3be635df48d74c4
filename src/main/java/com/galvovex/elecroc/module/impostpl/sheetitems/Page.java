/*
 * Base for pages on a sheet. Each page holds one PageContent and an array of PageCrop children,
 * and walks them for visitors in two orders, stopping as soon as a visit returns false. Subclasses
 * supply the bounding-box size and the face-dependent clip box. clone copies the content and the
 * crops deeply and points their parent at the new page.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class Page extends SheetItem {
    protected PageCrop[] pageCrops = null;
    protected PageContent pageContent = null;

    public Page(SheetItem parent) {
        super(parent);
    }

    public Template getTemplate() {
        return (Template) getAncestorOfClass(Template.class);
    }

    @Override
    public boolean childrenFirstVisit(SheetItemVisitor visitor) {
        // Children first: the content, then each crop's own walk, then this page last. pageContent
        // and pageCrops must be set before visiting, as the XML readers do.
        boolean r = visitor.visitSheetItem(pageContent);
        if (!r)
            return false;

        for (int i = 0; i < pageCrops.length; i++) {
            r = pageCrops[i].childrenFirstVisit(visitor);
            if (!r) {
                return false;
            }
        }

        return visitor.visitSheetItem(this);
    }

    @Override
    public boolean selfFirstVisit(SheetItemVisitor visitor) {
        boolean r = visitor.visitSheetItem(this);
        if (!r) {
            return false;
        }

        r = visitor.visitSheetItem(pageContent);
        if (!r) {
            return false;
        }

        for (int i = 0; i < pageCrops.length; i++) {
            boolean ret = pageCrops[i].selfFirstVisit(visitor);
            if (!ret)
                return false;
        }

        return true;

    }

    protected abstract float[] getPageOffset();

    /**
     * Matches by identity, not equals; a crop that this page does not hold throws
     * IllegalArgumentException.
     */
    public int getPageCropIndex(PageCrop crop) {
        for (int i = 0; i < pageCrops.length; i++) {
            if (crop == pageCrops[i]) {
                return i;
            }
        }
        throw new IllegalArgumentException();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Page newPage = (Page) super.clone();
        newPage.pageContent = (PageContent) this.pageContent.clone();
        // Without repointing, a cloned crop would look itself up in the original page's array, and
        // getPageCropIndex would throw.
        newPage.pageContent.parent = newPage;
        newPage.pageCrops = new PageCrop[this.pageCrops.length];
        for (int i = 0; i < this.pageCrops.length; i++) {
            PageCrop clonedPageCrop = (PageCrop) this.pageCrops[i].clone();
            clonedPageCrop.parent = newPage;
            newPage.pageCrops[i] = clonedPageCrop;
        }
        return newPage;
    }

    public boolean containsPoint(Point2D point) {
        // Hit-testing always uses the front-face clip box.
        Rectangle2D pageClipBox = getPageClipBox(true);
        return pageClipBox.contains(point);
    }

    public abstract float[] getBBoxSize();

    /**
     * 页面的裁切框
     */
    public abstract Rectangle2D getPageClipBox(boolean isFrontFace);

    public PageContent getPageContent() {
        return pageContent;
    }
}
