/*
 * Edits the cross-surface setting and cross length of custom marks for a selection of sheet
 * elements. setSheetElements stores the selection and its primary view, then calls
 * updateProperties, which reads the primary view's mark into the checkbox and length field.
 * setWorkSpacePane must therefore be called first, because the workspace supplies the sheet. User
 * changes reach UpdateEventHandler, which applies the new value to every element in the list
 * inside one undoable operation and then repaints the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 自定义规矩线属性编辑
 *
 */
public class OtherCustomMarkEditor extends JPanel implements SheetElementPropertyEditor  {

	private static final long serialVersionUID = 6113483834358644834L;

	/**
	 * Every element here receives a change, and each is cast to CustomMark when an event is
	 * handled.
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * Supplies the mark whose values are shown; updateProperties reads only this one.
	 */
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
    private javax.swing.JCheckBox crossSurfaceCheckBox;
    private UnitValueField  crossSurfaceLengthField;
	
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
    
	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#getComponent()
	 */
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

	public void updateProperties() {
		// The cast assumes the primary view wraps a CustomMark; any other element type throws
		// ClassCastException here.
		CustomMark mark = (CustomMark)primaryView.getSheetElement();
		boolean crossSurface = mark.isCrossSurface();
		this.crossSurfaceCheckBox.setSelected(crossSurface);
		// The length field is editable only while cross-surface is on.
		this.crossSurfaceLengthField.setEditable(crossSurface);
        
		Sheet sheet = this.workspace.getSheet();
		// The limit stays 0 unless a sheet is present. With a sheet it is the larger of the root
		// element's local width and height in points, so a 600 by 400 root gives 600.
		float maxLen = 0;
		if(sheet != null){
			maxLen = Math.max(sheet.getRootSheetElement().getLocalWidth(), sheet.getRootSheetElement().getLocalHeight());
			this.crossSurfaceLengthField.setMaxValue(new UnitValue(maxLen, UnitEnum.PT).toSysUnitValue());
		}
		float crossLength = mark.getCrossLength().getValue();
		// A stored length above the limit is cut down and written back into the mark. With a limit
		// of 600, a length of 700 becomes 600 in both the mark and the field.
		if(crossLength > maxLen){
			crossLength = maxLen;
			mark.setCrossLength(crossLength);
		}
		// Mark lengths are kept in points and converted to the system unit for display; the
		// handler converts back with toPtValue.
		this.crossSurfaceLengthField.setValue(new UnitValue(crossLength, UnitEnum.PT).toSysUnitValue());	
	}

    private void initComponents() {
    	crossSurfaceCheckBox = new javax.swing.JCheckBox();
    	crossSurfaceLengthField = new UnitValueField(8);

    	setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));

        crossSurfaceCheckBox.setText(R.GANGING_LAYOUT_THROUGHOUT);
        crossSurfaceCheckBox.setOpaque(false);
        // The checkbox and the length field share row 0, and only the field stretches
        // horizontally.
        add(crossSurfaceCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        add(crossSurfaceLengthField, 
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        UIUtil.setAllTransparent(this, true);
    }

    private void regListeners() {
    	crossSurfaceLengthField.addActionListener(updateEvtHandler);
    	crossSurfaceCheckBox.addActionListener(updateEvtHandler);
    	
    	InputFieldEventHandler.installOnTextFields(crossSurfaceLengthField);
    }
    
    class UpdateEventHandler implements ActionListener {

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // An invalid length entry beeps and returns before the undo operation begins.
            if (e.getSource() == crossSurfaceLengthField && !crossSurfaceLengthField.isValueValid()) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // record the operation for undo
            String operName = "";
            
            // The undo snapshot is taken on the whole selection before any element is changed, so
            // one undo restores all of them.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            
            for (SheetElement element : elementList) {
            	CustomMark mark = (CustomMark)element;
                
        		if (e.getSource() == crossSurfaceCheckBox) {
        			mark.setCrossSurface(crossSurfaceCheckBox.isSelected());
        			crossSurfaceLengthField.setEditable(crossSurfaceCheckBox.isSelected());
        			if(crossSurfaceCheckBox.isSelected()){
        				// Turning cross-surface on also has Util.autoSetCrossLength set the length
        				// for the element; turning it off leaves the stored length unchanged.
        				Util.autoSetCrossLength(element);
        			}
        			operName = R.GANGING_LAYOUT_MODIFY;
        			continue;
        		} 
        		if(e.getSource() == crossSurfaceLengthField){
        			mark.setCrossLength(crossSurfaceLengthField.getValue().toPtValue());
        			operName = R.GANGING_LAYOUT_LENGTH_MODIFY;
        		}
            }

            // If the event came from neither control, the operation is finished with an empty
            // name.
            workspace.getUndoManager().finishUndoableOperation(operName);
            
            workspace.repaintBothSides();
        }
    }
    
	/**
	 * initComponents must run first because regListeners attaches the handler to the controls it
	 * creates. The handler itself already exists, since field initializers run before the
	 * constructor body.
	 */
	public OtherCustomMarkEditor() {
		initComponents();
		regListeners();		
	}

}
