/*
 * Property panel for the line width and line length of registration, fold, crop and inner crop
 * mark elements. updateProperties reads both values in points from the primary view's element and
 * shows them in the system unit. Committing a field converts its value back to points and writes
 * it to every selected element inside one undoable operation. The four private getters and setters
 * hide how each mark type stores these values. Elements of any other type are skipped on write and
 * read as -1.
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
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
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

public class ElementLineSizeEditor extends JPanel implements SheetElementPropertyEditor
{
    private static final long serialVersionUID = 7280779714684597706L;

    private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;

    /**
     * Line length field; for registration marks it edits the mark's size.
     */
    private UnitValueField lineLenField;
    private UnitValueField lineWidField;

    public ElementLineSizeEditor()
    {
        initComponents();
        regListeners();
    }

    // ////////////////SheetElementPropertyEditor implementation///////////////

    public JComponent getComponent()
    {
        return this;
    }

    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView)
    {
        this.elementList = elementList;
        this.primaryView = primaryView;

        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspace)
    {
        this.workspace = workspace;
    }

    private void initComponents()
    {
        JLabel lineLenLabel = new JLabel();
        lineLenField = new UnitValueField(8);

        JLabel lineWidLabel = new JLabel();
        lineWidField = new UnitValueField(8);

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(R.WORD_SIZE));

        lineWidLabel.setText(R.COMMON_LINEWIDTH);
        lineLenLabel.setText(R.COMMON_LINELENGTH);

        JPanel fieldPane = new JPanel();
        // Width is laid out before length, with each label paired with its field.
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true, lineWidLabel, lineWidField, lineLenLabel,
                lineLenField);

        add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0f, 0f, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 0), 0, 0));
    }

    private void regListeners()
    {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        lineLenField.addActionListener(updateEventHandler);
        lineWidField.addActionListener(updateEventHandler);

        InputFieldEventHandler.installOnTextFields(lineLenField, lineWidField);
    }
    
    public void updateProperties() {
        SheetElement element = primaryView.getSheetElement();
        // Both getters return -1 for an unsupported element type, which is then shown as -1 pt
        // converted to the system unit.
        float lineWidth = getLineWidth(element);
        float lineLength = getLineLength(element);
        lineWidField.setValue(UnitValue.ptValue(lineWidth).toSysUnitValue());
        lineLenField.setValue(UnitValue.ptValue(lineLength).toSysUnitValue());
    }
    
    /**
     * Returns the line width in points by checking the four supported types in turn; any other
     * type returns -1.
     */
    private float getLineWidth(SheetElement element) {
        if (element instanceof RegMark) {
            RegMark mark = (RegMark) element;
            return mark.getLineWidth().getValue();
        } else if (element instanceof FoldMark) {
            FoldMark mark = (FoldMark) element;
            return mark.getLineWidth().getValue();
        } else if (element instanceof CropMark) {
            CropMark mark = (CropMark) element;
            return mark.getLineWidth().getValue();
        } else if (element instanceof InnerCropMark) {
            InnerCropMark mark = (InnerCropMark) element;
            return mark.getLineWidth().getValue();
        }
        
        return -1;
    }
    
    /**
     * Uses the same type dispatch as getLineWidth, but the length property differs per type: size
     * for RegMark, length for FoldMark and line length for both crop mark types.
     */
    private float getLineLength(SheetElement element) {
        if (element instanceof RegMark) {
            RegMark mark = (RegMark) element;
            return mark.getSize().getValue();
        } else if (element instanceof FoldMark) {
            FoldMark mark = (FoldMark) element;
            return mark.getLength().getValue();
        } else if (element instanceof CropMark) {
            CropMark mark = (CropMark) element;
            return mark.getLineLength().getValue();
        } else if (element instanceof InnerCropMark) {
            InnerCropMark mark = (InnerCropMark) element;
            return mark.getLineLength().getValue();
        }
        
        return -1;
    }
    
    /**
     * RegMark takes the raw float, while the other three types take a FixedValue wrapping it.
     * Unsupported elements are left untouched.
     */
    private void setLineWidth(SheetElement element, float lineWidth) {
        if (element instanceof RegMark) {
            RegMark mark = (RegMark) element;
            mark.setLineWidth(lineWidth);
        } else if (element instanceof FoldMark) {
            FoldMark mark = (FoldMark) element;
            mark.setLineWidth(new FixedValue(lineWidth));
        } else if (element instanceof CropMark) {
            CropMark mark = (CropMark) element;
            mark.setLineWidth(new FixedValue(lineWidth));
        } else if (element instanceof InnerCropMark) {
            InnerCropMark mark = (InnerCropMark) element;
            mark.setLineWidth(new FixedValue(lineWidth));
        }
    }
    
    /**
     * Mirrors setLineWidth: the registration mark's size is set from the float directly, and the
     * other types receive a FixedValue.
     */
    private void setLineLength(SheetElement element, float lineLength) {
        if (element instanceof RegMark) {
            RegMark mark = (RegMark) element;
            mark.setSize(lineLength);
        } else if (element instanceof FoldMark) {
            FoldMark mark = (FoldMark) element;
            mark.setLength(new FixedValue(lineLength));
        } else if (element instanceof CropMark) {
            CropMark mark = (CropMark) element;
            mark.setLineLength(new FixedValue(lineLength));
        } else if (element instanceof InnerCropMark) {
            InnerCropMark mark = (InnerCropMark) element;
            mark.setLineLength(new FixedValue(lineLength));
        }
    }

    class UpdateEventHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Object evtSrc = e.getSource();

            // Only the field that fired is validated. An invalid entry beeps and leaves the model
            // untouched, because no undo operation has begun yet.
            if ((evtSrc == lineWidField && !lineWidField.isValueValid())
                    || (evtSrc == lineLenField && !lineLenField.isValueValid()))
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            workspace.getUndoManager().beginUndoableOperation(elementList);
            // The undo name is chosen inside the loop from the field that fired, so with an empty
            // element list it stays empty when the operation is finished.
            String undoOperName = "";
            
            for (SheetElement element : elementList)
            {
                if (evtSrc == lineWidField)
                {
                    UnitValue lineWidth = lineWidField.getValue();
                    // The field value is converted to points, the same unit the getters return and
                    // updateProperties displays from, so a round trip keeps the value.
                    setLineWidth(element, lineWidth.toPtValue());
                    undoOperName = R.GANGING_LINEWIDTH_MODIFY;
                }
                else if (evtSrc == lineLenField)
                {
                    UnitValue lineLength = lineLenField.getValue();
                    setLineLength(element, lineLength.toPtValue());
                    undoOperName = R.GANGING_LINELENGTH_MODIFY;
                }
            }

            // Every element in the list is changed under this single undo step, so one undo
            // restores all of them together.
            workspace.getUndoManager().finishUndoableOperation(undoOperName);
            workspace.repaintBothSides();
        }
    }

}
