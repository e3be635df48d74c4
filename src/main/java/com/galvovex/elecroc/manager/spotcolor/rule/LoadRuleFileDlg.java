/*
 * A modal dialog that lets the user pick one rule file from the given entries, with a label, a
 * combo box and OK and Cancel buttons placed at fixed pixel positions. The constructor builds the
 * widgets first, then attaches the listeners, then fixes the size. OK, Cancel and the window's
 * close box each record whether the choice was abandoned and then dispose the dialog. Because the
 * dialog is modal, a caller that shows it is blocked until one of these disposes it, and can then
 * read isOperationAbandoned and getFileName.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadRuleFileDlg extends JDialog {
    private SystemParam param = SystemParam.getInstance();
    private JLabel label;
    private JComboBox fileBox;
    private JButton okBtn;
    private JButton cancelBtn;
    private JPanel bgPane;

    /**
     * Starts false and is changed only by the three listeners, so it keeps false if the dialog is
     * never closed through one of them.
     */
    private boolean isAbandoned;

    public LoadRuleFileDlg(JDialog owner, String title, Object[] files) {
        super(owner, title, true);
        initialize(files);
        addListeners();
        setSize(240, 125);
        setResizable(false);
    }

    private void initialize(Object[] files) {
        // The label text falls back in two steps: "spotcolor.selectRule" is looked up first, and
        // if it is missing the "spotcolor.notRuleFileSelected" text is used, which itself falls
        // back to the English default.
        String msg = param.getString("spotcolor.notRuleFileSelected", "Please select rule file");
        label = new JLabel(param.getString("spotcolor.selectRule", msg));
        label.setBounds(30, 5, 180, 20);

        fileBox = new JComboBox(files);
        fileBox.setBounds(30, 35, 150, 24);

        okBtn = new JButton(param.getString("word.ok", "OK"));
        okBtn.setBounds(41, 68, 60, 20);
        // OK stays disabled for a null or empty list, so nothing can be confirmed when there is
        // nothing to choose; Cancel is always enabled.
        boolean hasFiles = (files != null && files.length > 0);
        okBtn.setEnabled(hasFiles);

        cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
        cancelBtn.setBounds(116, 68, 60, 20);

        bgPane = new ECGridPanel();
        // With no layout manager the setBounds values above place each component, so the fixed 240
        // by 125 size set in the constructor must keep them in view.
        bgPane.setLayout(null);

        bgPane.add(label);
        bgPane.add(fileBox);
        bgPane.add(okBtn);
        bgPane.add(cancelBtn);
        getContentPane().add(bgPane);
        setUI();
    }

    private void addListeners() {
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isAbandoned = false;
                dispose();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isAbandoned = true;
                dispose();
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing by the window counts the same as pressing Cancel.
                isAbandoned = true;
                dispose();
            }
        });
    }

    /**
     * True when Cancel was pressed or the window was closed; false after OK.
     */
    public boolean isOperationAbandoned() {
        return isAbandoned;
    }

    /**
     * Returns the text of the combo box's current item; a false abandoned flag after OK means the
     * list was non-empty and an item was selected.
     */
    public String getFileName() {
        return fileBox.getSelectedItem().toString();
    }

    private void setUI() {
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okBtn);
        ui.installButtonUI(cancelBtn);
    }

}
