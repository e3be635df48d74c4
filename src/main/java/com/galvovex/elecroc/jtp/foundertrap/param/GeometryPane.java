/*
 * A Swing panel that edits the trap width (normal and black values plus a unit) and the trap shape
 * (one end style and one joint style) of a FounderTrapParamData. initComponents builds the widgets
 * and fills two string-keyed radio-button maps. It then turns on tooltips for ValidateField
 * members by reflection and registers the unit listener last. setParamDataToUI loads a parameter
 * object into the widgets, getParamDataFromUI writes them back, and checkParam only rejects empty
 * width text. initUnit and isInit are shared between the loader and the unit listener, so field
 * values are converted only when the combo selection is not being set by setParamDataToUI.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.ValidateField;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>Description: 几何参数设置界面</p>
 */
public class GeometryPane extends JPanel implements IParamUI, ICheckableParam {
	/**
	 * Static and shared by every instance; it supplies all localized texts, including the UnitType
	 * names shown in the combo.
	 */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * The unit the two width fields are currently expressed in; unitComboBox_Action converts from
	 * it and then moves it to the new selection.
	 */
	private UnitType initUnit; // 初始化选择的单位
	/**
	 * The keys, not the localized button texts, are what getParamDataFromUI stores in FZ_End and
	 * what setParamDataToUI looks up, so the keys must stay fixed.
	 */
	private Map<String, JRadioButton> endBtnMap = new HashMap<String, JRadioButton>(); // 中间变量，与界面端数值保持一致（Miter, Overlap）
	private Map<String, JRadioButton> jointBtnMap = new HashMap<String, JRadioButton>(); // 中间变量，与界面端数值保持一致（Bevel, Round, Miter）
	// UI
	private JPanel trapWidthPanel;
	private JLabel normalLabel;
	private JLabel blackLabel;
	private JLabel unitLabel;
	private FloatField normalField;
	private FloatField blackField;
	private JComboBox unitComboBox;
	private JPanel trapShapePanel;
	private JLabel endLabel;
	private JLabel jointLabel;
	private ButtonGroup endButtonGroup;
	private JRadioButton endMiterRadioButton;
	private JRadioButton overlapRadioButton;
	private ButtonGroup jointButtonGroup;
	private JRadioButton bevelRadioButton;
	private JRadioButton roundRadioButton;
	private JRadioButton jointMiterRadioButton;
	/**
	 * True from the moment setParamDataToUI starts loading until the next combo event or the reset
	 * after setSelectedItem.
	 */
	private boolean isInit = false; // 是否是初始化
	private ActionListener unitChangeListener;

	/**
	 * Declaration order matters: the combo index equals the ordinal, so index 1 is INCH, and the
	 * unitType int is the code passed to the Unit helpers.
	 */
	enum UnitType {
		MM(0), INCH(1), PT(2);
		private int unitType;

		UnitType(int value) {
			this.unitType = value;
		}

		/**
		 * The combo shows this localized text, while getSaveValue gives a fixed token.
		 */
		public String toString() {
			switch (this) {
			case MM:
				return param.getString("config.UnitName1", "mm");
			case PT:
				return param.getString("config.UnitName3", "pt");
			case INCH:
				return param.getString("config.UnitName2", "inch");
			default:
				return null;
			}
		}

		/**
		 * Fixed, unlocalized token, suited to storage and to paraseUnitType.
		 */
		public String getSaveValue() {
			switch (this) {
			case MM:
				return "mm";
			case PT:
				return "pt";
			case INCH:
				return "inch";
			default:
				return null;
			}
		}

		/**
		 * Linear search over all three constants; returns null when nothing matches, including a
		 * null argument, because equals(null) is false.
		 */
		public static UnitType paraseUnitType(String saveValue) {
			UnitType[] values = UnitType.values();
			for (UnitType unitType : values) {
				if (unitType.getSaveValue().equals(saveValue)) {
					return unitType;
				}
			}
			return null;
		}

	}

