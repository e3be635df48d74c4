/*
 * Edits the creep settings of selected signature marks: a range, a direction pair, a turn-back
 * checkbox and an inner reflex step count. updateProperties copies the primary view's mark into
 * the controls and relabels the direction buttons as right and left for horizontal marks. Each
 * control's action runs one undoable operation over every element in the list, changes only the
 * property tied to the control that fired, and repaints both sides. setWorkSpacePane must be
 * called before any control fires, and setSheetElements supplies the primary view that
 * updateProperties reads.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SigMarkCreepEditor extends JPanel implements
        SheetElementPropertyEditor {
    private static final long serialVersionUID = -9171535574424316991L;
    /**
     * 待编辑拼版标记，该容器中的拼版标记原则上应为同一类型
     */
    private List<? extends SheetElement> elementList;

    /**
     * Its element is the mark shown in the controls; edits are applied to every mark in
     * elementList.
     */
    private ElementView primaryView;
    private WorkSpacePane workspace;

    private UnitValueField rangeField;
    private JRadioButton upButton;
    private JRadioButton downButton;

    private JCheckBox reflexBox;
    
    private IntField innerReflexField;

    public SigMarkCreepEditor() {
        initComponents();
        regListeners();
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * 设置特定印刷标记
     * 
     * @param elementList
     * @param primaryView
     */
    public void setSheetElements(List<? extends SheetElement> elementList,
            ElementView primaryView) {
        // updateProperties runs at once, so primaryView must be non-null and hold a SignatureMark.
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    private void initComponents() {
        JLabel rangeLabel = new JLabel(R.GANGING_SIG_CREEP_RANGE);
        rangeField = new UnitValueField(8);

        JLabel directionLabel = new JLabel(R.GANGING_SIG_CREEP_DIRECTION);
        upButton = new JRadioButton();
        downButton = new JRadioButton();
        upButton.setText(R.WORD_UP);
        downButton.setText(R.WORD_DOWN);
        ButtonGroup group = new ButtonGroup();
        group.add(upButton);
        group.add(downButton);
        // The first button stays selected until updateProperties reads a mark.
        upButton.setSelected(true);
        JPanel directionPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        directionPane.add(upButton);
        directionPane.add(downButton);
        
        reflexBox = new JCheckBox(R.GANGING_SIG_REFLEX);
        JLabel innerReflexPreLabel = new JLabel(R.GANGING_SIG_REFLEX_INNER_STEP);
        innerReflexField = new IntField(0, 10000, 0);
        innerReflexField.setColumns(3);
        innerReflexField.setTooltipEnable(true);
        JPanel innerReflexPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        innerReflexPane.add(innerReflexPreLabel);
        innerReflexPane.add(innerReflexField);

        JPanel fieldPane = new JPanel();
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, false, false,
                rangeLabel, rangeField, directionLabel, directionPane);

        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(R.GANGING_SIG_CREEP));

        // The label and field block spans two grid rows in column 0; column 1 stacks the inner
        // step row above the turn-back checkbox.
        add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        add(innerReflexPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 0), 0, 0));
        add(reflexBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    private void regListeners() {
        // One handler serves all five controls and tells them apart by the event source.
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        rangeField.addActionListener(updateEventHandler);
        upButton.addActionListener(updateEventHandler);
        downButton.addActionListener(updateEventHandler);
        reflexBox.addActionListener(updateEventHandler);
        innerReflexField.addActionListener(updateEventHandler);
        InputFieldEventHandler.installOnTextFields(rangeField, innerReflexField);
    }

    public void updateProperties() {
        SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
        // The range is shown through toSysUnitValue and read back in points through getPtValue
        // when edited.
        rangeField.setValue(mark.getRange().toSysUnitValue());
        
        // The same two buttons stand for up and down, or for right and left, depending on the
        // mark's orientation.
        if(mark.isHorizontal()){
        	upButton.setText(R.WORD_RIGHT);
        	downButton.setText(R.WORD_LEFT);
        } else {
        	upButton.setText(R.WORD_UP);
        	downButton.setText(R.WORD_DOWN);
        }
        
        // UP and RIGHT select the first button, DOWN and LEFT the second.
        upButton.setSelected(mark.getDirection()==Direction.UP || mark.getDirection() == Direction.RIGHT);
        downButton.setSelected(mark.getDirection()==Direction.DOWN || mark.getDirection() == Direction.LEFT);
        
        reflexBox.setSelected(mark.isTurnback());
        innerReflexField.setIntValue(mark.getReflex());
    }

    class UpdateEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // An invalid range entry beeps and returns before the undo operation begins.
            if (e.getSource() == rangeField && !rangeField.isValueValid()) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // Default operation name; a click on a direction button replaces it with the
            // direction-change name.
            String operName = R.GANGING_SIG_PROPERTIES_MODIFY;

            // Begin and finish bracket the loop, so the change to every mark forms one undoable
            // operation.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                SignatureMark mark = (SignatureMark) element;
                
                if (e.getSource() == upButton || e.getSource() == downButton) {
                    
                    // The selected state is read after the click; the first button writes
                    // Direction.UP, otherwise Direction.DOWN is written.
                    if (upButton.isSelected()) {
                    	mark.setDirection(Direction.UP);
                    }else{
                    	mark.setDirection(Direction.DOWN);
                    }
                    	
                    operName = R.GANGING_SIG_DIRECTION_MODIFY;
                }
                
                else if (e.getSource() == rangeField) {
                	// The field's value in points is wrapped in a FixedValue before being set on
                	// each mark.
                	Value range = new FixedValue(rangeField.getPtValue());
                	mark.setRange(range);
                }
                
                else if(e.getSource() == innerReflexField) {
                    // The integer is read from the field once per mark, so every mark gets the
                    // same step count.
                    mark.setReflex(innerReflexField.getIntValue());
                }
                
                else if(e.getSource() == reflexBox) {
                	mark.setTurnback(reflexBox.isSelected());
                }
            }

            workspace.getUndoManager().finishUndoableOperation(operName);
            workspace.repaintBothSides();
        }
    }
}
