/*
 * Edits the width and height of the selected signature marks. setSheetElements stores the
 * selection and fills the two unit fields from the primary view's mark. When either field fires,
 * the handler checks that field's value, converts it to points, and sets it as a FixedValue on
 * every selected mark within one undoable operation. It then repaints the workspace. An invalid
 * value only beeps and leaves the marks untouched.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SigMarkSizeEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -5910985509596861685L;

	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * The selection the handler edits. Every element is cast to SignatureMark, so each must be
	 * one.
	 */
	private java.util.List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;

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

	private JLabel heightLabel;
	private com.galvovex.common.components.UnitValueField heightField;
	private JLabel widthLabel;
	private com.galvovex.common.components.UnitValueField widthField;

	/**
	 * Lays out the width pair first, then the height pair, in one nested panel centred inside a
	 * titled grid bag.
	 */
	private void initComponents() {
		heightLabel = new javax.swing.JLabel();
		heightField = new com.galvovex.common.components.UnitValueField(8);
		widthLabel = new javax.swing.JLabel();
		widthField = new com.galvovex.common.components.UnitValueField(8);

		this.setLayout(new java.awt.GridBagLayout());

		this.setBorder(BorderFactory.createTitledBorder(R.WORD_SIZE));

		widthLabel.setText(R.COMMON_WIDTH);
		heightLabel.setText(R.COMMON_HEIGHT);

		JPanel fieldPane = new JPanel();

		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true,
				true, widthLabel, widthField, heightLabel, heightField);

		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Both fields share one handler, which distinguishes them by event source.
	 */
	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		heightField.addActionListener(updateEventHandler);
		widthField.addActionListener(updateEventHandler);

		InputFieldEventHandler.installOnTextFields(widthField, heightField);
	}

	public SigMarkSizeEditor() {
		initComponents();
		regListeners();
	}

	/**
	 * The fields display each size in its system-unit form. The handler converts the entered value
	 * back to points before storing it.
	 */
	@Override
	public void updateProperties() {
		SignatureMark mark = (SignatureMark) primaryView.getSheetElement();

		widthField.setValue(mark.getSigWidth().toSysUnitValue());
		heightField.setValue(mark.getSigHeight().toSysUnitValue());
	}

	class UpdateEventHandler implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object evtSrc = e.getSource();
			// Only the field that fired is validated. For example, a bad width entry beeps and
			// returns before beginUndoableOperation is called, so no undo step is recorded.
			if (evtSrc == widthField && !widthField.isValueValid()
					|| evtSrc == heightField && !heightField.isValueValid()) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			workspace.getUndoManager().beginUndoableOperation(elementList);

			for (SheetElement element : elementList) {
				SignatureMark mark = (SignatureMark) element;

				if (evtSrc == widthField) {
					// Each mark gets its own new FixedValue holding the size in points, replacing
					// its previous size value.
					float width = widthField.getValue().toPtValue();
					mark.setSigWidth(new FixedValue(width));
				} else if (evtSrc == heightField) {
					float height = heightField.getValue().toPtValue();
					mark.setSigHeight(new FixedValue(height));
				}
			}

			// calc undo descriptions
			String undoOperName;

			// Any source other than widthField is named as a height change. Only the two fields
			// are registered, so this branch covers heightField.
			if (evtSrc == widthField) {
				undoOperName = R.GANGING_ELEMENTS_WIDTH_MODIFY;
			} else {
				undoOperName = R.GANGING_ELEMENTS_HEIGHT_MODIFY;
			}

			workspace.getUndoManager().finishUndoableOperation(undoOperName);

			workspace.repaintBothSides();
		}
	}

}
