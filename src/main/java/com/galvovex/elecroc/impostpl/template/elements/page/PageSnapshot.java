/*
 * Records a page's width, height and four bleed values when the snapshot is taken, and sets them
 * back on the page on restore. As a size snapshot, it also reports the stored width and height as
 * floats.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class PageSnapshot extends SizeSnapshot {
    private Value width;
    private Value height;
    private Value topBleed;
    private Value leftBleed;
    private Value bottomBleed;
    private Value rightBleed;

    public PageSnapshot(Page page, Snapshot parent) {
        super(parent);

        width = page.getWidth();
        height = page.getHeight();
        topBleed = page.getTopBleed();
        leftBleed = page.getLeftBleed();
        bottomBleed = page.getBottomBleed();
        rightBleed = page.getRightBleed();
    }

    @Override
    protected void restoreState(Object target) {
        Page page = (Page) target;
        page.setWidth(width);
        page.setHeight(height);
        page.setTopBleed(topBleed);
        page.setLeftBleed(leftBleed);
        page.setBottomBleed(bottomBleed);
        page.setRightBleed(rightBleed);
    }

    /**
     * Width and height are evaluated from the stored Value objects each time they are asked for,
     * not when the snapshot is taken.
     */
    @Override
    public float getHeight() {
        return height.getValue();
    }

    @Override
    public float getWidth() {
        return width.getValue();
    }
}
