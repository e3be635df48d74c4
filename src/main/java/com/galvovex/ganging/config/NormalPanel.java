/*
 * Builds the general settings page: language, measuring unit, keyboard step, grid spacing, grid
 * subdivision and undo depth. setConfigData reads stored values, converting lengths from points
 * into the system unit for display; saveConfig converts them back to points, writes every key and
 * also applies the chosen language and unit globally. Both combo boxes can hold a string marker
 * meaning "use the system default", and a custom renderer shows readable text for it. The
 * subdivision field's upper limit follows the grid spacing, so the code refreshes that limit
 * before it sets a subdivision value.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NormalPanel extends JPanel implements IConfigable {

	private static final long serialVersionUID = -2059579197768503674L;

	private JLabel languageLab;
	private JComboBox languageComboBox;
	private JLabel unitLab;
	private JComboBox unitComboBox;

	private JLabel stepLab;
	private UnitValueField stepField;

	private JLabel gridGapLab;
	private UnitValueField gridGapField;

	private JLabel gridSubdivisionLab;
	private IntField gridSubdivisionField;

	private JLabel undoStepLabel;
	private IntField undoStepField;

	/**
	 * Supplies the optional system default language and unit; when one is non-null, its combo box
	 * gets the marker entry.
	 */
	private PreferencesService prefService;

	public NormalPanel(PreferencesService prefService) {
		this.prefService = prefService;
		initComponents();
		regListeners();
	}

	/**
	 * The combo models mix enum constants with a marker string, which is why raw JComboBox types
	 * and unchecked calls are used here.
	 */
	@SuppressWarnings({ "unchecked", "serial" })
	private void initComponents() {
		languageLab = new JLabel(R.WORD_LANGUAGE);
		languageComboBox = new JComboBox();
		languageComboBox.setModel(new DefaultComboBoxModel(new LanguageEnum[] {
				LanguageEnum.CHINESE, LanguageEnum.ENGLISH }));
		if (prefService.getDefaultLanguage() != null) {
			// Marker string appended after the enum entries; saveConfig and setConfigData
			// recognise it by equality, so it must match those literals exactly.
			languageComboBox.addItem("SystemDefaultLanguage");
		}
		languageComboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 2523013846430326289L;

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// Only the displayed text changes: the selected item stays the marker string,
				// which is what saveConfig compares against.
				if ("SystemDefaultLanguage".equals(value)) {
					value = prefService.getDefaultLanguageDisplayText();
				}
				return super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		});
		unitLab = new JLabel(R.WORD_UNIT);
		unitComboBox = new JComboBox();
		unitComboBox.setModel(new DefaultComboBoxModel(new UnitEnum[] {
				UnitEnum.PT, UnitEnum.INCH, UnitEnum.MM }));
		if (prefService.getDefaultSystemUnit() != null) {
			unitComboBox.addItem("SystemDefaultUnit");
		}
		unitComboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = -2766951902611612153L;

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if ("SystemDefaultUnit".equals(value)) {
					value = prefService.getDefaultSystemUnitDisplayText();
				}
				return super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		});

		// 移位步长
		stepLab = new JLabel(R.COMMAND_STEP_OFFSET);
		stepField = new UnitValueField();
		// Range in millimetres, 0.01 to 1000; isValueValid in doValidate checks input against it.
		stepField.setMinValue(UnitValue.mmValue(0.01f));
		stepField.setMaxValue(UnitValue.mmValue(1000f));

		// 网格线间距
		gridGapLab = new JLabel(R.GANGING_SPACING_GRID);
		gridGapField = new UnitValueField();
		// The minimum here also sets the subdivision limit: updateSubdivisionInputLimit divides
		// the current gap by this minimum.
		gridGapField.setMinValue(UnitValue.mmValue(10f));
		gridGapField.setMaxValue(UnitValue.mmValue(1000f));

		// 背景网格间隔
		gridSubdivisionLab = new JLabel(R.WORD_SUBGRID);
		gridSubdivisionField = new IntField(1, 100, 4);
		gridSubdivisionField.setColumns(10);
		gridSubdivisionField.setTooltipEnable(true);

		// 撤销约束
		undoStepLabel = new JLabel(R.COMMAND_STEP_UNDO);
		undoStepField = new IntField(1, 100, 25);
		undoStepField.setColumns(10);
		undoStepField.setTooltipEnable(true);

		// 主面板
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(languageLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						25, 30, 0, 0), 0, 0));
		panel.add(languageComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(25, 20, 0, 0), 0, 0));
		// Empty label in column 2 with weightx 1.0 takes up the spare width, so the fields stay
		// packed against the labels on the left.
		panel.add(new JLabel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 20, 0, 0), 0, 0));
		panel.add(unitLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(unitComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 20, 0, 0), 0, 0));
		panel.add(stepLab, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(stepField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));
		panel.add(gridGapLab, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(gridGapField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));
		panel.add(gridSubdivisionLab, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 30, 0, 0), 0, 0));
		panel.add(gridSubdivisionField, new GridBagConstraints(1, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 20, 0, 0), 0, 0));

		panel.add(undoStepLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 30, 0, 0), 0, 0));
		panel.add(undoStepField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 20, 0, 0), 0, 0));

		// 锁定选项
		languageComboBox.setEnabled(false);
		unitComboBox.setEnabled(false);

		// 总体面板的结构
		setLayout(new BorderLayout());
		add(panel, BorderLayout.NORTH);
		setOpaque(false);
		UIUtil.setAllTransparent(this, false);
	}

	private void regListeners() {
		// One handler for both events, so the subdivision limit is refreshed whether the gap
		// changes by value change or by an action on the field.
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
		gridGapField.addValueChangeListener(updateEvtHandler);
		gridGapField.addActionListener(updateEvtHandler);
		InputFieldEventHandler.installOnTextFields(gridGapField);
	}

	private class UpdateEventHandler implements ActionListener, ChangeListener {
		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			updateSubdivisionInputLimit();
		}

		@ImplementsInterface
		public void stateChanged(ChangeEvent e) {
			updateSubdivisionInputLimit();
		}
	}

	@ImplementsInterface
	public void reset() {
		// With a system default available, reset selects its marker; otherwise it selects the
		// fixed enum value.
		if (prefService.getDefaultLanguage() != null) {
			languageComboBox
					.setSelectedItem("SystemDefaultLanguage");
		} else {
			languageComboBox.setSelectedItem(LanguageEnum.CHINESE);
		}
		if (prefService.getDefaultSystemUnit() != null) {
			unitComboBox.setSelectedItem("SystemDefaultUnit");
		} else {
			unitComboBox.setSelectedItem(UnitEnum.MM);
		}
		stepField.setValue(SystemDefaults.DEFAULT_STEP_SIZE.toSysUnitValue());
		gridGapField.setValue(SystemDefaults.DEFAULT_GRID_GAP.toSysUnitValue());
		// The limit is refreshed from the new grid gap before the subdivision value is set, so 4
		// is applied against the current maximum.
		updateSubdivisionInputLimit();
		gridSubdivisionField.setIntValue(4);
		undoStepField.setIntValue(25);
	}

	@ImplementsInterface
	public void saveConfig(Preferences pref) {
		Object selLanguange = languageComboBox.getSelectedItem();
		// The marker is kept as is; any other selection is stored by its enum constant name, which
		// setConfigData later turns back with valueOf.
		String selLanguageStr = "SystemDefaultLanguage"
				.equals(selLanguange) ? "SystemDefaultLanguage"
				: ((LanguageEnum) selLanguange).name();

		LanguageEnum language;
		// The marker is resolved to the service's default language, or to ENGLISH when the service
		// has none; the resolved language is applied at once, while the stored key keeps the
		// marker.
		if ("SystemDefaultLanguage".equals(selLanguageStr)) {
			language = prefService.getDefaultLanguage();
			if (language == null) {
				language = LanguageEnum.ENGLISH;
			}
		} else {
			language = LanguageEnum.valueOf(selLanguageStr);
		}
		LanguageEnum.setSystemLanguage(language);

		Object selUnit = unitComboBox.getSelectedItem();
		String selUnitStr = "SystemDefaultUnit"
				.equals(selUnit) ? "SystemDefaultUnit"
				: ((UnitEnum) selUnit).name();
		UnitEnum unit;
		// Same resolution for the unit, with MM when no system default is set.
		if ("SystemDefaultUnit".equals(selUnitStr)) {
			unit = prefService.getDefaultSystemUnit();
			if (unit == null) {
				unit = UnitEnum.MM;
			}
		} else {
			unit = UnitEnum.valueOf(selUnitStr);
		}
		UnitEnum.setSystemUnit(unit);

		// The marker or enum name is written, not the resolved value, so a stored marker still
		// follows the system default on the next load.
		RSKey.SYSTEM_LANGUAGE.save(pref, selLanguageStr);
		RSKey.SYSTEM_UNIT.save(pref, selUnitStr);

		// Lengths are stored in points whatever unit is shown: for example 1 mm is written as
		// about 2.83 pt.
		EditorSetting.KEYBOARD_MOVE_STEP_SIZE.save(pref, stepField.getValue()
				.toPtValue());

		RSKey.GRIDLINE_INTERVAL.save(pref, gridGapField.getValue().toPtValue());
		RSKey.GRIDLINE_SUBDIVISION.save(pref, gridSubdivisionField
				.getIntValue());

		EditorSetting.MAX_UNDO_STEP.save(pref, undoStepField.getIntValue());
	}

	@ImplementsInterface
	public void setConfigData(Preferences pref) {
		String languageName = (String) RSKey.SYSTEM_LANGUAGE.load(pref);
		// A stored name other than the marker goes through valueOf, which throws
		// IllegalArgumentException if it is not a constant name.
		languageComboBox.setSelectedItem("SystemDefaultLanguage"
				.equals(languageName) ? languageName : LanguageEnum.valueOf(languageName));

		String unitName = (String) RSKey.SYSTEM_UNIT.load(pref);
		unitComboBox.setSelectedItem("SystemDefaultUnit"
				.equals(unitName) ? unitName : UnitEnum.valueOf(unitName));

		Float stepSize = (Float) EditorSetting.KEYBOARD_MOVE_STEP_SIZE.load(pref);
		Float gridGap = (Float) RSKey.GRIDLINE_INTERVAL.load(pref);
		Integer gridSubdivision = (Integer) RSKey.GRIDLINE_SUBDIVISION.load(pref);

		// Stored values are in points; wrapping them as PT and converting gives the field a value
		// in the current system unit.
		stepField.setValue((new UnitValue(stepSize, UnitEnum.PT))
				.toSysUnitValue());

		gridGapField.setValue((new UnitValue(gridGap, UnitEnum.PT))
				.toSysUnitValue());
		// The limit must follow the loaded grid gap before the stored subdivision is set, or the
		// value would be checked against the previous gap's maximum.
		updateSubdivisionInputLimit();
		gridSubdivisionField.setIntValue(gridSubdivision);

		undoStepField.setIntValue((Integer) EditorSetting.MAX_UNDO_STEP.load(pref));
	}

	/**
	 * Fields are checked in on-screen order and the first failure stops the check, so when several
	 * are invalid only the top one is reported and gets focus.
	 */
	@ImplementsInterface
	public boolean doValidate() {
		// 检查—单步移位距离
		if (!stepField.isValueValid()) {
			// getWindowAncestor returns null when the panel is not shown, and JOptionPane then
			// uses its default frame as parent.
			JOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(this),
					R.GANGING_OFFSETSTEP_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			stepField.requestFocusInWindow();
			return false;
		}
		// 检查—网格距离
		if (!gridGapField.isValueValid()) {
			JOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(this),
					R.GANGING_GRIDSPACING_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			gridGapField.requestFocusInWindow();
			return false;
		}
		// 检查—背景网格间隔
		if (!gridSubdivisionField.doValidate()) {
			JOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(this),
					R.GANGING_SUBGRID_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			gridSubdivisionField.requestFocusInWindow();
			return false;
		}
		// 检查—步数撤销
		if (!undoStepField.doValidate()) {
			JOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(this),
					R.GANGING_REMOVESTEP_INVALID,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			undoStepField.requestFocusInWindow();
			return false;
		}
		return true;
	}

	@Override
	@ImplementsInterface
	public Component getView() {
		return this;
	}

	@Override
	@ImplementsInterface
	public Icon getIcon() {
		return ResourceLoader.getImageIcon("/images/ganging/config/appearance.png");
	}

	@Override
	public String getName() {
		return R.GANGING_APPEARANCE_SET;
	}

	private void updateSubdivisionInputLimit() {
		UnitValue gridGap = gridGapField.getValue();
		if (gridGap != null) {
			// Both lengths are in points, so the ratio has no unit, and the int cast truncates it.
			// With a 50 mm gap and the 10 mm minimum the limit is 5; with a 25 mm gap it is 2.5,
			// truncated to 2. When the field has no value, the previous limit stays in place.
			int max = (int) (gridGap.toPtValue() / gridGapField.getMinValue()
					.toPtValue());
			gridSubdivisionField.setMax(max);
		}
	}
}
