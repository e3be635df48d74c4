/*
 * Builds a Swing settings page for ganging parameters: sheet alignment mode, signature checks, the
 * side where resources are shown, and page defaults (content origin, default bleed, crop marks,
 * knockout). The constructor creates the widgets and then applies defaults, and reset applies
 * those defaults again. saveConfig writes each control's state to a Preferences node through RSKey
 * and EditorSetting keys, plus an "Other" child node for the display side. setConfigData reads the
 * same keys back into the controls. Licence checks decide whether the knockout box and the check
 * group appear, and whether the knockout value is stored or forced.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * 出血及其它参数设置
 */
public class OtherPanel extends JPanel implements IConfigable {
	private static final long serialVersionUID = -2583642286033782784L;
	
	private JPanel alignPane;// 对齐设置
	private JRadioButton trimToTrimButton, bleedToBleedButton;// 成品尺寸对齐,出血线对齐两个按钮
	private ButtonGroup alignButtonGroup;
	private JPanel checkPane;// 签名检测
	private JCheckBox checkEmptySheetBox;// 检测空白版面
	private JCheckBox checkOutOfPlateBox;// 检测超出印版
	private JCheckBox checkOutOfPaperBox;// 检测超出纸张
	private JCheckBox checkFileBox;// 检测文件存在
	private JPanel displayResPane;// 资源显示
	private JRadioButton leftSideButton;// 左侧
	private JRadioButton rightSideButton;// 右侧
	private ButtonGroup displaySideButtonGroup;
	// 出血及其它
	private JPanel otherPane;
	// 小页对齐设置
	private JLabel pageTPLLocationLab;
	private ReferencePointSelectPane originLocationPane;
	private JCheckBox whiteSubstrateCheckBox;
	private JCheckBox cropMarkCheckBox, innerCropMarkCheckBox;
	private JLabel bleedLimitLab;
	private UnitValueField bleedLimitField;
	
	/**
	 * Used only for licence checks, in initialize, saveConfig and setConfigData, so it must be set
	 * before initialize runs.
	 */
	private ServiceFactory service;

	/**
	 * The service is assigned before initialize because building the layout queries licences, and
	 * setDefaultParameters runs after initialize because it touches the widgets created there.
	 */
	public OtherPanel(ServiceFactory service) {
		this.service = service;
		initialize();
		setDefaultParameters();
	}

