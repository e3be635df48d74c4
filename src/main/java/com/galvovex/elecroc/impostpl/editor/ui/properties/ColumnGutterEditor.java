/*
 * Swing property panel that shows and edits the left and right margins of column-gutter elements.
 * setSheetElements stores the selection and the primary view, then refills both unit fields from
 * the primary view's element, converted to system units. Pressing Enter in a field applies that
 * field's value to every selected element, converted to points, inside one undoable operation, and
 * then repaints both sides of the workspace. setWorkSpacePane must have supplied the workspace
 * before any field fires, because the handler reaches the undo manager through it.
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
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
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

/**
 * 零件栏行距属性编辑。适用于零件栏对象。
 *
 */
public class ColumnGutterEditor extends JPanel implements SheetElementPropertyEditor
{
    
    private static final long serialVersionUID = 820473190379556609L;
    
    /**
     * Elements written on each edit; the handler casts every entry to ColumnGutter without
     * checking.
     */
    private List<? extends SheetElement> elementList;
    /**
     * Only this view's element is read to fill the fields, so with several elements selected the
     * fields show the primary element's margins.
     */
    private ElementView primaryView;
    private WorkSpacePane workspace;
    
    // ------------------ swing.components
    
    private JLabel rightMarginLabel;
    private UnitValueField rightMarginField;

    private JLabel leftMarginLabel;
    private UnitValueField leftMarginField;


    @Override
    public JComponent getComponent()
    {
        return this;
    }

    @Override
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView)
    {
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    @Override
    public void setWorkSpacePane(WorkSpacePane workspace)
    {
        this.workspace = workspace;
    }

    private void initComponents()
    {
        rightMarginLabel = new JLabel();
        rightMarginField = new UnitValueField();
        leftMarginLabel = new JLabel();
        leftMarginField = new UnitValueField();

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(R.GANGING_SPACE_VERTICAL));

        leftMarginLabel.setText(R.WORD_LEFTMARGIN);

        rightMarginLabel.setText(R.WORD_RIGHTMARGIN);

        JPanel fieldPane = new JPanel();
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true,
                leftMarginLabel, leftMarginField, rightMarginLabel, rightMarginField);
        add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }
    
    /**
     * Must run after initComponents, which creates the fields the handler is attached to; the
     * handler is kept in the field declared further down.
     */
    private void regListeners()
    {
        updateEventHandler = new UpdateEventHandler();

        leftMarginField.addActionListener(updateEventHandler);
        rightMarginField.addActionListener(updateEventHandler);
        InputFieldEventHandler.installOnTextFields(leftMarginField, rightMarginField);
    }

    public ColumnGutterEditor()
    {
        initComponents();
        
        regListeners();
    }
    
    @Override
    public void updateProperties()
    {
        // Reads the primary view only; primaryView stays null until setSheetElements has been
        // called, so this must not run before then.
        ColumnGutter columnGutter = (ColumnGutter) primaryView.getSheetElement();
        leftMarginField.setValue(columnGutter.getLeftMargin().toSysUnitValue());
        rightMarginField.setValue(columnGutter.getRightMargin().toSysUnitValue());
    }
    
    // -------------------- Update Event Handlers

    private UpdateEventHandler updateEventHandler;
    
    /**
     * Applies one field's value to the whole selection; the other margin of each element is left
     * untouched.
     */
    class UpdateEventHandler implements ActionListener
    {
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            Object eventSrc = e.getSource();
            // && binds tighter than ||, so the beep sounds only when the field that raised the
            // event holds an invalid value; returning here opens no undo operation and changes no
            // element.
            if (eventSrc == leftMarginField && !leftMarginField.isValueValid()
                    || eventSrc == rightMarginField && !rightMarginField.isValueValid())
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            // The whole list is handed over before the loop so the undo manager can capture every
            // element before it changes; finishUndoableOperation below closes the operation.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList)
            {
                ColumnGutter columnGutter = (ColumnGutter) element;

                if (eventSrc == leftMarginField)
                {
                    UnitValue leftMargin = leftMarginField.getValue();
                    // Stored in points as a FixedValue, while updateProperties shows the margin
                    // back in system units.
                    columnGutter.setLeftMargin(new FixedValue(leftMargin.toPtValue()));
                }
                else if (eventSrc == rightMarginField)
                {
                    UnitValue rightMargin = rightMarginField.getValue();
                    columnGutter.setRightMargin(new FixedValue(rightMargin.toPtValue()));
                }
            }

            workspace.getUndoManager().finishUndoableOperation(R.GANGING_HORSPACE_MODIFY);
            // Repainting both sides makes the changed margins visible on either side of the
            // workspace.
            workspace.repaintBothSides();
        }
    }

}
