/*
 * Records a page content's source, page number and enabled flag when the snapshot is taken, and
 * writes them back on restore; the parent snapshot is handed to the superclass.
 */
package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class PageContentSnapshot extends Snapshot {
    private PageSource pageSource;
    private int pageNo;
    private boolean isEnableObj;

    public PageContentSnapshot(PageContent pageContent,
                               Snapshot parentSnapshot) {
        super(parentSnapshot);

        pageSource = pageContent.getPageSource();
        pageNo = pageContent.getPageNo();
        isEnableObj = pageContent.isEnableObj();
    }

    @Override
    protected void restoreState(Object target) {
        PageContent pageContent = (PageContent) target;

        // setPageSource also marks the element enabled, so setEnableObj has to run after it to
        // bring back a stored disabled state.
        pageContent.setPageSource(pageSource);
        pageContent.setPageNo(pageNo);
        pageContent.setEnableObj(isEnableObj);
    }
}
