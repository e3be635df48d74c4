/*
 * Runs quick search over a JList: install hands the list to the shared popup and keeps it, and the
 * three search hooks scan the list model, comparing each element's toString with the typed text as
 * a case-insensitive prefix. A hit selects that index and scrolls it into view. A miss beeps and
 * returns false, and the popup then shows the text in red.
 */
package com.galvovex.elecroc.common.widget.quicksearch;

import java.awt.Toolkit;

import javax.swing.JList;
import javax.swing.ListModel;

@SuppressWarnings("unchecked")
public class ListQuickSearchPopup<T> extends QuickSearchPopup {

    /**
     * Set by install and read by every search method, so install must run before any key reaches
     * the popup.
     */
    private JList list;

    public void install(JList list) {
        super.install(list);
        this.list = list;
    }

    /**
     * Case-insensitive: both the item text and the typed text are lowercased before comparing.
     * A null item or null toString() never matches.
     */
    protected boolean matchListItem(T item, String text) {
        String itemText = (item == null) ? null : item.toString();
        if (itemText == null) return false;
        // Example: item "Apricot" with typed "ap" compares "apricot" with "ap" and matches, while
        // "grape" does not, because only the prefix counts.
        return itemText.toLowerCase().startsWith(text.toLowerCase());
    }

    protected boolean match(String text) {
        // Always scans from index 0, so the first matching item wins whatever is selected now;
        // typing "ap" over "Apple", "apricot" selects index 0.
        ListModel model = list.getModel();
        int size = model.getSize();

        for (int i = 0; i < size; i++) {
            T item = (T) model.getElementAt(i);
            if (matchListItem(item, text)) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return true;
            }
        }
        Toolkit.getDefaultToolkit().beep();
        return false;

    }

    protected boolean matchNext(String text) {
        ListModel model = list.getModel();
        int size = model.getSize();
        int selIndex = list.getSelectedIndex();
        if (selIndex == -1) {
            selIndex = 0;
        }

        for (int i = selIndex + 1; i < size; i++) {
            T item = (T) model.getElementAt(i);
            if (matchListItem(item, text)) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return true;
            }
        }
        Toolkit.getDefaultToolkit().beep();
        return false;
    }

    protected boolean matchPrevious(String text) {
        ListModel model = list.getModel();
        int size = model.getSize();
        int selIndex = list.getSelectedIndex();
        if (selIndex == -1) {
            selIndex = size; // start with last item
        }

        // Walks backward from just above the selection; with no selection selIndex is size, so the
        // first index tried is the last item.
        for (int i = selIndex - 1; i >= 0; i--) {
            T item = (T) model.getElementAt(i);
            if (matchListItem(item, text)) {
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);
                return true;
            }
        }
        Toolkit.getDefaultToolkit().beep();
        return false;
    }
}
