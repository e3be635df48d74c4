/*
 * Provides a property panel for fold marks, with four unit fields for line width, line length and
 * two gaps, plus a black-only check box. setSheetElements stores the selected marks and the
 * primary view, and updateProperties then copies the primary mark's point values into the fields
 * in the system unit. One UpdateEventHandler listens on every control. It validates the edited
 * field, applies only that property to every mark in the list inside one undoable operation, and
 * repaints the workspace. setWorkSpacePane must be called before the first edit, because the
 * handler reaches the undo manager and the repaint through it.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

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
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FoldThreeMarkEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -225210247021909527L;

	/**
	 * Marks edited together. The handler casts each one to FoldThree, so the list must hold only
	 * fold marks.
	 */
	private List<? extends SheetElement> elementList;
	/**
	 * Supplies the mark whose values are shown. The other marks in the list are written to but
	 * never read.
	 */
	private ElementView primaryView;
	private WorkSpacePane workspace;

	private UnitValueField lineLenField;
	private UnitValueField lineWidField;
	private UnitValueField gap1Field;
	private UnitValueField gap2Field;
	private JCheckBox blackOnlyCheckBox;

	/**
	 * One handler is shared by all five controls and tells them apart by event source.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
	/**
	 * True while updateProperties fills the controls, so any action event raised during that time
	 * is dropped instead of being recorded as a user edit.
	 */
	private boolean skipEvent = false;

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
		// The guard goes up before any control is touched and comes down only at the end. An event
		// that slipped through would open an undo step for values that did not change.
		skipEvent = true;
		// Values are stored in points and shown in the system unit. primaryView must already be
		// set, so setSheetElements has to run first.
		FoldThree mark = (FoldThree)primaryView.getSheetElement();
		lineWidField.setValue(new UnitValue(mark.getLineWidth().getValue(),
				UnitEnum.PT).toSysUnitValue());
		lineLenField.setValue(new UnitValue(mark.getLength().getValue(),
				UnitEnum.PT).toSysUnitValue());
		gap1Field.setValue(new UnitValue(mark.getLeftGap().getValue(),
				UnitEnum.PT).toSysUnitValue());
		gap2Field.setValue(new UnitValue(mark.getRightGap().getValue(),
				UnitEnum.PT).toSysUnitValue());
		blackOnlyCheckBox.setSelected(mark.isBlackOnly());
		// The black-only option is hidden for marks placed inside an Impose and shown for all
		// others, including marks with no parent.
		if(mark.getParent() != null && mark.getParent() instanceof Impose) {
			blackOnlyCheckBox.setVisible(false);
		}
		else {
			blackOnlyCheckBox.setVisible(true);
		}

		skipEvent = false;
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));
		
		JLabel lineLenLabel = new JLabel();
		JLabel lineWidLabel = new JLabel();
		JLabel gap1Label = new JLabel();
		JLabel gap2Label = new JLabel();
		lineLenField = new UnitValueField(8);
		lineWidField = new UnitValueField(8);
		gap1Field = new UnitValueField(8);
		gap2Field = new UnitValueField(8);

		lineWidLabel.setText(R.COMMON_LINEWIDTH);
		lineLenLabel.setText(R.COMMON_LINELENGTH);
		gap1Label.setText(R.WORD_SPACEING+"1");
		gap2Label.setText(R.WORD_SPACEING+"2");

		blackOnlyCheckBox = new JCheckBox();
		blackOnlyCheckBox.setText(R.GANGING_ONLY_BLACK);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 2, true, true,
				lineWidLabel, lineWidField, gap1Label, gap1Field,
				lineLenLabel, lineLenField, gap2Label, gap2Field);
		add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		// The check box sits in the second grid column, beside the field grid.
		add(blackOnlyCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 5), 0, 0));
		
		UIUtil.setAllTransparent(this, true);
	}

	private void regListeners() {
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		lineLenField.addActionListener(updateEvtHandler);
		lineWidField.addActionListener(updateEvtHandler);
		gap1Field.addActionListener(updateEvtHandler);
		gap2Field.addActionListener(updateEvtHandler);
		InputFieldEventHandler.installOnTextFields(lineLenField,
				lineWidField, gap1Field, gap2Field);
	}

	/**
	 * The controls must exist before regListeners attaches the handler to them, which is why the
	 * calls come in this order.
	 */
	public FoldThreeMarkEditor() {
		initComponents();
		regListeners();
	}

	class UpdateEventHandler implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (skipEvent) {
				return;
			}

			Object evtSrc = e.getSource();
			// Only the field that fired is checked, so an invalid value in another field does not
			// block this edit, and the check box is never validated. On failure nothing changes
			// and no undo step is opened.
			if ((evtSrc == lineWidField && !lineWidField.isValueValid())
					|| (evtSrc == lineLenField && !lineLenField.isValueValid())
					|| (evtSrc == gap1Field && !gap1Field.isValueValid())
					|| (evtSrc == gap2Field && !gap2Field.isValueValid())) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Snapshots every mark in the list before any change, so the whole batch undoes as one
			// step.
			workspace.getUndoManager().beginUndoableOperation(elementList);

			// Stays empty if the list is empty. Otherwise it names the one property edited; for
			// example, an edit in gap1Field names the step R.GANGING_MARKSPACE_MODIFY followed by
			// "1".
			String operName = "";
			for(SheetElement element : elementList) {
				FoldThree mark = (FoldThree)element;
				
				if (evtSrc == blackOnlyCheckBox) {
					operName = R.GANGING_ONLYBLACK_MODIFY;
					mark.setBlackOnly(blackOnlyCheckBox.isSelected());
				}
				
				if (evtSrc == lineWidField) {
					UnitValue lineWidth = lineWidField.getValue();
					// Field values are converted back to points and wrapped in FixedValue, the
					// inverse of the conversion in updateProperties.
					mark.setLineWidth(new FixedValue(lineWidth.toPtValue()));
					operName = R.GANGING_LINEWIDTH_MODIFY;
				} else if (evtSrc == lineLenField) {
					UnitValue lineLength = lineLenField.getValue();
					mark.setLength(new FixedValue(lineLength.toPtValue()));
					operName = R.GANGING_LINELENGTH_MODIFY;
				}

				if (evtSrc == gap1Field) {
					UnitValue gap1 = gap1Field.getValue();
					mark.setLeftGap(new FixedValue(gap1.toPtValue()));
					operName = R.GANGING_MARKSPACE_MODIFY + "1";
				} else if (evtSrc == gap2Field) {
					UnitValue gap2 = gap2Field.getValue();
					mark.setRightGap(new FixedValue(gap2.toPtValue()));
					operName = R.GANGING_MARKSPACE_MODIFY + "2";
				}
			}

			// Closes the step opened above, so every begin in this handler is matched by exactly
			// one finish.
			workspace.getUndoManager().finishUndoableOperation(operName);
			workspace.repaintBothSides();
		}
	}
}
