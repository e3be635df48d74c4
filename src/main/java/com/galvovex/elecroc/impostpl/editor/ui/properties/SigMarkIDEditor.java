/*
 * Edits the numbering settings of the selected signature marks: a start ID, a step, a group, and
 * two flags. setSheetElements stores the selection and fills the controls from the primary view's
 * mark. After that, one shared listener handles every edit. It validates the changed field,
 * applies only that control's value to every selected mark inside a single undoable operation, and
 * repaints the workspace. setWorkSpacePane must be called before the first user edit, because the
 * listener reaches the undo manager through it.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.field.IntField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SigMarkIDEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -4331308436763851671L;
	
	/**
	 * The elements every edit is applied to. Each one must be a SignatureMark, because the
	 * listener casts every element.
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * Only this view's mark is read when filling the controls, so other selected marks may hold
	 * different values from those shown.
	 */
	private ElementView primaryView;
	/**
	 * Supplies the undo manager and the repaint call used by the listener.
	 */
	private WorkSpacePane workspace;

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

	private IntField startSigIDField;
	private IntField stepField;
	private IntField groupField;
	private JCheckBox sequenceBox;
	private JCheckBox divColorBox;

	/**
	 * Places the three numeric fields on a centred first row and the two check boxes on a
	 * west-anchored second row, both in a titled grid bag with no insets.
	 */
	private void initComponents() {
		JLabel startSigIDLabel = new JLabel(R.GANGING_SIG_STARTID);
		startSigIDField = new IntField(1, 10000, 1);
		startSigIDField.setColumns(3);
		
		JLabel stepLabel = new JLabel(R.GANGING_SIG_STEP);
		stepField = new IntField(1, 10000, 1);
		stepField.setColumns(3);
		stepField.setTooltipEnable(true);

		JLabel groupLabel = new JLabel(R.GANGING_SIG_GROUP);
		groupField = new IntField(0, 10000, 0);
		groupField.setColumns(3);
		groupField.setTooltipEnable(true);
		
		sequenceBox = new JCheckBox(R.GANGING_SIG_SEQUENCE);
		divColorBox = new JCheckBox(R.GANGING_SIG_DIVCOLOR);
		
		JPanel groupPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		groupPane.add(sequenceBox);
		groupPane.add(divColorBox);
		
		JPanel fieldPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		fieldPane.add(startSigIDLabel);
		fieldPane.add(startSigIDField);
		fieldPane.add(stepLabel);
		fieldPane.add(stepField);
		fieldPane.add(groupLabel);
		fieldPane.add(groupField);
		
		this.setLayout(new java.awt.GridBagLayout());

		setBorder(BorderFactory.createTitledBorder(R.GANGING_SIG_ID));

		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		add(groupPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * One handler instance serves all five controls and tells them apart by event source.
	 */
	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		
		startSigIDField.addActionListener(updateEventHandler);
		stepField.addActionListener(updateEventHandler);
		groupField.addActionListener(updateEventHandler);
		sequenceBox.addActionListener(updateEventHandler);
		divColorBox.addActionListener(updateEventHandler);
		
		InputFieldEventHandler.installOnTextFields(startSigIDField, stepField, groupField);
	}

	/**
	 * The components must exist before listeners can be attached to them, which is why this order
	 * is needed.
	 */
	public SigMarkIDEditor() {
		initComponents();
		regListeners();
	}

	/**
	 * Copies the primary mark's values into the controls. JCheckBox.setSelected fires no
	 * ActionEvent, so filling the boxes does not reach the update handler.
	 */
	@Override
	public void updateProperties() {
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();
		
		startSigIDField.setIntValue(mark.getStartSigID());		
		stepField.setIntValue(mark.getStep());
		groupField.setIntValue(mark.getGroup());
		sequenceBox.setSelected(mark.isSequence());
		divColorBox.setSelected(mark.isDivColor());
		
		// When sequence numbering is on, the step is forced to 1 and the step field is locked.
		// This write to the mark happens outside any undoable operation and touches only the
		// primary mark.
		boolean isSequence = mark.isSequence();
		if(isSequence) {
			stepField.setText("1");
			mark.setStep(1);
		}
		stepField.setEnabled(!isSequence);
		stepField.setEditable(!isSequence);
	}

	class UpdateEventHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Because && binds tighter than ||, each clause reads as "this field fired and its
			// input is invalid". For example, a bad entry in stepField beeps and returns before
			// any undo operation starts. Events from the two check boxes skip validation entirely.
			if (e.getSource() == startSigIDField
					&& !startSigIDField.doValidate()
					|| e.getSource() == stepField && !stepField.doValidate()
					|| e.getSource() == groupField && !groupField.doValidate()) {

				Toolkit.getDefaultToolkit().beep();
				return;
			}

			String operName = R.GANGING_SIG_PROPERTIES_MODIFY;
			// Every mark change made between begin and finish forms one undo step under operName.
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				
				// Only the control that fired is applied, so each mark keeps its own values for
				// the other properties even when the selection disagrees.
				if (e.getSource() == startSigIDField) {
					mark.setStartSigID(startSigIDField.getIntValue());
				} else if(e.getSource() == stepField) {
					mark.setStep(stepField.getIntValue());
				} else if(e.getSource() == groupField) {
					mark.setGroup(groupField.getIntValue());
				} else if(e.getSource() == sequenceBox) {
					// The field reset sits inside the loop, so it runs once per mark with the same
					// result each time.
					boolean isSelected = sequenceBox.isSelected();
					if(isSelected) {
						stepField.setText("1");
					}
					stepField.setEnabled(!isSelected);
					stepField.setEditable(!isSelected);
					
					// The step is read back from stepField after the possible reset to "1".
					// Unticking the box therefore keeps whatever step the field currently shows.
					mark.setStep(stepField.getIntValue());
					mark.setSequence(isSelected);
				} else if(e.getSource() == divColorBox) {
					mark.setDivColor(divColorBox.isSelected());
				}
				
			}

			workspace.getUndoManager().finishUndoableOperation(operName);

			workspace.repaintBothSides();
		}
	}

}
