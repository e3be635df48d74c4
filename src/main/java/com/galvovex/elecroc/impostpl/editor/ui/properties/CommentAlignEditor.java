/*
 * Swing property panel with two exclusive radio buttons that switch the wise flag of comment
 * marks. setSheetElements stores the selection and the primary view and sets the buttons from the
 * primary comment's flag. A click then writes the flag to every selected element inside one
 * undoable operation and repaints the workspace. setWorkSpacePane must be called before any click,
 * since the handler uses the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;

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

/**
 * 阴阳批注中字排列方向属性编辑。适用于阴阳批注对象。
 *
 */
public class CommentAlignEditor extends JPanel implements SheetElementPropertyEditor {
	
	
	private static final long serialVersionUID = 2134589165764940758L;
	
	/**
	 * Every element here is cast to Comment when a button is clicked.
	 */
	private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;
    
    private JRadioButton alignButton;
    private JRadioButton alignNoButton;
    
    
    public CommentAlignEditor() {
    	
        initComponents();
        regListeners();
    }
    
    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
    	
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    @Override
    public void setWorkSpacePane(WorkSpacePane workspace) {
    	
        this.workspace = workspace;
    }

    private void initComponents() {
        
    	alignButton = new JRadioButton();
    	alignNoButton = new JRadioButton();
    	
    	alignButton.setText(R.GANGING_REGISTRATION);
        alignNoButton.setText(R.GANGING_NOREGISTRATION);

        ButtonGroup group = new ButtonGroup();
        group.add(alignButton);
        group.add(alignNoButton);
        // Default until a selection arrives; the ButtonGroup keeps at most one of the pair
        // selected.
        alignButton.setSelected(true);
                
        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(R.WORD_ALIGNMENT));

        add(alignButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        
        add(alignNoButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

    }
    
    private void regListeners() {
    	
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        alignButton.addActionListener(updateEventHandler);
        alignNoButton.addActionListener(updateEventHandler);
    }

    @Override
    public void updateProperties() {
    	
        Comment commentMark = (Comment) primaryView.getSheetElement();
        // Inside a ButtonGroup, deselecting a button has no effect, so the call that selects the
        // other button is what switches the pair; setting selection in code fires no ActionEvent,
        // so refreshing here records no undo operation.
        alignButton.setSelected(commentMark.isWise());
        alignNoButton.setSelected(!commentMark.isWise());
    }
    
    // -------------------- Update Event Handlers

    class UpdateEventHandler implements ActionListener {
        
        @Override
        public void actionPerformed(ActionEvent e) {
        	
            // Stays empty when elementList is empty, and the operation is then finished with an
            // empty name.
            String operName = "";
            workspace.getUndoManager().beginUndoableOperation(elementList);

            for (SheetElement element : elementList) {
            	
            	
                Comment comment = (Comment) element;

                // Both registered sources pass this test; the flag becomes true exactly when
                // alignButton is selected, read after Swing has already moved the selection.
                if (e.getSource() == alignButton || e.getSource() == alignNoButton) {
                    boolean wise = alignButton.isSelected();
                    comment.setWise(wise);
                    operName = R.GANGING_STRINGALIGNMENT_MODIFY;
                }
            }
                     
            workspace.getUndoManager().finishUndoableOperation(operName);
            workspace.repaintBothSides();
        }
    }

}