	/**
	 * 初始化界面
	 */
	private void initialize() {
		trimToTrimButton = new JRadioButton(R.GANGING_TO_NETSIZE);
		bleedToBleedButton = new JRadioButton(R.GANGING_TO_BLEEDING);
		alignButtonGroup = new ButtonGroup();
		alignButtonGroup.add(trimToTrimButton);
		alignButtonGroup.add(bleedToBleedButton);
		// Only an initial state: setDefaultParameters and setConfigData select the alignment
		// button again later.
		trimToTrimButton.setSelected(true);

		alignPane = new JPanel(new GridBagLayout());
		alignPane.setBorder(BorderFactory
				.createTitledBorder(R.COMMAND_ALIGNMENT));
		alignPane.add(trimToTrimButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		alignPane.add(bleedToBleedButton, new GridBagConstraints(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		// 四个 check 框
		checkEmptySheetBox = new JCheckBox(R.GANGING_BLANKLAYOUT_CONFIRM);
		checkOutOfPlateBox = new JCheckBox(R.GANGING_EXCEEDPLATE_CONFIRM);
		checkOutOfPaperBox = new JCheckBox(R.GANGING_EXCEEDPAPER_CONFIRM);
		checkFileBox = new JCheckBox(R.GANGING_FILE_EXIST);
		checkPane = new JPanel(new GridBagLayout());
		checkPane.setBorder(BorderFactory
				.createTitledBorder(R.GANGING_SIGNATURE_CHECK));
		checkPane.add(checkEmptySheetBox, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		checkPane.add(checkOutOfPlateBox, new GridBagConstraints(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		checkPane.add(checkOutOfPaperBox, new GridBagConstraints(0, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		checkPane.add(checkFileBox, new GridBagConstraints(0, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		// 左右窗口
		displayResPane = new JPanel(null);
		leftSideButton = new JRadioButton(R.GANGING_WINDOW_LEFT);
		rightSideButton = new JRadioButton(R.GANGING_WINDOW_RIGHT);
		displaySideButtonGroup = new ButtonGroup();
		displaySideButtonGroup.add(leftSideButton);
		displaySideButtonGroup.add(rightSideButton);
		displayResPane.setLayout(new BoxLayout(displayResPane,
				BoxLayout.Y_AXIS));
		displayResPane.setBorder(BorderFactory
				.createTitledBorder(R.GANGING_RESOURCES_SHOW));
		displayResPane.add(Box.createVerticalStrut(5));
		displayResPane.add(leftSideButton);
		displayResPane.add(Box.createVerticalStrut(5));
		displayResPane.add(rightSideButton);
		displayResPane.add(Box.createVerticalStrut(10));
		leftSideButton.setSelected(true);

		// 出血及其它参数设置
		otherPane = new JPanel(null);
		pageTPLLocationLab = new JLabel();
		originLocationPane = new ReferencePointSelectPane(ReferencePoint.CENTER);
		pageTPLLocationLab.setText(R.GANGING_SMALLPAGE_ALIGNMENT);
		whiteSubstrateCheckBox = new JCheckBox(R.WORD_KNOCKOUT);
		// Warns only when the box becomes checked, and unchecking is silent; setSelected calls
		// from code fire no ActionEvent, so loading defaults or saved values shows no dialog.
		whiteSubstrateCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (whiteSubstrateCheckBox.isSelected())
					JOptionPane.showMessageDialog(UIUtil.windowForEvent(e),
							R.GANGING_KNOCKOUT_JUDGE, R.MESSAGE_TIP,
							JOptionPane.WARNING_MESSAGE);
			}
		});
		cropMarkCheckBox = new JCheckBox(R.COMMON_CROP);
		bleedLimitLab = new JLabel(R.GANGING_BLEEDING_DEFAULT);
		bleedLimitField = new UnitValueField();
		// Caps the default bleed at 100 mm; doValidate rejects anything the field reports as
		// invalid.
		bleedLimitField.setMaxValue(UnitValue.mmValue(100.0F));
		innerCropMarkCheckBox = new JCheckBox(R.COMMON_INNERCROP);
		// With the listener below, this keeps crop marks and inner crop marks from both being
		// checked through clicks: whichever box is checked last wins, and both may be unchecked.
		// Values set from code are not adjusted.
		cropMarkCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(cropMarkCheckBox.isSelected() && innerCropMarkCheckBox.isSelected())
					innerCropMarkCheckBox.setSelected(false);
			}
		});
		innerCropMarkCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(innerCropMarkCheckBox.isSelected() && cropMarkCheckBox.isSelected())
					cropMarkCheckBox.setSelected(false);
			}
		});
		otherPane.setBorder(BorderFactory.createTitledBorder(R.COMMON_OTHER));
		otherPane.setLayout(new GridBagLayout());
		otherPane.add(pageTPLLocationLab, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 5), 0, 0));
		otherPane.add(originLocationPane, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 10, 10), 0, 0));
		otherPane.add(bleedLimitLab, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 15, 10, 0), 0, 0));
		otherPane.add(bleedLimitField, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 150), 0, 0));
		// Without the WhiteSubstrate licence the knockout box still exists but is never added, so
		// grid row 2 stays empty and the box cannot be seen or clicked.
		if (service.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
			otherPane.add(whiteSubstrateCheckBox, new GridBagConstraints(0, 2,
					1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		otherPane.add(cropMarkCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 5), 0, 0));
		otherPane.add(innerCropMarkCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 5), 0, 0));

		// 各部分总体布局
		setLayout(new GridBagLayout());
		add(alignPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(25, 25, 10, 25), 0, 0));
		add(checkPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 25, 10, 25), 0, 0));
		add(otherPane, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 25, 20, 25), 0, 0));
		// This glue in column 1 has the only horizontal weight, so it takes the extra width and
		// the three groups keep the width of the widest one at the left.
		add(Box.createGlue(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		// Vertical weight 1 in row 3 pushes the groups to the top when the page is taller than
		// they need.
		add(Box.createGlue(), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
		
		// The signature check group is hidden without the Surface licence, but its boxes are still
		// saved and loaded.
		if (!service.getLicenceService().validate(LicenceService.TYPE.Surface))
			checkPane.setVisible(false);
		
		UIUtil.setAllTransparent(this, true);
	}

	/**
	 * Returns the panel itself as the page shown by the configuration dialog.
	 */
	@ImplementsInterface
	public Component getView() {
		return this;
	}

	/**
	 * 设置默认值
	 */
	private void setDefaultParameters() {
		// The file-exists box is disabled and later hidden yet still set to selected, so
		// saveConfig stores true for it unless loaded data says otherwise.
		checkFileBox.setEnabled(false);
		checkEmptySheetBox.setSelected(true);
		checkOutOfPlateBox.setSelected(true);
		checkOutOfPaperBox.setSelected(true);
		checkFileBox.setSelected(true);
		trimToTrimButton.setSelected(true);
		bleedToBleedButton.setSelected(false);
		leftSideButton.setSelected(true);
		originLocationPane.setOriginPosition(SystemDefaults.DEFAULT_PAGECONTENT_ORIGIN
				.getPositionValue());
		bleedLimitField.setValue(SystemDefaults.DEFAULT_BLEED.toSysUnitValue());
		cropMarkCheckBox.setSelected(true);
		innerCropMarkCheckBox.setSelected(false);
		// Knockout is stored inverted, so this default selection saves ADD_PAGE_WHITESUBSTRATE as
		// false.
		whiteSubstrateCheckBox.setSelected(true);
		checkFileBox.setVisible(false);
		// The display-side group is hidden, so the side stays at whatever the defaults or loaded
		// data set, and is still saved.
		displayResPane.setVisible(false);
	}

	@ImplementsInterface
	public void reset() {
		setDefaultParameters();
	}

	/**
	 * 本类可配置参数均为各个控件的值，因此直接参照 setConfigData 读取界面上各个选项的设置即可，不用另作保存转换。
	 */
	public void saveConfig(Preferences pref) {
		// A single flag records the alignment: true means trim-to-trim, false means
		// bleed-to-bleed, because the two buttons share one group.
		RSKey.TRIM_TO_TRIM.save(pref, trimToTrimButton.isSelected());
		RSKey.CHECK_EMPTY_SHEET.save(pref, checkEmptySheetBox.isSelected());
		RSKey.CHECK_OUTOFPLATE.save(pref, checkOutOfPlateBox.isSelected());
		RSKey.CHECK_OUTOFPAPER.save(pref, checkOutOfPaperBox.isSelected());
		RSKey.CHECK_FILE_EXIST.save(pref, checkFileBox.isSelected());

		// The pane's position is mapped back to a ReferencePoint through its position value, the
		// form setConfigData loads with setPosition.
		EditorSetting.PAGECONTENT_ORIGIN.save(pref,
				ReferencePoint.findByValue(originLocationPane.getPosition()
						.getPositionValue()));
		// Bleed is always stored in points whatever unit the field shows; for example 3 mm is
		// stored as about 8.5 pt.
		EditorSetting.DEFAULT_PAGE_BLEED.save(pref, bleedLimitField.getValue().toPtValue());
		EditorSetting.ADD_PAGE_CROPMARK.save(pref, cropMarkCheckBox.isSelected());
		EditorSetting.ADD_PAGE_INNERCROPMARK.save(pref, innerCropMarkCheckBox.isSelected());
		// Saved inverted: a checked knockout box writes false. Without the licence, false is
		// written whatever the hidden box holds.
		if (service.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
			EditorSetting.ADD_PAGE_WHITESUBSTRATE.save(pref, !whiteSubstrateCheckBox.isSelected());
		else
			EditorSetting.ADD_PAGE_WHITESUBSTRATE.save(pref, false);
		// The display side is kept outside the key enums, as a raw boolean in a child node named
		// "Other" that setConfigData reads by the same names.
		Preferences other = pref.node("Other");
		other.putBoolean("LeftSide", leftSideButton.isSelected());
	}

	/**
	 * 本类可配置参数均为各个控件的值，因此直接参照 saveConfig 读取最后一次保存的配置即可，不用另作转换。
	 */
	public void setConfigData(Preferences pref) {
		Preferences other = pref.node("Other");
		// Defaults to the left side when the key is missing, matching setDefaultParameters.
		boolean leftSide = other.getBoolean("LeftSide", true);
		leftSideButton.setSelected(leftSide);
		// Both buttons are set explicitly; in a ButtonGroup, setting one to false does not select
		// the other.
		rightSideButton.setSelected(!leftSide);

		// Each load result is cast and unboxed, so every key must yield a non-null Boolean, or a
		// NullPointerException is thrown.
		boolean trimToTrim = (Boolean) RSKey.TRIM_TO_TRIM.load(pref);
		trimToTrimButton.setSelected(trimToTrim);
		bleedToBleedButton.setSelected(!trimToTrim);
		boolean checkEmpty = (Boolean) RSKey.CHECK_EMPTY_SHEET.load(pref);
		boolean outOfPlate = (Boolean) RSKey.CHECK_OUTOFPLATE.load(pref);
		boolean outOfPaper = (Boolean) RSKey.CHECK_OUTOFPAPER.load(pref);
		boolean checkFile = (Boolean) RSKey.CHECK_FILE_EXIST.load(pref);
		checkEmptySheetBox.setSelected(checkEmpty);
		checkOutOfPlateBox.setSelected(outOfPlate);
		checkOutOfPaperBox.setSelected(outOfPaper);
		checkFileBox.setSelected(checkFile);

		originLocationPane.setPosition((ReferencePoint) EditorSetting.PAGECONTENT_ORIGIN.load(pref));
		Float bleed = (Float) EditorSetting.DEFAULT_PAGE_BLEED.load(pref);
		// The stored number is read as points and converted to the system unit for display; for
		// example 8.5 pt comes back as about 3 mm when the system unit is millimetres.
		bleedLimitField.setValue(new UnitValue(bleed, UnitEnum.PT).toSysUnitValue());
		cropMarkCheckBox.setSelected((Boolean)EditorSetting.ADD_PAGE_CROPMARK.load(pref));
		innerCropMarkCheckBox.setSelected((Boolean)EditorSetting.ADD_PAGE_INNERCROPMARK.load(pref));
		// The inversion matches saveConfig. Without the licence the box is forced to selected, the
		// same as the saved false.
		if (service.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
			whiteSubstrateCheckBox.setSelected(!(Boolean)EditorSetting.ADD_PAGE_WHITESUBSTRATE.load(pref));
		else
			whiteSubstrateCheckBox.setSelected(true);
	}

	@ImplementsInterface
	public boolean doValidate() {
		// Only the bleed field is checked; every other control can only hold valid values.
		if (!bleedLimitField.isValueValid()) {
			JOptionPane.showMessageDialog(
					SwingUtilities.getWindowAncestor(this),
					R.GANGING_BLEEDING_INVALID, R.GANGING_PARAMETER_ERROR,
					JOptionPane.ERROR_MESSAGE);
			// After the error dialog closes, focus moves to the bad field so the user can correct
			// it at once.
			bleedLimitField.requestFocusInWindow();
			return false;
		}
		return true;
	}

	@ImplementsInterface
	public Icon getIcon() {
		// The icon is loaded from the classpath each time it is asked for.
		return ResourceLoader.getImageIcon("/images/ganging/config/preference.png");
	}

	@Override
	public String getName() {
		// Overrides Component.getName, so the localized page title is returned and any name given
		// through setName is ignored.
		return R.GANGING_PARAMETERS;
	}

}
