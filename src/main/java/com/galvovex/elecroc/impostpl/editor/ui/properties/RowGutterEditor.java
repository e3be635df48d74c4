/*
 * Swing panel that edits the top and bottom margins of the selected row gutters. updateProperties
 * fills the two unit fields from the primary view's gutter. When a field fires its action, the
 * handler validates that field and writes its value to every selected element in one undoable
 * operation, then repaints. setWorkSpacePane and setSheetElements must both be called before an
 * edit, and every selected element must be a RowGutter.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RowGutterEditor extends JPanel implements SheetElementPropertyEditor {

    private static final long serialVersionUID = -7333773564324503807L;

    private List<? extends SheetElement> elementList; // selected sheet element
    // list
    private ElementView primaryView;
    private WorkSpacePane workspace;

    private JLabel bottomMarginLabel;
    private UnitValueField bottomMarginField;
    private JLabel topMarginLabel;
    private UnitValueField topMarginField;
    private UpdateEventHandler updateEventHandler;

    public JComponent getComponent() {
        return this;
    }

    public void setSheetElements(List<? extends SheetElement> elementList,
                                 ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    private void initComponents() {

        bottomMarginLabel = new JLabel();
        bottomMarginField = new UnitValueField();
        topMarginLabel = new JLabel();
        topMarginField = new UnitValueField();

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(R.GANGING_SPACE_HORIZONTAL));

        topMarginLabel.setText(R.WORD_TOPMARGIN);
        bottomMarginLabel.setText(R.WORD_BOTTOMMARGIN);

        JPanel fieldPane = new JPanel();
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, // horizontal
                true, // full
                topMarginLabel, topMarginField, bottomMarginLabel, bottomMarginField);
        add(fieldPane,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void regListeners() {
        updateEventHandler = new UpdateEventHandler();
        topMarginField.addActionListener(updateEventHandler);
        bottomMarginField.addActionListener(updateEventHandler);
        InputFieldEventHandler.installOnTextFields(topMarginField, bottomMarginField);
    }

    /**
     * Components are created before the listeners are registered on them.
     */
    public RowGutterEditor() {
        initComponents();
        regListeners();
    }

    public void updateProperties() {
        RowGutter rowGutter = (RowGutter) primaryView.getSheetElement();
        // Margins are shown in the system unit through toSysUnitValue; edits are converted back to
        // points by toPtValue before they are stored.
        topMarginField.setValue(rowGutter.getTopMargin().toSysUnitValue());
        bottomMarginField.setValue(rowGutter.getBottomMargin().toSysUnitValue());
    }

    /**
     * One handler serves both fields and uses the event source to decide which margin to set.
     */
    class UpdateEventHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Only the field that fired is validated, since && binds tighter than ||. An invalid
            // value beeps and returns before the undo operation starts, so the model is left
            // untouched.
            if (e.getSource() == topMarginField && !topMarginField.isValueValid()
                    || e.getSource() == bottomMarginField && !bottomMarginField.isValueValid()) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // The undo operation covers the whole selection, so a single undo reverts the margin
            // change on all gutters.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                RowGutter rowGutter = (RowGutter) element;
                if (e.getSource() == topMarginField) {
                    UnitValue topMargin = topMarginField.getValue();
                    // The entered value replaces any earlier margin value with a FixedValue in
                    // points.
                    rowGutter.setTopMargin(new FixedValue(topMargin.toPtValue()));
                } else if (e.getSource() == bottomMarginField) {
                    UnitValue bottomMargin = bottomMarginField.getValue();
                    rowGutter.setBottomMargin(new FixedValue(bottomMargin.toPtValue()));
                }
            }
            workspace.getUndoManager().finishUndoableOperation(
                    R.GANGING_HORSPACE_MODIFY);
            workspace.repaintBothSides();
        }
    }
}
