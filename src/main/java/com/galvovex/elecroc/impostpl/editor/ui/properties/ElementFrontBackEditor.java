/*
 * Property panel with two check boxes that choose on which side of the sheet the selected elements
 * are visible. updateProperties ticks the boxes from the primary element's visible side. A click
 * on either box maps the pair of ticks back to one Side value, which is applied to every selected
 * element within one undoable operation. A click that would clear both boxes is reverted, so no
 * edit leaves elements visible on neither side.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ElementFrontBackEditor extends JPanel implements SheetElementPropertyEditor
{

    /** Serial version UID */
    private static final long serialVersionUID = 2134589165764940758L;
    
    private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;
    private JCheckBox frontCheckBox;
    private JCheckBox backCheckBox;

    public ElementFrontBackEditor() {
        initComponents();
        regListeners();
    }
    
    //////////////////SheetElementPropertyEditor implementation///////////////
    
    public JComponent getComponent() {
        return this;
    }
    
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;
        
        updateProperties();
    }
    
    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }
    
    private void initComponents() {
        frontCheckBox = new JCheckBox(Side.FRONT.getDisplayName());
        backCheckBox = new JCheckBox(Side.BACK.getDisplayName());
        
        setLayout(new GridBagLayout());
        
        setBorder(BorderFactory.createTitledBorder(R.GANGING_SIDE));

        add(frontCheckBox, new GridBagConstraints(0, 0, 1, 1, 0f, 0f, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(backCheckBox, new GridBagConstraints(0, 1, 1, 1, 0f, 0f, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    }
    
    private void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        frontCheckBox.addActionListener(updateEventHandler);
        backCheckBox.addActionListener(updateEventHandler);
    }
    
    public void updateProperties() {
        SheetElement element = primaryView.getSheetElement();
        Side visibleSide = element.getVisibleSide();
        
        // FRONT_AND_BACK ticks both boxes. Any value other than the three named here leaves both
        // unticked.
        frontCheckBox.setSelected(visibleSide == Side.FRONT || visibleSide == Side.FRONT_AND_BACK);
        backCheckBox.setSelected(visibleSide == Side.BACK || visibleSide == Side.FRONT_AND_BACK);
    }
    
    class UpdateEventHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The boxes already show their new state here, so these flags describe the selection
            // after the click.
            boolean front = frontCheckBox.isSelected();
            boolean back = backCheckBox.isSelected();
            
            // Re-ticks the box that was just cleared and returns before the undo operation begins,
            // so nothing in the model changes.
            if (!front && !back) {
                ((JCheckBox) e.getSource()).setSelected(true);
                return;
            }
            
            workspace.getUndoManager().beginUndoableOperation(elementList);
            
            // Both ticked gives FRONT_AND_BACK, front cleared gives BACK, and back cleared gives
            // FRONT. For example, unticking Back while Front stays ticked yields FRONT.
            Side visibleSide = Side.FRONT_AND_BACK;
            if (!front) {
                visibleSide = Side.BACK;
            } else if (!back) {
                visibleSide = Side.FRONT;
            }
            
            // Every element in the selection gets the same side, not just the primary one.
            for (SheetElement element : elementList) {
                element.setVisibleSide(visibleSide);
            }
            
            workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENTS_MODIFY);
            workspace.repaintBothSides();
        }
    }
}
