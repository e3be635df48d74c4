/*
 * List entry that shows a page's display name beside an icon and keeps the Page it was built from.
 */
package com.galvovex.swing.bookviewer;

import com.galvovex.swing.list.IconTextItem;

import java.awt.Image;

public class PageListItem extends IconTextItem {

    private Page page;

    public PageListItem(Image icon, Page page) {
        super(icon, page.getDisplayName());
        this.page = page;
    }

    public Page getPage() {
        return page;
    }
}
