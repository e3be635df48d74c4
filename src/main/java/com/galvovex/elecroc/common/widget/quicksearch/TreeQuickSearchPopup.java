/*
 * Fits the quick search popup to a JTree and leaves the per-node test to subclasses through
 * matchTreePath. Searches run over display rows, so only nodes shown under expanded parents can
 * match. A hit selects that row and scrolls to it, and a miss beeps and returns false.
 */
package com.galvovex.elecroc.common.widget.quicksearch;

import java.awt.Toolkit;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public abstract class TreeQuickSearchPopup extends QuickSearchPopup {

    /**
     * Set by install and read by every search method.
     */
    private JTree tree;

    public void install(JTree tree) {
        super.install(tree);
        this.tree = tree;
    }

    protected abstract boolean matchTreePath(TreePath treePath, String text);

    protected boolean match(String text) {

        // getRowCount counts displayed rows only, so children of a collapsed branch are never
        // passed to matchTreePath.
        int size = tree.getRowCount();
        for (int i = 0; i < size; i++) {
            TreePath path = tree.getPathForRow(i);
            if (matchTreePath(path, text)) {
                tree.setSelectionRow(i);
                // Ensures row is visible
                tree.scrollRowToVisible(i);
                return true;
            }
        }
        java.awt.Toolkit.getDefaultToolkit().beep();
        return false;
    }

    protected boolean matchNext(String text) {

        int size = tree.getRowCount();
        // The lead selection row is the starting point for stepping, and it is -1 when nothing is
        // selected.
        int selIndex = tree.getLeadSelectionRow();
        if (selIndex == -1) {
            selIndex = 0;
        }
        for (int i = selIndex + 1; i < size; i++) {
            TreePath path = tree.getPathForRow(i);
            if (matchTreePath(path, text)) {
                tree.setSelectionRow(i);
                // Ensures row is visible
                tree.scrollRowToVisible(i);
                return true;
            }
        }
        Toolkit.getDefaultToolkit().beep();
        return false;
    }

    protected boolean matchPrevious(String text) {

        int size = tree.getRowCount();
        int selIndex = tree.getLeadSelectionRow();
        if (selIndex == -1) {
            selIndex = size; // start with last item
        }

        // Example: with 10 rows and none selected the scan tries rows 9 down to 0; with row 3 as
        // lead it tries 2, 1, 0.
        for (int i = selIndex - 1; i >= 0; i--) {
            TreePath path = tree.getPathForRow(i);
            if (matchTreePath(path, text)) {
                tree.setSelectionRow(i);
                // Ensures row is visible
                tree.scrollRowToVisible(i);
                return true;
            }
        }
        Toolkit.getDefaultToolkit().beep();
        return false;

    }

}
