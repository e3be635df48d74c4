/*
 * Edits two settings of printing marks, black-only and visibility, for a selection of sheet
 * elements. setSheetElements stores the selection and primary view and refreshes both checkboxes
 * from the primary element. A click on either checkbox is applied to every element in the list
 * inside one undoable operation, after which both workspace sides are repainted. Black-only is
 * read and written through BaseMark, while visibility goes through type checks that cover fold,
 * crop and inner crop marks.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldMark;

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

public class OtherImposeMarkEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -2910823879851992480L;

	/**
	 * Every element here is changed by a click; only the primary view is read when refreshing.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	/**
	 * Must be set before the first click, because the handler takes its undo manager from it.
	 */
	private WorkSpacePane workspace;
	
    private javax.swing.JCheckBox showMarkCheckBox;
    private javax.swing.JCheckBox blackOnlyCheckBox;
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
    
    
    
	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {
		
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	@Override
	public void updateProperties() {
		SheetElement element = primaryView.getSheetElement();

        boolean blackOnly = isElementBlackOnly(element);
        boolean hidden = isElementHidden(element);
        
        this.blackOnlyCheckBox.setSelected(blackOnly);
        // The show checkbox is the inverse of the hidden flag. An element of any other mark type
        // is reported as hidden, so it shows the box unchecked.
        this.showMarkCheckBox.setSelected(!hidden);
	}
	
	private boolean isElementHidden(SheetElement element){
        if (element instanceof FoldMark) {
        	FoldMark mark = (FoldMark)element;
        	return mark.isHidden();
        }
        
        if(element instanceof CropMark){
        	CropMark mark = (CropMark) element;
        	return mark.isHidden();
        }
        if(element instanceof InnerCropMark){
        	InnerCropMark mark = (InnerCropMark) element;
        	return mark.isHidden();
        }
        // Element types other than the three handled above are treated as hidden.
        return true;
	}
	
	private boolean isElementBlackOnly(SheetElement element){
		// Assumes every element is a BaseMark; anything else throws ClassCastException.
		BaseMark mark = (BaseMark)element;
		return mark.isBlackOnly();
	}
	
	/**
	 * Element types other than fold, crop and inner crop marks are left unchanged. A visibility
	 * click therefore has no effect on them, yet it is still recorded under the mark setting name.
	 */
	private void setElementHidden(SheetElement element, boolean hidden){
        if (element instanceof FoldMark) {
        	FoldMark mark = (FoldMark)element;
        	mark.setHidden(hidden);
        }
        else if(element instanceof CropMark){
        	CropMark mark = (CropMark) element;
        	mark.setHidden(hidden);
        }
        else if(element instanceof InnerCropMark){
        	InnerCropMark mark = (InnerCropMark) element;
        	mark.setHidden(hidden);
        }

	}
	
	private void setElementBlackOnly(SheetElement element, boolean blackOnly){
		BaseMark mark = (BaseMark)element;
		mark.setBlackOnly(blackOnly);
	}
	
    private void initComponents() {
    	
        this.setLayout(new GridBagLayout());

        this.setBorder(BorderFactory.createTitledBorder(R.COMMAND_SETTING_OTHER));
        
        this.blackOnlyCheckBox = new JCheckBox(R.GANGING_ONLY_BLACK);
        this.showMarkCheckBox = new JCheckBox(R.COMMAND_MARKS_SHOW);
        
        // Black-only sits in row 0 and show-mark in row 1, both left-aligned. The insets leave the
        // outer margin above the first box and below the second.
        this.add(blackOnlyCheckBox, 
        		 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
        				 				new Insets(5, 5, 0, 5), 0, 0));
        this.add(showMarkCheckBox, 
       		 	 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
       				 				new Insets(0, 5, 5, 5), 0, 0));
        
        UIUtil.setAllTransparent(this, true);
    }	
	
    
    private void regListeners() {
    	blackOnlyCheckBox.addActionListener(updateEvtHandler);
    	showMarkCheckBox.addActionListener(updateEvtHandler);
    	
    }
    
    
    /**
     * Controls are created in initComponents before regListeners attaches the handler to them.
     */
    public OtherImposeMarkEditor() {
    	initComponents();
    	regListeners();
    }
    
    class UpdateEventHandler implements ActionListener {

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // record the operation for undo
            String operName = "";            
            // The snapshot covers the whole selection before any element changes, so one undo
            // restores all of them.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            
            for (SheetElement element : elementList) {
            	//黑色有效
        		if (e.getSource() == blackOnlyCheckBox) {
        			boolean blackOnly = blackOnlyCheckBox.isSelected();
        			setElementBlackOnly(element, blackOnly);
        			operName = R.GANGING_ONLY_BLACK_SETTING;
        		}
        		//印标显示
        		else if(e.getSource() == showMarkCheckBox){
        			boolean showMark = showMarkCheckBox.isSelected();
        			// A checked box means shown, so the stored hidden flag is the opposite of the
        			// box.
        			setElementHidden(element, !showMark);
        			operName = R.GANGING_MARK_SETTING;
        		}
            }

            // An event from neither checkbox finishes the operation with an empty name.
            workspace.getUndoManager().finishUndoableOperation(operName);
            
            workspace.repaintBothSides();
        }
    }	
}
