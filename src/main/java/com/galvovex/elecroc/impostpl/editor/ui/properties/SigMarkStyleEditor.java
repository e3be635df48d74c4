/*
 * Edits the appearance of the selected signature marks: shape, CMYK colour, and negative or
 * positive style. setSheetElements stores the selection and fills the controls from the primary
 * view's mark with skipEvent raised, so the events that filling produces are ignored. User changes
 * reach one handler that takes action events from the shape box and radio buttons and change
 * events from the colour box. Each change is applied to every selected mark inside an undoable
 * operation, and then the workspace is repainted.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SigMarkStyleEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -5787659805687657164L;
	
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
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

	/**
	 * The combo box items are the SignatureMark.Shape constants, so the selected item casts
	 * straight back to Shape.
	 */
	private JComboBox shapeComobBox;
	private ColorComboBox colorComobBox;
	private JRadioButton negativeButton;
	private JRadioButton positiveButton;

	/**
	 * skipEvent must be raised first. JComboBox.setSelectedItem fires an ActionEvent, which would
	 * otherwise be taken as a user edit and write the primary mark's shape to every selected mark
	 * as an undo step.
	 */
	@Override
	public void updateProperties() {
		skipEvent = true;
		
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();

		shapeComobBox.setSelectedItem(mark.getShape());
		colorComobBox.setSelectedColor(mark.getColor());
		negativeButton.setSelected(mark.getStyle() == SignatureMark.Style.Negative);
		positiveButton.setSelected(mark.getStyle() == SignatureMark.Style.Positive);
		
		skipEvent = false;
	}

	/**
	 * The colour and shape pairs sit in column 0 spanning two rows, and the two style buttons
	 * stack in column 1 beside them.
	 */
	private void initComponents() {
		this.setLayout(new java.awt.GridBagLayout());

		this.setBorder(BorderFactory.createTitledBorder(R.GANGING_SIG_STYLE));

		JLabel colorLabel = new JLabel(R.COMMON_COLOR);
		colorComobBox = new ColorComboBox();
		
		JLabel shapeLabel = new JLabel(R.COMMON_SHAPE);
		shapeComobBox = new JComboBox(new DefaultComboBoxModel(SignatureMark.Shape.values()));
		
		negativeButton = new JRadioButton(SignatureMark.Style.Negative.toString());
		positiveButton = new JRadioButton(SignatureMark.Style.Positive.toString());
		// The ButtonGroup makes the two buttons mutually exclusive. Negative stays selected until
		// updateProperties shows a mark's style.
		ButtonGroup group = new ButtonGroup();
		group.add(negativeButton);
		group.add(positiveButton);

		negativeButton.setSelected(true);
		
		JPanel fieldPane = new JPanel();

		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true,
				false, colorLabel, colorComobBox, shapeLabel, shapeComobBox);

		add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		add(negativeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 5), 0, 0));
		
		add(positiveButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
	}

	/**
	 * Field initialisers run before the constructor body, so this handler already exists when
	 * regListeners registers it.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	
	private void regListeners() {
		shapeComobBox.addActionListener(updateEvtHandler);
		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
		negativeButton.addActionListener(updateEvtHandler);
		positiveButton.addActionListener(updateEvtHandler);
	}
	
	public SigMarkStyleEditor() {
		initComponents();
		regListeners();
	}
	
	/**
	 * Set only while updateProperties fills the controls. Both handler methods return at once
	 * while it is true.
	 */
	private boolean skipEvent = false;

	class UpdateEventHandler implements ActionListener, ChangeListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if(skipEvent)
				return;
			
			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;
				
				if(e.getSource() == shapeComobBox) {
					mark.setShape((SignatureMark.Shape) shapeComobBox.getSelectedItem());
				} else if(e.getSource() == negativeButton || e.getSource() == positiveButton) {
					boolean negative = negativeButton.isSelected();
					mark.setStyle(negative ? SignatureMark.Style.Negative : SignatureMark.Style.Positive);
				}
			}

			// Shape and style edits share this undo name, while colour edits use their own name.
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_SIG_PROPERTIES_MODIFY);
			workspace.repaintBothSides();
		}

		/**
		 * A null selection, or a colour equal to a mark's current one, leaves that mark unchanged.
		 * The undoable operation is still begun and finished around the loop.
		 */
		@Override
		public void stateChanged(ChangeEvent e) {
			if(skipEvent)
				return;
			
			if(e.getSource() == colorComobBox) {
				workspace.getUndoManager().beginUndoableOperation(elementList);

				for (SheetElement element : elementList) {
					SignatureMark mark = (SignatureMark) element;
					CMYKColor selectedColor = colorComobBox.getSelectedColor();
					if(selectedColor != null && !selectedColor.equals(mark.getColor())) {
						mark.setColor(selectedColor);	
					}
				}

				workspace.getUndoManager().finishUndoableOperation(R.GANGING_MARK_COLOR_MODIFY);
				workspace.repaintBothSides();
			}
		}
	}

}
