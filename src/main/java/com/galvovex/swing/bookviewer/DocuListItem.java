/*
 * List entry that shows a document's display name beside an icon and keeps the Docu it was built
 * from.
 */
package com.galvovex.swing.bookviewer;

import com.galvovex.swing.list.IconTextItem;

import java.awt.Image;

public class DocuListItem extends IconTextItem {

    private Docu docu;

    public DocuListItem(Image icon, Docu docu) {
        super(icon, docu.getDisplayName());
        this.docu = docu;
    }

    public Docu getDocu() {
        return docu;
    }
}
