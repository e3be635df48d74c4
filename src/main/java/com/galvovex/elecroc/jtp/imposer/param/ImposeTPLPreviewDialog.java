/*
 * Shows a modal preview window with an impose-template list beside a preview pane. The list shares
 * the caller's list model and selection model, so picking a row here also moves the caller's
 * selection, and the reverse. A selection listener pushes the chosen template into the preview
 * pane. The Close button, Enter (as the default button) and Escape each dispose the dialog.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPL;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPLPreviewPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImposeTPLPreviewDialog extends JDialog {

    private JButton closeButton = new JButton(SystemParam.getInstance().
                                              getResourceString("command.close"));
    private ImposeTPLPreviewPane previewPane = null;
    private JList imposeTplList;

    /**
     * Precondition: tplList must sit inside a Dialog window, because its window ancestor is cast
     * to Dialog; a Frame ancestor throws ClassCastException. The constructor only builds and packs
     * the dialog. The caller must make it visible, and since it is modal, that call blocks until
     * dispose.
     */
    public ImposeTPLPreviewDialog(JList tplList) {
        super((Dialog)SwingUtilities.getWindowAncestor(tplList),
              SystemParam.getInstance().getString("impos.p2.preview",
                                                  "TPL Preview"), true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // A new JList is built because a component can have only one parent. Sharing the model and
        // the selection model keeps both lists in step.
        imposeTplList = new JList(tplList.getModel());
        imposeTplList.setSelectionModel(tplList.getSelectionModel());
        imposeTplList.setCellRenderer(new SignListCellRenderer());


        final JScrollPane listScrollPane = new JScrollPane(imposeTplList);
        listScrollPane.setBorder(BorderFactory.createLineBorder(Color.
                LIGHT_GRAY));

        // Making the list, scroll pane and viewport transparent lets the ECGridPanel background
        // show through.
        imposeTplList.setOpaque(false);
        listScrollPane.setOpaque(false);
        listScrollPane.getViewport().setOpaque(false);
        previewPane = new ImposeTPLPreviewPane();

        JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnPane.setOpaque(false);
        btnPane.add(closeButton);

        ECButtonUI.getDefaultButtonUI().installButtonUI(closeButton);
        closeButton.setMargin(new Insets(0, 0, 0, 0));
        closeButton.setPreferredSize(new Dimension(72, 22));
        setContentPane(new ECGridPanel(new BorderLayout(10, 5)));
        getContentPane().add(previewPane, BorderLayout.CENTER);
        getContentPane().add(listScrollPane, BorderLayout.WEST);
        getContentPane().add(btnPane, BorderLayout.SOUTH);
        ((JComponent)getContentPane()).setBorder(BorderFactory.
                                                 createEmptyBorder(10, 10, 10,
                10));

        // Seeds the preview with whatever the shared selection already holds, since the listener
        // below fires only on later changes. The value is null when nothing is selected.
        final ImposeTPL tpl = (ImposeTPL)imposeTplList.getSelectedValue();
        previewPane.setImposeTPL(tpl);

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        imposeTplList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a drag selection, so the preview is set once
                // per finished change.
                if (!e.getValueIsAdjusting()) {
                    ImposeTPL tpl = (ImposeTPL)imposeTplList.getSelectedValue();
                    if (tpl != null) {
                        previewPane.setImposeTPL(tpl);
                    } else {
                        previewPane.setImposeTPL(null);
                    }
                }
            }
        });

        // Enter triggers the close button. The Escape binding below works wherever focus is inside
        // the window.
        this.getRootPane().setDefaultButton(closeButton);
        this.getRootPane().getActionMap().put("close_dlg", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close_dlg");

        // Set before pack so the packed size includes a 620x500 preview area.
        previewPane.setPreferredSize(new Dimension(620, 500));
        this.pack();
        this.setLocationRelativeTo(this.getParent());
    }


}
