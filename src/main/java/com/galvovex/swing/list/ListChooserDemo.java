/*
 * Opens a modal ListChooser over the sorted font family names of the local graphics environment
 * and prints each chosen name if the user presses OK.
 */
package com.galvovex.swing.list;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * 列表选项对话框例程
 */
public class ListChooserDemo
{
    public static void main(final String[] args)
    {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Casting null to Frame selects the Frame-owner constructor over the Dialog one.
        final ListChooser dialog = new ListChooser((Frame)null, "ListChooser Demo", true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        final String[] fontList = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames();
        // 需要对数据排序
        Arrays.sort(fontList);
        if (null != fontList) {
            dialog.setSource(fontList);
        }
        dialog.setLocationRelativeTo(null);
        // Because the dialog is modal, this blocks until OK, Cancel or the window's close button
        // disposes it.
        dialog.setVisible(true);

        // getTarget is read only after the dialog has closed, and only if OK was pressed.
        if (dialog.isOkReturn()) {
            for (final String str : dialog.getTarget()) {
                System.out.println(str);
            }
        }
    } // end main()

} // end class ListChooserDemo
