/*
 * Lets the user set selected signature marks to vertical or horizontal with two grouped radio
 * buttons. updateProperties selects the button that matches the primary view's mark. A click on
 * either button writes the same horizontal flag to every mark in the list inside one undoable
 * operation, then repaints both sides. The workspace must be set before any click, and
 * setSheetElements supplies the primary view that updateProperties reads.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SigMarkDirectionEditor extends JPanel implements
        SheetElementPropertyEditor {
    private static final long serialVersionUID = 9118406239666096340L;
    /**
     * Marks changed by a click; each is cast to SignatureMark, so the list must hold only
     * signature marks.
     */
    private List<? extends SheetElement> elementList;

    /**
     * Only this view's mark is read when the buttons are refreshed.
     */
    private ElementView primaryView;
    private WorkSpacePane workspace;

    private JRadioButton verButton;
    private JRadioButton horButton;

    public SigMarkDirectionEditor() {
        initComponents();
        regListeners();
    }

    public JComponent getComponent() {
        return this;
    }

    public void setSheetElements(List<? extends SheetElement> elementList,
            ElementView primaryView) {
        // updateProperties runs immediately, so primaryView must already be non-null here.
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    private void initComponents() {
        verButton = new JRadioButton();
        horButton = new JRadioButton();
        verButton.setText(R.WORD_VER);
        horButton.setText(R.WORD_HOR);
        ButtonGroup group = new ButtonGroup();
        group.add(verButton);
        group.add(horButton);
        // Vertical stays preselected until a mark is read.
        verButton.setSelected(true);

        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(R.WORD_DIRECTION));

        add(verButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 0, 0));
        add(horButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
    }

    private void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        verButton.addActionListener(updateEventHandler);
        horButton.addActionListener(updateEventHandler);
    }

    public void updateProperties() {
        SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
        // Exactly one button ends up selected: vertical when the mark is not horizontal.
        verButton.setSelected(!mark.isHorizontal());
        horButton.setSelected(mark.isHorizontal());
    }

    class UpdateEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Stays empty unless a direction button fired the event; it is passed to
            // finishUndoableOperation either way.
            String operName = "";

            // All marks change inside one operation, so they are undone together.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                SignatureMark mark = (SignatureMark) element;

                if (e.getSource() == verButton || e.getSource() == horButton) {
                    // The flag is read from the group after the click, so a click on the already
                    // selected button writes the current value again.
                    boolean hor = horButton.isSelected();
                    mark.setHorizontal(hor);
                    operName = R.GANGING_SIG_DIRECTION_MODIFY;
                }
            }

            workspace.getUndoManager().finishUndoableOperation(operName);
            workspace.repaintBothSides();
        }
    }
}