	public GeometryPane() {
		initComponents();
	}

	private void initComponents() {
		// Object UIInitialize
		endButtonGroup = new ButtonGroup();
		jointButtonGroup = new ButtonGroup();
		trapWidthPanel = new JPanel();
		normalLabel = new JLabel();
		blackLabel = new JLabel();
		normalField = new FloatField();
		blackField = new FloatField();
		unitLabel = new JLabel();
		unitComboBox = new JComboBox(UnitType.values());
		// 设置初始值
		unitComboBox.setSelectedIndex(1);
		initUnit = (UnitType) unitComboBox.getSelectedItem(); // 获取初始值

		// Built here but attached only by regListeners at the end of initComponents, after all
		// widgets are set up.
		unitChangeListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				unitComboBox_Action();
			}
		};
		trapShapePanel = new JPanel();
		endLabel = new JLabel();
		jointLabel = new JLabel();
		endMiterRadioButton = new JRadioButton();
		overlapRadioButton = new JRadioButton();
		bevelRadioButton = new JRadioButton();
		roundRadioButton = new JRadioButton();
		jointMiterRadioButton = new JRadioButton();

		// ======== trapWidthPanel ========
		String title = param.getString("founderTrap.GeometryPane.trapWidthPane.title", "Trap Width");
		trapWidthPanel.setBorder(BorderFactory.createTitledBorder(title));

		// ---- normalLabel ----
		normalLabel.setText(param.getString("founderTrap.GeometryPane.normalLbl", "Normal:"));

		// ---- blackLabel ----
		blackLabel.setText(param.getString("founderTrap.GeometryPane.blackLbl", "Black:"));

		// ---- normalField ----
		normalField.setMaximumFractionDigits(4);
		// Limits 0 to 25 and 0 to 50 with defaults 0.25 and 0.5; after a unit change the limits
		// are recomputed from the same 25 and 50 through Unit.parseToDisplayData.
		normalField.setMin(0.0f);
		normalField.setMax(25.0f);
		normalField.setText("0.25");

		// ---- blackField ----
		blackField.setMaximumFractionDigits(4);
		blackField.setMin(0.0f);
		blackField.setMax(50.0f);
		blackField.setText("0.5");

		// ---- unitLabel ----
		unitLabel.setText(param.getString("founderTrap.GeometryPane.unitLbl", "Unit:"));

		// ---- endMiterRadioButton ----
		endMiterRadioButton.setSelected(true);

		bevelRadioButton.setSelected(true);
		// ======== trapShapePanel ========
		title = param.getString("founderTrap.GeometryPane.trapShapePane.title", "Trap Shape");
		trapShapePanel.setBorder(BorderFactory.createTitledBorder(title));

		// ---- endLabel ----
		endLabel.setText(param.getString("founderTrap.GeometryPane.endLbl", "End:"));

		// ---- jointLabel ----
		jointLabel.setText(param.getString("founderTrap.GeometryPane.jointLbl", "Joint:"));
		// ---- endMiterRadioButton ----
		endButtonGroup.add(endMiterRadioButton);
		endMiterRadioButton.setText(param.getString("founderTrap.GeometryPane.endMiterRadio", "Miter"));
		// ---- overlapRadioButton ----
		endButtonGroup.add(overlapRadioButton);
		overlapRadioButton.setText(param.getString("founderTrap.GeometryPane.overlapRadio", "Overlap"));
		// Miter is also a key in jointBtnMap, but the two maps are separate, so the end and joint
		// choices never clash.
		endBtnMap.put("Miter", endMiterRadioButton);
		endBtnMap.put("Overlap", overlapRadioButton);

		// ---- bevelRadioButton ----
		jointButtonGroup.add(bevelRadioButton);
		bevelRadioButton.setText(param.getString("founderTrap.GeometryPane.bevelRadio", "Bevel"));

		// ---- roundRadioButton ----
		jointButtonGroup.add(roundRadioButton);
		roundRadioButton.setText(param.getString("founderTrap.GeometryPane.roundRadio", "Round"));

		// ---- jointMiterRadioButton ----
		jointButtonGroup.add(jointMiterRadioButton);
		// The joint Miter button reuses the end Miter text key, so both show the same label.
		jointMiterRadioButton.setText(param.getString("founderTrap.GeometryPane.endMiterRadio", "Miter"));

		jointBtnMap.put("Bevel", bevelRadioButton);
		jointBtnMap.put("Round", roundRadioButton);
		jointBtnMap.put("Miter", jointMiterRadioButton);

		// ======== trapWidthPanel ========

		trapWidthPanel.setLayout(new GridBagLayout());
		// Labels sit right-aligned in column 0 and inputs fill column 1, which gets all the extra
		// width (weightx 1); the glue in row 3 takes all the extra height, keeping the rows at the
		// top.
		trapWidthPanel.add(normalLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		trapWidthPanel.add(normalField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		trapWidthPanel.add(blackLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		trapWidthPanel.add(blackField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		trapWidthPanel.add(unitLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		trapWidthPanel.add(unitComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		trapWidthPanel.add(Box.createGlue(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));

		// ======== trapShapePanel ========

		// ---- endPane ----
		trapShapePanel.setLayout(new GridBagLayout());
		// End and joint choices each get a sub-panel with the label in row 0 and the buttons
		// stacked below it in column 1.
		JPanel endPane = new JPanel(new GridBagLayout());
		endPane.add(endLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		endPane.add(endMiterRadioButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		endPane.add(overlapRadioButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// ---- jointPane -----------
		JPanel jointPane = new JPanel(new GridBagLayout());
		jointPane.add(jointLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		jointPane.add(bevelRadioButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		jointPane.add(roundRadioButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		jointPane.add(jointMiterRadioButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		trapShapePanel.add(endPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
		trapShapePanel.add(jointPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		trapShapePanel.add(Box.createGlue(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));
		// Width settings sit on the left and shape settings on the right; the glue row below takes
		// the extra height.
		this.setLayout(new GridBagLayout());
		this.add(trapWidthPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		this.add(trapShapePanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
		this.add(Box.createGlue(), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 10), 0, 0));
		/**
		 * 获取界面上的ValidateField，设置tooltip可用
		 */

		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {
			int mdf = field.getModifiers();
			if (!Modifier.isStatic(mdf)) { // IF NOT static
				Object currentField;
				try {
					currentField = field.get(this);
					if (currentField instanceof ValidateField) {
						ValidateField intFild = (ValidateField) currentField;
						intFild.setTooltipEnable(true);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		regListeners();
	}

	/**
	 * Each call adds the same listener again, so calling it twice would run the conversion twice
	 * per unit change.
	 */
	public void regListeners() {
		unitComboBox.addActionListener(unitChangeListener);
	}

	public void removeListeners() {

	}

	/**
	 * 单位改变事件
	 */
	private void unitComboBox_Action() {
		// The combo event fired while setParamDataToUI sets the unit is swallowed, because the
		// selection set there is not a user change and the field values are already in that unit.
		// isInit must be true before setSelectedItem fires, or the values would be converted
		// twice.
		if (!isInit) {
			// Trace: each value is turned into a save value with initUnit, then into a display
			// value in toUnit. The limits are rebuilt from the fixed 25 and 50 in toUnit, so they
			// follow the chosen unit.
			UnitType toUnit = (UnitType) unitComboBox.getSelectedItem(); // 到单位
			// 赋值
			float normal = normalField.getFloatValue();
			float black = blackField.getFloatValue();
			// 刷新UI
			double normalMax = Unit.parseToDisplayData(toUnit.unitType, 25.0);
			double blackMax = Unit.parseToDisplayData(toUnit.unitType, 50.0);
			double normalPT = Unit.parseToSaveData(initUnit.unitType, normal);
			double blackPT = Unit.parseToSaveData(initUnit.unitType, black);
			double toNormal = Unit.parseToDisplayData1(toUnit.unitType, normalPT);
			double toBlack = Unit.parseToDisplayData1(toUnit.unitType, blackPT);
			// 单位转为float类型
			normalField.setMax(new Float(normalMax));
			blackField.setMax(new Float(blackMax));
			normalField.setFloatValue((float) toNormal);
			blackField.setFloatValue((float) toBlack);
			// 记录修改单位
			initUnit = toUnit;
		} else {
			// Consumes the one event raised by setParamDataToUI without converting anything.
			isInit = false;
		}
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Any other IParamData type fails here with a ClassCastException.
		FounderTrapParamData trapParameter = (FounderTrapParamData) paramData;
		isInit = true;
		normalField.setFloatValue(trapParameter.FZ_Normal);
		blackField.setFloatValue(trapParameter.FZ_Black);
		// setSelectedItem only fires an action event when the selection changes, so isInit is
		// cleared afterwards in case no event was fired.
		unitComboBox.setSelectedItem(trapParameter.FZ_Unit);
		isInit = false;
		// Set directly because the conversion in the listener was suppressed; the loaded values
		// are already in FZ_Unit.
		initUnit = trapParameter.FZ_Unit;
		// A null or unknown FZ_End key matches no button and leaves the current end selection as
		// it is.
		JRadioButton radio = endBtnMap.get(trapParameter.FZ_End);
		if (radio != null) {
			endButtonGroup.setSelected(radio.getModel(), true);
		}
		radio = jointBtnMap.get(trapParameter.FZ_Joint);
		if (radio != null) {
			jointButtonGroup.setSelected(radio.getModel(), true);
		}
	}

	public void getParamDataFromUI(IParamData paramData) {
		FounderTrapParamData trapParameter = (FounderTrapParamData) paramData;
		trapParameter.FZ_Normal = normalField.getFloatValue();
		trapParameter.FZ_Black = blackField.getFloatValue();
		trapParameter.FZ_Unit = (UnitType) unitComboBox.getSelectedItem();
		// HashMap order is unspecified, but the ButtonGroup allows one selection, so the loop
		// finds that one button; if none is selected, FZ_End keeps its old value.
		Set<Map.Entry<String, JRadioButton>> set = endBtnMap.entrySet();
		for (Map.Entry<String, JRadioButton> enty : set) {
			if (enty.getValue().isSelected()) {
				trapParameter.FZ_End = enty.getKey();
				break;
			}
		}
		set = jointBtnMap.entrySet();
		for (Map.Entry<String, JRadioButton> entry : set) {
			if (entry.getValue().isSelected()) {
				trapParameter.FZ_Joint = entry.getKey();
				break;
			}
		}
	}

	public boolean checkParam() {
		String message = "";
		// Trimmed, so text of only spaces counts as empty.
		String trapWidth = this.normalField.getText().trim();
		String blackWidth = this.blackField.getText().trim();
		// 1：check normal参数有效性
		/**
		 * 1、非空校验（all）
		 */
		if (null == trapWidth || "".equals(trapWidth)) {
			message = param.getString("founderTrap.colorPane.trapWidthInvalid", "The {%1} Trap Width  value is invalid!");
			// The label text with an ASCII or full-width colon removed replaces the placeholder;
			// for example "Normal:" becomes "Normal".
			message = message.replace("{%1}", normalLabel.getText().replaceAll(":|：", ""));
			normalField.requestFocus();
		} else if (null == blackWidth || "".equals(blackWidth)) {
			message = param.getString("founderTrap.colorPane.trapWidthInvalid", "The {%1} Trap Width  value is invalid!");
			message = message.replace("{%1}", blackLabel.getText().replaceAll(":|：", ""));
			blackField.requestFocus();
		} else {
			// Only emptiness is checked here; normal is tested before black, so one warning names
			// at most one field.
			return true; // 默认校验成功
		}
		// Shown with no parent component, after focus has been moved to the empty field.
		JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"),
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

}
