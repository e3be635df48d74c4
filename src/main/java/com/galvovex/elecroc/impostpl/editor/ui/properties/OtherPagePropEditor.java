/*
 * Edits knockout and the presence and visibility of crop and inner crop marks for selected pages
 * or groups. updateProperties copies the primary element's state into three checkboxes while
 * skipEvent makes the handler ignore events. A click then goes to UpdateEventHandler, which either
 * toggles existing direct child marks or creates new ones with preference-based MarkParams, all
 * inside one undoable operation that also snapshots structure. Turning one kind of crop mark on
 * turns the other kind off on the same element. The knockout control is shown and listened to only
 * when the licence service validates the WhiteSubstrate type.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 选中Page后,编辑其他属性 
 */
public class OtherPagePropEditor extends JPanel implements SheetElementPropertyEditor  {

	private static final long serialVersionUID = 1556297537910212884L;

	/**
	 * Elements changed by a click. The handler passes each to getCropMarks and getInnerCropMarks,
	 * so each is treated as an owner of marks.
	 */
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
    private javax.swing.JCheckBox whiteSubstrateCheckBox;
    private javax.swing.JCheckBox cropMarkCheckBox;
    private javax.swing.JCheckBox innerCropMarkBox;
	
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
    
    /**
     * Set for the duration of updateProperties, so that checkbox changes made while refreshing are
     * not handled as user edits.
     */
    private boolean skipEvent = false;
  
	/**
	 * Provides the licence check that gates knockout and the preferences used when new marks are
	 * created.
	 */
	private ServiceFactory serviceFactory;
    
