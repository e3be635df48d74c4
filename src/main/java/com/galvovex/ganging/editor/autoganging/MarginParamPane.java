/*
 * Edits four page margins in points through a titled grid of labelled unit fields. A field edit
 * arrives either as an Enter action or as a value change. Each one goes through updateMargin,
 * which keeps each opposite pair (top/bottom, left/right) within the pair's maximum, and is then
 * passed on to the pane's own ChangeListeners. Callers set limits with setMarginLimit or
 * setMargins(margins, w, h), read values with getMargins in top, left, bottom, right order, and
 * call doValidate before using them.
 */
package com.galvovex.ganging.editor.autoganging;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// 边距设置面板
public class MarginParamPane extends JPanel implements
		ChangeListener, ActionListener {
	private static final long serialVersionUID = 4968387837959613478L;

	private JLabel topMarginLabel;
	private JLabel leftMarginLabel;
	private JLabel bottomMarginLabel;
	private JLabel rightMarginLabel;

	private UnitValueField topMarginTextField;
	private UnitValueField leftMarginTextField;
	private UnitValueField bottomMarginTextField;
	private UnitValueField rightMarginTextField;

	/**
	 * Read first by both event handlers; while it is true, field events are neither adjusted nor
	 * forwarded.
	 */
	private boolean skipEvent = false;

	/**
	 * Defaults are written before listeners are registered, so filling the fields with zeros
	 * cannot reach updateMargin or notify anyone.
	 */
	public MarginParamPane() {
		// 初始化界面
		initComponents();

		setDefautParam();

		regListeners();
	}

	/**
	 * Each field reports both a committed action and a value change to this pane, so an edit can
	 * arrive along either path; the shared input handler is installed on all four fields.
	 */
	private void regListeners() {
		topMarginTextField.addActionListener(this);
		leftMarginTextField.addActionListener(this);
		bottomMarginTextField.addActionListener(this);
		rightMarginTextField.addActionListener(this);

		InputFieldEventHandler.installOnTextFields(topMarginTextField,
				leftMarginTextField, bottomMarginTextField,
				rightMarginTextField);

		topMarginTextField.addValueChangeListener(this);
		leftMarginTextField.addValueChangeListener(this);
		bottomMarginTextField.addValueChangeListener(this);
		rightMarginTextField.addValueChangeListener(this);
	}

	private void setDefautParam() {
		setMargins(new float[] { 0, 0, 0, 0 });
	}

	/**
	 * Fields stretch horizontally with weight 1.0 while labels keep their size; top and left share
	 * row 1, and bottom and right share row 2, each label-field pair taking two columns.
	 */
	private void initComponents() {
		topMarginLabel = new JLabel(R.WORD_TOPMARGIN);
		leftMarginLabel = new JLabel(R.WORD_LEFTMARGIN);
		bottomMarginLabel = new JLabel(R.WORD_BOTTOMMARGIN);
		rightMarginLabel = new JLabel(R.WORD_RIGHTMARGIN);

		topMarginTextField = new UnitValueField();
		leftMarginTextField = new UnitValueField();
		bottomMarginTextField = new UnitValueField();
		rightMarginTextField = new UnitValueField();

		topMarginTextField.setHorizontalAlignment(SwingConstants.CENTER);
		leftMarginTextField.setHorizontalAlignment(SwingConstants.CENTER);
		bottomMarginTextField.setHorizontalAlignment(SwingConstants.CENTER);
		rightMarginTextField.setHorizontalAlignment(SwingConstants.CENTER);

		topMarginTextField.setColumns(8);
		leftMarginTextField.setColumns(8);
		bottomMarginTextField.setColumns(8);
		rightMarginTextField.setColumns(8);

		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(R.WORD_PAGEMARGIN));

		this.add(topMarginLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 5), 0, 0));
		this.add(topMarginTextField, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		this.add(leftMarginLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 10, 5), 0, 0));
		this.add(leftMarginTextField, new GridBagConstraints(3, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		this.add(bottomMarginLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 5), 0, 0));
		this.add(bottomMarginTextField, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		this.add(rightMarginLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 10, 5), 0, 0));
		this.add(rightMarginTextField, new GridBagConstraints(3, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
	}

	/**
	 * Listeners go into this component's own listener list, separate from the fields' lists that
	 * the pane itself is registered on.
	 */
	public void addParamChangeListener(ChangeListener l) {
		this.listenerList.add(ChangeListener.class, l);
	}

	public void removeParamChangeListener(ChangeListener l) {
		this.listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * One ChangeEvent with this pane as source is shared by every listener.
	 */
	protected void fireParamChanged() {
		ChangeListener[] ls = this.listenerList
				.getListeners(ChangeListener.class);

		ChangeEvent e = new ChangeEvent(this);

		for (ChangeListener l : ls) {
			l.stateChanged(e);
		}
	}

	/**
	 * Unlike stateChanged, this path adjusts and notifies without first checking that the field's
	 * value is valid; the cast holds because the pane listens only to its four unit fields.
	 */
	public void actionPerformed(ActionEvent e) {
		if (this.skipEvent) {
			return;
		}

		UnitValueField source = (UnitValueField) e.getSource();

		updateMargin(source);

		fireParamChanged();
	}

	/**
	 * Invalid entries stop here, so listeners only hear about values the field accepts.
	 */
	public void stateChanged(ChangeEvent e) {
		if (this.skipEvent) {
			return;
		}

		UnitValueField source = (UnitValueField) e.getSource();

		if (!source.isValueValid()) {
			return;
		}

		updateMargin(source);

		fireParamChanged();
	}

	/**
	 * Only the field opposite the source can change, and only when the pair's sum exceeds that
	 * field's maximum; it is then cut to the maximum minus the new value. Example: with h = 500
	 * pt, bottom at 100 and top typed as 450, 100 + 450 = 550 > 500, so bottom becomes 50. Should
	 * that change come back through stateChanged for bottom, 450 + 50 equals the maximum rather
	 * than exceeding it, so nothing more is adjusted.
	 */
	private void updateMargin(UnitValueField source) {
		float value = source.getPtValue();

		if (source == topMarginTextField
				&& (bottomMarginTextField.getPtValue() + value > bottomMarginTextField
						.getMaxValue().toPtValue())) {
			bottomMarginTextField.setPtValue(bottomMarginTextField
					.getMaxValue().toPtValue()
					- value);
		} else if (source == bottomMarginTextField
				&& (topMarginTextField.getPtValue() + value > topMarginTextField
						.getMaxValue().toPtValue())) {
			topMarginTextField.setPtValue(topMarginTextField.getMaxValue()
					.toPtValue()
					- value);
		} else if (source == leftMarginTextField
				&& (rightMarginTextField.getPtValue() + value > rightMarginTextField
						.getMaxValue().toPtValue())) {
			rightMarginTextField.setPtValue(rightMarginTextField.getMaxValue()
					.toPtValue()
					- value);
		} else if (source == rightMarginTextField
				&& (leftMarginTextField.getPtValue() + value > leftMarginTextField
						.getMaxValue().toPtValue())) {
			leftMarginTextField.setPtValue(leftMarginTextField.getMaxValue()
					.toPtValue()
					- value);
		}
	}

	/**
	 * Returns a new array on each call, in the same order setMargins reads.
	 */
	public float[] getMargins() {
		return new float[] { topMarginTextField.getPtValue(),
				leftMarginTextField.getPtValue(),
				bottomMarginTextField.getPtValue(),
				rightMarginTextField.getPtValue() };
	}

	/**
	 * Vertical margins are bounded by h and horizontal ones by w, each allowed down to minus half
	 * that dimension; for example w = 600 gives left and right a range of -300 to 600 pt.
	 */
	public void setMarginLimit(float w, float h) {
		topMarginTextField.setMinValue(new UnitValue(-h / 2, UnitEnum.PT));
		leftMarginTextField.setMinValue(new UnitValue(-w / 2, UnitEnum.PT));
		bottomMarginTextField.setMinValue(new UnitValue(-h / 2, UnitEnum.PT));
		rightMarginTextField.setMinValue(new UnitValue(-w / 2, UnitEnum.PT));

		topMarginTextField.setMaxValue(new UnitValue(h, UnitEnum.PT));
		leftMarginTextField.setMaxValue(new UnitValue(w, UnitEnum.PT));
		bottomMarginTextField.setMaxValue(new UnitValue(h, UnitEnum.PT));
		rightMarginTextField.setMaxValue(new UnitValue(w, UnitEnum.PT));
	}

	/**
	 * Expects at least four entries in top, left, bottom, right order; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setMargins(float[] margins) {
		topMarginTextField.setPtValue(margins[0]);
		leftMarginTextField.setPtValue(margins[1]);
		bottomMarginTextField.setPtValue(margins[2]);
		rightMarginTextField.setPtValue(margins[3]);
	}

	/**
	 * Limits come first so the margin values are applied against the new range rather than the
	 * previous one.
	 */
	public void setMargins(float[] margins, float w, float h) {
		setMarginLimit(w, h);

		setMargins(margins);
	}

	public boolean doValidate() {
		return doValidate(this);
	}

	/**
	 * A null component means silent repair: each invalid field is reset to zero and the result is
	 * true. Otherwise the fields are checked top, left, bottom, right; only the first invalid one
	 * gets focus and an error dialog owned by comp's window, and false is returned.
	 */
	public boolean doValidate(Component comp) {
		if (comp == null) {
			if (!topMarginTextField.isValueValid()) {
				topMarginTextField.setValue(UnitValue.ZERO);
			}
			if (!leftMarginTextField.isValueValid()) {
				leftMarginTextField.setValue(UnitValue.ZERO);
			}
			if (!bottomMarginTextField.isValueValid()) {
				bottomMarginTextField.setValue(UnitValue.ZERO);
			}
			if (!rightMarginTextField.isValueValid()) {
				rightMarginTextField.setValue(UnitValue.ZERO);
			}

			return true;
		}

		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";

		if (!topMarginTextField.isValueValid()) {
			msg = R.GANGING_INVALID_TOP;
			topMarginTextField.requestFocus();
		} else if (!leftMarginTextField.isValueValid()) {
			msg = R.GANGING_INVALID_LEFT;
			leftMarginTextField.requestFocus();
		} else if (!bottomMarginTextField.isValueValid()) {
			msg = R.GANGING_INVALID_BOTTOM;
			bottomMarginTextField.requestFocus();
		} else if (!rightMarginTextField.isValueValid()) {
			msg = R.GANGING_INVALID_RIGHT;
			rightMarginTextField.requestFocus();
		} else {
			bRet = true;
		}

		if (!bRet) {
			JOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(comp), msg, title,
					JOptionPane.ERROR_MESSAGE);
		}

		return bRet;
	}
}
