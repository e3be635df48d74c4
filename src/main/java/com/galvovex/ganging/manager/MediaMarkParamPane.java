/*
 * Provides a Swing panel for editing three kinds of plate mark: a side guide-line mark, a central
 * mark and a punch mark. setGuideLineMark, setCentralMark and setPunchMarkEnabled load the widgets
 * from mark objects, converting lengths from points to the system unit. getGuideLineMark,
 * getCentralMark and isPunchMarkEnabled build new values from the widgets, converting back to
 * points. User edits reach actionPerformed or stateChanged, which keep the enabled state of
 * dependent widgets in step and then notify registered ChangeListeners. updateMediaSize stores the
 * media size and uses it to set the upper limits of the length and width fields.
 */
package com.galvovex.ganging.manager;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLineSide;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class MediaMarkParamPane extends JPanel implements ActionListener,
		ChangeListener {
	private static final long serialVersionUID = -5960530346549512705L;

	/**
	 * Holds the ChangeListeners added through addParamChangeListener; fireParamChanged notifies
	 * every one of them.
	 */
	private EventListenerList listenerList = new EventListenerList();

	private JCheckBox guidelineMarkCheckBox;
	/**
	 * Its model is filled from GuideLineSide.values(); whether UP or DOWN is selected decides
	 * which media dimension limits the length and width fields, and which labels the left and
	 * right check boxes show.
	 */
	private JComboBox guidelineMarkSideComboBox;
	/**
	 * actionPerformed keeps at least one of these two boxes selected.
	 */
	private JCheckBox leftCheckBox, rightCheckBox;
	private UnitValueField guidelineMarkLineWidthField;
	private UnitValueField guidelineMarkLengthField;
	private UnitValueField guidelineMarkWidthField;
	/**
	 * Colour choices for the guide-line mark; actionPerformed keeps at least one of the five
	 * selected.
	 */
	private JCheckBox guidelineMarkCCheckBox, guidelineMarkMCheckBox,
			guidelineMarkYCheckBox, guidelineMarkKCheckBox,
			guidelineMarkSpotCheckBox;
	private JCheckBox centralMarkCheckBox;
	private UnitValueField centralMarkLineWidthField;
	private UnitValueField centralMarkLengthField;
	private JCheckBox punchMarkCheckBox;


	/** true临时阻止事件响应 **/
	private boolean skipEvent = false;
	/**
	 * When true, value changes from the unit fields still update control states but do not notify
	 * listeners; action events still do. Set through setParamChangeGranularity.
	 */
	private boolean skipChangeEve = false;

	/** 标记参数是否可编辑 **/
	private boolean editable = true;

	/**
	 * Media size in points, used as the upper limit of the field values; both stay 0 until
	 * updateMediaSize is called.
	 */
	private float mediaWidth;
	private float mediaHeight;

	/**
	 * Components must exist before listeners can be attached to them. The final
	 * updateControlStates disables the fields whose mark check box starts unselected.
	 */
	public MediaMarkParamPane() {
		initComponents();
		initListeners();
		updateControlStates();
	}

	/**
	 * Rows of the outer grid: row 0 holds the guide-line check box and the colour strip, row 1 the
	 * guide-line sub-pane across three columns, row 4 the central mark and row 5 the punch mark.
	 * Rows 2 and 3 are empty and take no space.
	 */
	private void initComponents() {
		this.setBorder(BorderFactory
				.createTitledBorder(R.GANGING_PLATE_MARK));
		this.setLayout(new GridBagLayout());

		guidelineMarkCheckBox = new JCheckBox(R.GANGING_MARK_SIDEGUIDE);
		guidelineMarkCCheckBox = new JCheckBox("C");
		guidelineMarkMCheckBox = new JCheckBox("M");
		guidelineMarkYCheckBox = new JCheckBox("Y");
		guidelineMarkKCheckBox = new JCheckBox("K");
		guidelineMarkSpotCheckBox = new JCheckBox(R.COMMON_SPOT);
		centralMarkCheckBox = new JCheckBox(R.GANGING_MARK_CENTRAL);
		punchMarkCheckBox = new JCheckBox(R.GANGING_MARK_PUNCH);

		JPanel sepPane = new JPanel(new FlowLayout());
		sepPane.add(guidelineMarkCCheckBox);
		sepPane.add(guidelineMarkMCheckBox);
		sepPane.add(guidelineMarkYCheckBox);
		sepPane.add(guidelineMarkKCheckBox);
		sepPane.add(guidelineMarkSpotCheckBox);

		// Both factory methods also assign the field members, so they must run before
		// initListeners uses those fields.
		JPanel guidelineMarkPane = createGuidelineMarkPane();
		JPanel centralMarkPane = createCentralMarkPane();

		this.add(guidelineMarkCheckBox, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		this.add(sepPane, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 5, 0, 5), 0, 0));

		this.add(guidelineMarkPane, new GridBagConstraints(0, 1, 3, 1, 0.5,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 0, 0), 0, 0));

		this.add(centralMarkCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		this.add(centralMarkPane, new GridBagConstraints(1, 4, 2, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));

		this.add(punchMarkCheckBox, new GridBagConstraints(0, 5, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

	}

	/**
	 * Lays out length and width on row 0 and line width and base side on row 1, with the left and
	 * right check boxes stacked in column 4.
	 */
	private JPanel createGuidelineMarkPane() {

		JLabel mediaMarkBaseLevelLabel = new JLabel(R.GANGING_BENCHMARKS);
		this.guidelineMarkSideComboBox = new JComboBox();
		this.guidelineMarkSideComboBox.setModel(new DefaultComboBoxModel(
				GuideLineSide.values()));
		leftCheckBox = new JCheckBox(R.COMMON_LEFT);
		rightCheckBox = new JCheckBox(R.COMMON_RIGHT);
		JLabel mediaMarkLengthLabel = new JLabel(R.COMMON_LENGTH);
		this.guidelineMarkLengthField = new UnitValueField();
		this.guidelineMarkLengthField.setColumns(8);
		JLabel mediaMarkWidthLabel = new JLabel(R.COMMON_WIDTH);
		this.guidelineMarkWidthField = new UnitValueField();
		this.guidelineMarkWidthField.setColumns(8);
		JLabel mediaMarkLineWidthLabel = new JLabel(R.COMMON_LINEWIDTH);
		this.guidelineMarkLineWidthField = new UnitValueField();
		this.guidelineMarkLineWidthField.setColumns(8);

		JPanel guidelineMarkPane = new JPanel(new GridBagLayout());

		guidelineMarkPane.add(mediaMarkLengthLabel, new GridBagConstraints(0,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		guidelineMarkPane.add(guidelineMarkLengthField, new GridBagConstraints(
				1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		guidelineMarkPane.add(mediaMarkWidthLabel, new GridBagConstraints(2, 0,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		guidelineMarkPane.add(guidelineMarkWidthField,
				new GridBagConstraints(3, 0, 1, 1, 0.5, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 10), 0, 0));
		guidelineMarkPane.add(mediaMarkLineWidthLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		guidelineMarkPane.add(guidelineMarkLineWidthField,
				new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 10), 0, 0));
		guidelineMarkPane.add(mediaMarkBaseLevelLabel,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		guidelineMarkPane.add(guidelineMarkSideComboBox,
				new GridBagConstraints(3, 1, 1, 1, 0.5, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 10), 0, 0));
		guidelineMarkPane.add(leftCheckBox, new GridBagConstraints(4, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		guidelineMarkPane.add(rightCheckBox, new GridBagConstraints(4, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));

		return guidelineMarkPane;
	}

	/**
	 * Builds a one-row pane with line width and length for the central mark; the central mark has
	 * no colour or side options.
	 */
	private JPanel createCentralMarkPane() {

		JLabel centralMarkLineWidthLabel = new JLabel(R.COMMON_LINEWIDTH);
		this.centralMarkLineWidthField = new UnitValueField();
		this.centralMarkLineWidthField.setColumns(8);
		JLabel centralMarkLengthLabel = new JLabel(R.COMMON_LENGTH);
		this.centralMarkLengthField = new UnitValueField();
		this.centralMarkLengthField.setColumns(8);

		JPanel centralMarkPane = new JPanel(new GridBagLayout());

		centralMarkPane.add(centralMarkLineWidthLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		centralMarkPane.add(centralMarkLineWidthField,
				new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 10), 0, 0));
		centralMarkPane.add(centralMarkLengthLabel,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		centralMarkPane.add(centralMarkLengthField,
				new GridBagConstraints(3, 0, 1, 1, 0.5, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 10), 0, 0));

		return centralMarkPane;
	}

	/**
	 * Passing true suppresses notifications caused by value changes in the unit fields, so
	 * listeners hear only from action events such as check box clicks or an action on a field.
	 */
	public void setParamChangeGranularity(boolean low) {
		this.skipChangeEve = low;
	}

	public void addParamChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeParamChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * getListeners returns an array of the listeners at that moment, and all of them receive the
	 * same event with this panel as source.
	 */
	protected void fireParamChanged() {
		ChangeListener[] ls = listenerList.getListeners(ChangeListener.class);
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : ls) {
			l.stateChanged(e);
		}
	}

	/**
	 * Each unit field is wired both as an action source and as a value-change source, so an edit
	 * can reach both actionPerformed and stateChanged.
	 */
	private void initListeners() {
		guidelineMarkLengthField.addActionListener(this);
		guidelineMarkWidthField.addActionListener(this);
		guidelineMarkLineWidthField.addActionListener(this);
		centralMarkLengthField.addActionListener(this);
		centralMarkLineWidthField.addActionListener(this);
		InputFieldEventHandler.installOnTextFields(this.guidelineMarkLengthField,
				this.guidelineMarkWidthField, this.guidelineMarkLineWidthField,
				this.centralMarkLengthField, this.centralMarkLineWidthField);

		guidelineMarkCheckBox.addActionListener(this);
		guidelineMarkCCheckBox.addActionListener(this);
		guidelineMarkMCheckBox.addActionListener(this);
		guidelineMarkYCheckBox.addActionListener(this);
		guidelineMarkKCheckBox.addActionListener(this);
		guidelineMarkSpotCheckBox.addActionListener(this);
		guidelineMarkSideComboBox.addActionListener(this);
		leftCheckBox.addActionListener(this);
		rightCheckBox.addActionListener(this);
		centralMarkCheckBox.addActionListener(this);
		punchMarkCheckBox.addActionListener(this);

		guidelineMarkLengthField.addValueChangeListener(this);
		guidelineMarkWidthField.addValueChangeListener(this);
		guidelineMarkLineWidthField.addValueChangeListener(this);
		centralMarkLengthField.addValueChangeListener(this);
		centralMarkLineWidthField.addValueChangeListener(this);
	}

	/**
	 * Ignored while a setter is loading values. Otherwise it applies the check box and combo box
	 * rules, updates the dependent controls and notifies listeners.
	 */
	public void actionPerformed(ActionEvent e) {
		if (skipEvent) {
			return;
		}
		if (e.getSource() == guidelineMarkCCheckBox
				|| e.getSource() == guidelineMarkMCheckBox
				|| e.getSource() == guidelineMarkYCheckBox
				|| e.getSource() == guidelineMarkKCheckBox
				|| e.getSource() == guidelineMarkSpotCheckBox) {
			// If the user has just cleared the last selected colour, the box is selected again and
			// the method returns without notifying. For example, with only K selected, clearing K
			// selects K again.
			if (!guidelineMarkCCheckBox.isSelected()
					&& !guidelineMarkMCheckBox.isSelected()
					&& !guidelineMarkYCheckBox.isSelected()
					&& !guidelineMarkKCheckBox.isSelected()
					&& !guidelineMarkSpotCheckBox.isSelected()) {
				((JCheckBox) e.getSource()).setSelected(true);
				return;
			}
		} else if (e.getSource() == guidelineMarkSideComboBox) {
			// The side determines which media dimension limits length and width, so the limits are
			// recomputed with the stored media size before listeners are notified.
			updateGuideLineInputLimit(this.mediaWidth, this.mediaHeight);
		} else if (e.getSource() == leftCheckBox
				|| e.getSource() == rightCheckBox) {
			// Same rule as for the colours: clearing the only selected box of the pair selects it
			// again and no event is fired.
			if (!leftCheckBox.isSelected() && !rightCheckBox.isSelected()) {
				JCheckBox box = (JCheckBox) e.getSource();
				box.setSelected(true);
				return;
			}
		}
		updateControlStates();
		fireParamChanged();
	}

	/**
	 * Receives value changes from the five unit fields.
	 */
	public void stateChanged(ChangeEvent e) {
		if (skipEvent) {
			return;
		}
		// Runs before the skipChangeEve check, so the control states stay current even when
		// notifications are suppressed.
		updateControlStates();
		if (skipChangeEve) {
			return;
		}
		fireParamChanged();
	}

	/**
	 * Checks all five fields whether or not their mark is enabled, unlike doValidate, which checks
	 * only the fields of selected marks.
	 */
	public boolean isInputValidate() {
		return guidelineMarkLengthField.isValueValid()
				&& guidelineMarkWidthField.isValueValid()
				&& guidelineMarkLineWidthField.isValueValid()
				&& centralMarkLengthField.isValueValid()
				&& centralMarkLineWidthField.isValueValid();
	}

	/**
	 * Each mark's main check box depends only on editable, while its sub-controls need both
	 * editable and the main box selected. For example, with editable true and the central box
	 * cleared, both central fields become disabled and read-only.
	 */
	private void updateControlStates() {
		boolean b = guidelineMarkCheckBox.isSelected();
		guidelineMarkCheckBox.setEnabled(editable);
		guidelineMarkLineWidthField.setEditable(editable && b);
		guidelineMarkLengthField.setEditable(editable && b);
		guidelineMarkWidthField.setEditable(editable && b);
		guidelineMarkLineWidthField.setEnabled(editable && b);
		guidelineMarkLengthField.setEnabled(editable && b);
		guidelineMarkWidthField.setEnabled(editable && b);
		guidelineMarkCCheckBox.setEnabled(editable && b);
		guidelineMarkMCheckBox.setEnabled(editable && b);
		guidelineMarkYCheckBox.setEnabled(editable && b);
		guidelineMarkKCheckBox.setEnabled(editable && b);
		guidelineMarkSpotCheckBox.setEnabled(editable && b);
		guidelineMarkSideComboBox.setEnabled(editable && b);
		leftCheckBox.setEnabled(editable && b);
		rightCheckBox.setEnabled(editable && b);

		b = centralMarkCheckBox.isSelected();
		centralMarkCheckBox.setEnabled(editable);
		centralMarkLineWidthField.setEditable(editable && b);
		centralMarkLengthField.setEditable(editable && b);
		centralMarkLineWidthField.setEnabled(editable && b);
		centralMarkLengthField.setEnabled(editable && b);

		// The punch mark has no sub-controls, so only its own check box follows editable.
		punchMarkCheckBox.setEnabled(editable);

	}

	/**
	 * skipEvent is set for the whole load, so events raised by the widgets here, such as the combo
	 * box selection firing actionPerformed, neither update state nor notify listeners. Lengths
	 * arrive in points and are shown in the system unit.
	 */
	public void setGuideLineMark(GuideLineSmartMark mark) {
		skipEvent = true;

		guidelineMarkCheckBox.setSelected(mark.isEnabled());
		guidelineMarkLineWidthField.setValue(new UnitValue(mark.getLineWidth(),
				UnitEnum.PT).toSysUnitValue());
		guidelineMarkLengthField.setValue(new UnitValue(mark.getLength(),
				UnitEnum.PT).toSysUnitValue());
		guidelineMarkWidthField.setValue(new UnitValue(mark.getWidth(),
				UnitEnum.PT).toSysUnitValue());
		guidelineMarkCCheckBox.setSelected(mark.isC());
		guidelineMarkMCheckBox.setSelected(mark.isM());
		guidelineMarkYCheckBox.setSelected(mark.isY());
		guidelineMarkKCheckBox.setSelected(mark.isK());
		guidelineMarkSpotCheckBox.setSelected(mark.isWithSpot());
		guidelineMarkSideComboBox.setSelectedItem(mark.getGuideLineSide());
		// Called after the side is set, so the limits and the left and right labels match the
		// loaded side.
		updateGuideLineInputLimit(this.mediaWidth, this.mediaHeight);
		leftCheckBox.setSelected(mark.isHasLeft());
		rightCheckBox.setSelected(mark.isHasRight());

		// Called directly because the event handlers that would normally update the control states
		// are skipped during the load.
		updateControlStates();

		skipEvent = false;
	}

	/**
	 * Returns a new mark built from the widgets, with lengths converted back to points; it does
	 * not check whether the values are valid.
	 */
	public GuideLineSmartMark getGuideLineMark() {
		GuideLineSmartMark mark = new GuideLineSmartMark();
		mark.setEnabled(guidelineMarkCheckBox.isSelected());
		mark.setLineWidth(guidelineMarkLineWidthField.getValue()
				.toPtValue());
		mark.setLength(guidelineMarkLengthField.getValue().toPtValue());
		mark.setWidth(guidelineMarkWidthField.getValue().toPtValue());
		mark.setC(guidelineMarkCCheckBox.isSelected());
		mark.setM(guidelineMarkMCheckBox.isSelected());
		mark.setY(guidelineMarkYCheckBox.isSelected());
		mark.setK(guidelineMarkKCheckBox.isSelected());
		mark.setWithSpot(guidelineMarkSpotCheckBox.isSelected());
		GuideLineSide guideLineSide = (GuideLineSide) guidelineMarkSideComboBox
				.getSelectedItem();
		mark.setGuideLineSide(guideLineSide);
		mark.setHasLeft(leftCheckBox.isSelected());
		mark.setHasRight(rightCheckBox.isSelected());
		return mark;
	}

	/**
	 * Loads the central mark under skipEvent in the same way as setGuideLineMark, converting
	 * points to the system unit.
	 */
	public void setCentralMark(CentralSmartMark mark) {
		skipEvent = true;

		centralMarkCheckBox.setSelected(mark.isEnabled());
		centralMarkLineWidthField.setValue(new UnitValue(mark.getLineWidth(),
				UnitEnum.PT).toSysUnitValue());
		centralMarkLengthField.setValue(new UnitValue(mark.getLength(), UnitEnum.PT)
				.toSysUnitValue());
		updateControlStates();

		skipEvent = false;
	}

	/**
	 * Returns a new central mark with both lengths in points.
	 */
	public CentralSmartMark getCentralMark() {
		CentralSmartMark mark = new CentralSmartMark();
		mark.setEnabled(centralMarkCheckBox.isSelected());
		mark.setLineWidth(centralMarkLineWidthField.getValue().toPtValue());
		mark.setLength(centralMarkLengthField.getValue().toPtValue());
		return mark;
	}

	/**
	 * 设置拼版时是否标注打孔标记
	 */
	public void setPunchMarkEnabled(boolean enabled) {
		// Guarded like the other setters so that loading the value is not treated as a user edit.
		skipEvent = true;

		punchMarkCheckBox.setSelected(enabled);

		skipEvent = false;
	}

	/**
	 * 拼版时是否打孔标记
	 */
	public boolean isPunchMarkEnabled() {
		return punchMarkCheckBox.isSelected();
	}

	/**
	 * Re-applies the enabled and editable rules at once, so the change takes effect without
	 * waiting for a user event.
	 */
	public void setEditable(boolean b) {
		this.editable = b;
		updateControlStates();
	}

	/**
	 * Checks the fields in a fixed order and stops at the first invalid one among the marks whose
	 * check box is selected. That field gets the focus and its message is shown in an error
	 * dialog. Returns true only when nothing was found.
	 */
	public boolean doValidate() {
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		if (guidelineMarkCheckBox.isSelected()
				&& !guidelineMarkLengthField.isValueValid()) {
			msg = R.GANGING_ROLLPULL_LENGTH_INVALID;
			guidelineMarkLengthField.requestFocusInWindow();
		} else if (guidelineMarkCheckBox.isSelected()
				&& !guidelineMarkWidthField.isValueValid()) {
			msg = R.GANGING_ROLLPULL_WIDTH_INVALID;
			guidelineMarkWidthField.requestFocusInWindow();
		} else if (guidelineMarkCheckBox.isSelected()
				&& !guidelineMarkLineWidthField.isValueValid()) {
			msg = R.GANGING_ROLLPULL_LINEWIDTH_INVALID;
			guidelineMarkLineWidthField.requestFocusInWindow();
		} else if (centralMarkCheckBox.isSelected()
				&& !centralMarkLengthField.isValueValid()) {
			msg = R.GANGING_CENTRALMARK_LENGTH_INVALID;
			centralMarkLengthField.requestFocusInWindow();
		} else if (centralMarkCheckBox.isSelected()
				&& !centralMarkLineWidthField.isValueValid()) {
			msg = R.GANGING_CENTRALMARK_LINEWIDTH_INVALID;
			centralMarkLineWidthField.requestFocusInWindow();
		}

		else {
			bRet = true;
		}

		// The dialog is parented to the window that contains this panel.
		if (!bRet) {
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), msg, title,
					JOptionPane.ERROR_MESSAGE);
		}
		return bRet;
	}

	/**
	 * The size is kept so that later changes of the side selection can recompute the guide-line
	 * limits.
	 */
	public void updateMediaSize(float mediaWidth, float mediaHeight) {
		this.mediaWidth = mediaWidth;
		this.mediaHeight = mediaHeight;

		updateGuideLineInputLimit(mediaWidth, mediaHeight);

		updateCentralMarkInputLimit(mediaWidth, mediaHeight);
	}

	/**
	 * For UP or DOWN the length is limited by the media height and the width by the media width,
	 * and the boxes read left and right. For any other side the two limits swap and the boxes read
	 * bottom and top. For example, on media 800 by 600 points with side UP, the maximum length is
	 * 600 and the maximum width is 800.
	 */
	private void updateGuideLineInputLimit(float mediaWidth, float mediaHeight) {
		boolean b = guidelineMarkSideComboBox.getSelectedItem() == GuideLineSide.UP
				|| guidelineMarkSideComboBox.getSelectedItem() == GuideLineSide.DOWN;
		float maxLengthValue = (b ? mediaHeight : mediaWidth);
		float maxWidthValue = (b ? mediaWidth : mediaHeight);

		guidelineMarkLengthField.setMaxValue(new UnitValue(maxLengthValue,
				UnitEnum.PT));
		guidelineMarkWidthField.setMaxValue(new UnitValue(maxWidthValue,
				UnitEnum.PT));

		leftCheckBox.setText(b ? R.COMMON_LEFT : R.COMMON_BOTTOM);
		rightCheckBox.setText(b ? R.COMMON_RIGHT : R.COMMON_TOP);
	}

	/**
	 * The central mark length may reach the larger media dimension, for example 800 on 800 by 600
	 * media. The central line width field gets no limit here.
	 */
	private void updateCentralMarkInputLimit(float mediaWidth, float mediaHeight) {
		float maxLengthValue = Math.max(mediaWidth, mediaHeight);
		centralMarkLengthField.setMaxValue(new UnitValue(maxLengthValue,
				UnitEnum.PT));
	}

}