	/**
	 * The factory is stored before initComponents runs, because that method already queries the
	 * licence service.
	 */
	public OtherPagePropEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
		initComponents();
		regListeners();
	}

    private void initComponents() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(R.GANGING_OTHER_PROPERTIES));
        
        whiteSubstrateCheckBox = new javax.swing.JCheckBox(R.WORD_KNOCKOUT);
        cropMarkCheckBox = new javax.swing.JCheckBox(R.COMMON_CROP);
        innerCropMarkBox = new javax.swing.JCheckBox(R.COMMON_INNERCROP);
        
        // Without the licence the knockout box is created but never added. Row 0 is then left
        // empty, and the crop boxes still occupy rows 1 and 2.
        if(this.serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
        	add(whiteSubstrateCheckBox, new GridBagConstraints(
        						  0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
        						  GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        }
        add(cropMarkCheckBox, new GridBagConstraints(
        						  0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
        						  GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        add(innerCropMarkBox, new GridBagConstraints(
				  				0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
				  				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        UIUtil.setAllTransparent(this, true);
    }
    
    private void regListeners() {
    	// Matches the check in initComponents, so a knockout box that is not shown gets no
    	// listener.
    	if(this.serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
    		whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
    	}
    	cropMarkCheckBox.addActionListener(updateEvtHandler);
    	innerCropMarkBox.addActionListener(updateEvtHandler);
    }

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
		
		skipEvent = true;
		SheetElement element = primaryView.getSheetElement();
  
		if(this.serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
			// The knockout box is inverted: it is checked when the element does not have white
			// substrate.
			this.whiteSubstrateCheckBox.setSelected(!element.isWhiteSubstrate());
		} else {
			// Without the licence, the box that is not shown is always checked.
			this.whiteSubstrateCheckBox.setSelected(true);
		}
		List<CropMark> cropMarks = getCropMarks(element);
		
		// The box is checked only when at least one direct crop mark exists and all of them are
		// enabled. With four marks of which one is disabled it ends unchecked, and with no marks
		// it is unchecked.
		if(!cropMarks.isEmpty()){
			this.cropMarkCheckBox.setSelected(true);
			for(CropMark cropMark : cropMarks){
				if(!cropMark.isEnabled()){
					this.cropMarkCheckBox.setSelected(false);
					break;
				}
			}
		}
		else{
			this.cropMarkCheckBox.setSelected(false);
		}
		
		List<InnerCropMark> innercropMarks = getInnerCropMarks(element);
		// Applies the same rule as for crop marks to inner crop marks.
		if(!innercropMarks.isEmpty()){
			this.innerCropMarkBox.setSelected(true);
			for(InnerCropMark cropMark : innercropMarks){
				if(!cropMark.isEnabled()){
					this.innerCropMarkBox.setSelected(false);
					break;
				}
			}
		}
		else{
			this.innerCropMarkBox.setSelected(false);
		}
		
		// Event handling resumes only after all three boxes are set.
		skipEvent = false;
	} 
	
	/**
	 * 获取Page下面的裁切线
	 * @param element
	 * @return
	 */
	private List<CropMark> getCropMarks(SheetElement element){
		// The whole subtree is visited, but only marks whose parent is the element itself are
		// kept, so marks nested deeper in child groups are not returned. The capacity of 4 is only
		// an initial size.
		final List<CropMark> cropMarks = new ArrayList<CropMark>(4);
		
		element.visit(
    			new SheetElementVisitor() {
					
					public boolean visitSheetElement(SheetElement sheetElement) {
						if(sheetElement instanceof CropMark){
							if(sheetElement.getParent() == element){
								cropMarks.add((CropMark)sheetElement);
							}
						}
						return true;
					}
					public VisitControl startSheetElement(SheetElement sheetElement) {
						return VisitControl.CONTINUE;
					}
					public void endSheetElement(SheetElement sheetElement) {
					}
    				
    			});		
		
		return cropMarks;
	}
	
	/**
	 * 获取Page下面的内裁切线
	 * @param element
	 * @return
	 */
	private List<InnerCropMark> getInnerCropMarks(SheetElement element){
		// Collects inner crop marks the same way, keeping direct children only.
		final List<InnerCropMark> cropMarks = new ArrayList<InnerCropMark>(4);
		
		element.visit(
    			new SheetElementVisitor() {
					
					public boolean visitSheetElement(SheetElement sheetElement) {
						if(sheetElement instanceof InnerCropMark){
							if(sheetElement.getParent() == element){
								cropMarks.add((InnerCropMark)sheetElement);
							}							
						}
						return true;
					}
					public VisitControl startSheetElement(SheetElement sheetElement) {
						return VisitControl.CONTINUE;
					}
					public void endSheetElement(SheetElement sheetElement) {
					}
    				
    			});		
		
		return cropMarks;
	}
	
    class UpdateEventHandler implements ActionListener {

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
        	// Returns before any undo operation is begun, so events raised during a refresh leave
        	// no undo entry.
        	if(skipEvent){
        		return;
        	}
        	if(e.getSource()==whiteSubstrateCheckBox){
        		if(whiteSubstrateCheckBox.isSelected()){
        			// Checking knockout first shows a modal warning, and the change is still
        			// applied once the dialog is closed.
        			JOptionPane.showMessageDialog(
        					SwingUtilities.getWindowAncestor(workspace), 
        					R.GANGING_KNOCKOUT_JUDGE + "!", 
        					R.MESSAGE_TIP, 
        					JOptionPane.WARNING_MESSAGE);
        		}
        	}
            // The PROPERTIES_AND_STRUCTRUE snapshot is needed because marks may be added to
            // elements, not only changed.
            workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, elementList);
            
            // Built lazily at most once per event and shared by every element that needs new
            // marks.
            MarkParams markParams = null; 
            String undoOperName = "";
            
            for (SheetElement element : elementList) {
        		if (e.getSource() == whiteSubstrateCheckBox) {
        			// Stored inverted, matching the reading in updateProperties.
        			element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
        			undoOperName = R.GANGING_KNOCKOUT_SETTING;
        			continue;
        		}
        		//添加、显示印刷裁切线
        		else if(e.getSource() == cropMarkCheckBox){
        			List<CropMark> cropMarks = getCropMarks(element);
        			if(cropMarks.isEmpty()){
        				if(markParams == null){
        					PreferencesService prefService = serviceFactory.getPreferencesService();
        					boolean isGanging = serviceFactory.getLicenceService().isGanging();
        		        	markParams = new MarkParams(prefService.userRootNode(), isGanging);
        				}
            			// With no direct crop marks, new ones are created with the box's state.
            			// Unchecking an element that has no marks therefore still calls
            			// addCropMarks, passing false.
            			element.addCropMarks(cropMarkCheckBox.isSelected(), markParams);          			 			
        			}else{
        				// Existing marks are registered as undo targets before they change, since
        				// the operation began with only the selected elements.
        				workspace.getUndoManager().addOperationTargets(cropMarks);
        				for(CropMark cropMark : cropMarks){
        					cropMark.setEnabled(cropMarkCheckBox.isSelected());
        				}
        			}
        			undoOperName = R.GANGING_CROP_SHOW;
					//只显示一个
    				if(cropMarkCheckBox.isSelected()){
    					// Checking crop marks disables the element's inner crop marks; unchecking
    					// leaves them as they are.
    					List<InnerCropMark> innerMarks = getInnerCropMarks(element);
    					workspace.getUndoManager().addOperationTargets(innerMarks);
    					for(InnerCropMark mark: innerMarks){
    						mark.setEnabled(false);
    					}
    				}
        		}
        		//添加、显示印刷内裁切线
        		else if(e.getSource() == innerCropMarkBox){
        			List<InnerCropMark> cropMarks = getInnerCropMarks(element);
        			if(cropMarks.isEmpty()){
        				if(markParams == null){
        					PreferencesService prefService = serviceFactory.getPreferencesService();
        					boolean isGanging = serviceFactory.getLicenceService().isGanging();
        		        	markParams = new MarkParams(prefService.userRootNode(), isGanging);
        				}
        				// New inner crop marks are created only for a Page or a SheetElementGroup;
        				// any other element gets none.
        				if(element instanceof Page){
        					((Page)element).addInnerCropMarks(innerCropMarkBox.isSelected(), markParams);
        				}
        				else if(element instanceof SheetElementGroup){
        					((SheetElementGroup)element).addInnerCropMarks(innerCropMarkBox.isSelected(), markParams);
        				}
        			}else{
        				// Existing inner marks become undo targets before their enabled state
        				// changes.
        				workspace.getUndoManager().addOperationTargets(cropMarks);
        				for(InnerCropMark cropMark : cropMarks){
        					cropMark.setEnabled(innerCropMarkBox.isSelected());
        				}
        			}
        			undoOperName = R.GANGING_INNERCROP_SHOW;
					//只显示一个
    				if(innerCropMarkBox.isSelected()){
    					// These crop marks are added as undo targets before being disabled,
    					// like the marks changed above.
    					List<CropMark> marks = getCropMarks(element);
    					workspace.getUndoManager().addOperationTargets(marks);
    					for(CropMark mark: marks){
    						mark.setEnabled(false);
    					}
    				}
        		}
            }

            // If the source matched no checkbox, the operation finishes with an empty name.
            workspace.getUndoManager().finishUndoableOperation(undoOperName);
            
            workspace.repaintBothSides();
        }
    }
}
