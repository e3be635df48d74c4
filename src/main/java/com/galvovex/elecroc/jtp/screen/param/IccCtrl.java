/*
 * Builds and drives a Swing panel for the ICC color-management settings of a screen output job,
 * moving values between its widgets and a ScreenParamData record. setParamDataToUI fills the input
 * profile lists and the destination list from a server listing fetched by getProfileVal, selects
 * the stored file names, then calls updateControlStates. getParamDataFromUI turns the selections
 * back into UNC paths through convertProVal, with fixed values when the color mode is "N".
 * updateControlStates sets the enabled flags from the ICC, gray-to-CMYK and link choices plus the
 * ink-saving checkbox, then hands off to the linked IsNotIccCtrl, so setInkSave and setIsNotIcc
 * must be called before it runs. checkDesIcc and checkDeviceLink check the selection and show
 * warning dialogs.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * ICC
 */
public class IccCtrl extends Control {
	
	/** ICC面板 */
	@ResAssociated
	private JPanel iccPan = new JPanel();

	/** 使用ICC文件 */
	@ResAssociated(topContainer = "iccPan")
	JCheckBox useICCBox = new JCheckBox();

	/** 覆盖页面颜色管理 */
	@ResAssociated(topContainer = "iccPan")
	private JCheckBox coverColManageBox = new JCheckBox();

	/** 输入元素 */
	@ResAssociated(topContainer = "iccPan")
	private JPanel profilePan = new JPanel();

	/** CMYK输入 */
	@ResAssociated(topContainer = "profilePan")
	private JLabel CMYKLab = new JLabel();

	/** CMYK输入的Profile设置 */
	@ResAssociated(topContainer = "profilePan")
	private JComboBox CMYKProfileBox = new JComboBox();

	/** CMYK输入的家族文件设置 */
	@ResAssociated(topContainer = "profilePan")
	private JComboBox CMYKProValBox = new JComboBox();

	/** RGB输入 */
	@ResAssociated(topContainer = "profilePan")
	private JLabel RGBLab = new JLabel();

	/** RGB输入的profile设置 */
	@ResAssociated(topContainer = "profilePan")
	private JComboBox RGBProfileBox = new JComboBox();

	/** RGB输入的家族文件设置 */
	@ResAssociated(topContainer = "profilePan")
	JComboBox RGBProValBox = new JComboBox();

	/** Gray转CMYK输入 */
	@ResAssociated(topContainer = "profilePan")
	private JCheckBox gray2CMYKBox = new JCheckBox();

	/** 灰度输入 */
	@ResAssociated(topContainer = "profilePan")
	private JLabel grayLab = new JLabel();

	/** 灰度输入的profile设置 */
	@ResAssociated(topContainer = "profilePan")
	private JComboBox grayProfileBox = new JComboBox();

	/** 灰度输入的家族文件设置 */
	@ResAssociated(topContainer = "profilePan")
	private JComboBox grayProValBox = new JComboBox();

	/** 目标ICC */
	@ResAssociated(topContainer = "profilePan")
	private JLabel desICCLab = new JLabel();

	/** 目标ICC的家族文件设置 */
	@ResAssociated(topContainer = "profilePan")
	private JComboBox desICCBox = new JComboBox();

	/** 颜色显示面板 */
	@ResAssociated(topContainer = "iccPan")
	private JPanel colorShowPan = new JPanel();

	/** 色彩管理方式标签 */
	@ResAssociated(topContainer = "colorShowPan")
	private JLabel mainColShowLab = new JLabel();

	/** 色彩管理方式 */
	@ResAssociated(topContainer = "colorShowPan")
	private JComboBox mainColShowBox = new JComboBox();

	/** 是否显示CMYK图像 */
	@ResAssociated(topContainer = "colorShowPan")
	private JCheckBox CMYKImageBox = new JCheckBox();

	/** CMYK图像色彩管理方式 */
	@ResAssociated(topContainer = "colorShowPan")
	private JComboBox CMYKColorBox = new JComboBox();

	/** 是否显示RGB图像 */
	@ResAssociated(topContainer = "colorShowPan")
	private JCheckBox RGBImageBox = new JCheckBox();

	/** RGB图像色彩管理方式 */
	@ResAssociated(topContainer = "colorShowPan")
	private JComboBox RGBColorBox = new JComboBox();

	/** 用纸白示白 */
	@ResAssociated(topContainer = "colorShowPan")
	private JCheckBox asPaperWhiteBox = new JCheckBox();

	/** 保留黑色 */
	@ResAssociated(topContainer = "iccPan")
	private JCheckBox reserveBlackBox = new JCheckBox();

	/**
	 * Shared settings singleton that supplies localized strings and the host name placed in every
	 * saved profile path.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Both stay null until setIsNotIcc and setInkSave run, and updateControlStates and
	 * getParamDataFromUI dereference them, so they must be set before either is called.
	 */
	private IsNotIccCtrl isNotIcc = null;
	private InkSaveCtrl inkSave = null;
	
	/**
	 * Guards regListeners so a second call does not attach another set of listeners, which would
	 * make every handler run twice.
	 */
	private boolean listenersRegistered = false;
	/**
	 * Compared case-insensitively with "N" to detect HI-FI mode. It is taken from
	 * fz_ProcessColorModel after its first six characters, or passed verbatim to colorModeChanged.
	 */
	private String currentColorMode;

	public static void main(String[] args) {
	}

	/**
	 * 构造函数
	 */
	public IccCtrl(Locale locale) {
		// Builds the widgets and layout only. No profile lists are loaded and no listeners are
		// attached until setParamDataToUI and regListeners are called.
		initialize(locale);
	}

	/**
	 * 初始化界面
	 */
	private void initialize(Locale locale) {
		assemble(locale);

		// 设置边框
		iccPan.setBorder(BorderFactory.createTitledBorder("ICC"));
		profilePan.setBorder(BorderFactory.createTitledBorder("Profile"));
		colorShowPan.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("output.screen.colorMnr.colorDisplay")));

		// 设定combox的提示渲染器
		CMYKProValBox.setRenderer(new ToolTipCellRenderer());
		RGBProValBox.setRenderer(new ToolTipCellRenderer());
		grayProValBox.setRenderer(new ToolTipCellRenderer());
		desICCBox.setRenderer(new ToolTipCellRenderer());

		// 加载输入元素面板
		profilePan.setLayout(new GridBagLayout());
		profilePan.setPreferredSize(new Dimension(400, 200));
		// Grid rows are 0 CMYK, 1 RGB, 2 the gray-to-CMYK checkbox spanning all three columns, 3
		// gray, and 4 the destination ICC spanning columns 1-2. Column 0 holds right-aligned
		// labels, column 1 the profile kind and column 2 the file list; weightx 1 on column 2
		// makes only the file lists widen.
		profilePan.add(CMYKLab, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		profilePan.add(CMYKProfileBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						5, 0, 5, 5), 0, 0));
		profilePan.add(CMYKProValBox, new GridBagConstraints(2, 0, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		profilePan.add(RGBLab, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		profilePan.add(RGBProfileBox, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		profilePan.add(RGBProValBox, new GridBagConstraints(2, 1, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		profilePan.add(gray2CMYKBox, new GridBagConstraints(0, 2, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						45, 5, 5), 0, 0));
		profilePan.add(grayLab, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		profilePan.add(grayProfileBox, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		profilePan.add(grayProValBox, new GridBagConstraints(2, 3, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		profilePan.add(desICCLab, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		profilePan.add(desICCBox, new GridBagConstraints(1, 4, 2, 1, 0.6, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(
						0, 0, 5, 5), 0, 0));

		// 设置色彩显示面板
		colorShowPan.setLayout(new GridBagLayout());
		// Two columns: the label or image checkbox on the left, and the method list on the right
		// with weightx 1 so it takes any extra width.
		colorShowPan.add(mainColShowLab, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		colorShowPan.add(mainColShowBox, new GridBagConstraints(1, 0, 1, 1, 1,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		colorShowPan.add(CMYKImageBox, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		colorShowPan.add(CMYKColorBox, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		colorShowPan.add(RGBImageBox, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		colorShowPan.add(RGBColorBox, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		// 加载ICC主面板
		this.setLayout(new GridBagLayout());
		// The two ICC checkboxes sit in row 0. profilePan fills column 0 across rows 1-3, while
		// colorShowPan, paper-white and keep-black stack in column 1. The glue in row 4 spans both
		// columns.
		this.add(useICCBox, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		this.add(coverColManageBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						-263, 5, 5), 0, 0));
		this.add(profilePan, new GridBagConstraints(0, 1, 1, 3, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						5, 5, 5), 0, 0));
		this.add(colorShowPan, new GridBagConstraints(1, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						0, 5, 0), 0, 0));
		this.add(asPaperWhiteBox, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						9, 5, 5), 0, 0));
		this.add(reserveBlackBox, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						9, 5, 5), 0, 0));
		this.add(Box.createGlue(), new GridBagConstraints(0, 4, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
	}

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys are exactly the field names, the same strings used as topContainer values in the
		// @ResAssociated annotations.
		HashMap<String, Component> map = new HashMap<String, Component>(24);

		map.put("iccPan", iccPan);
		map.put("useICCBox", useICCBox);
		map.put("coverColManageBox", coverColManageBox);

		map.put("profilePan", profilePan);
		map.put("CMYKLab", CMYKLab);
		map.put("CMYKProfileBox", CMYKProfileBox);
		map.put("CMYKProValBox", CMYKProValBox);
		map.put("RGBLab", RGBLab);
		map.put("RGBProfileBox", RGBProfileBox);
		map.put("RGBProValBox", RGBProValBox);
		map.put("gray2CMYKBox", gray2CMYKBox);
		map.put("grayLab", grayLab);
		map.put("grayProfileBox", grayProfileBox);
		map.put("grayProValBox", grayProValBox);
		map.put("desICCLab", desICCLab);
		map.put("desICCBox", desICCBox);

		map.put("colorShowPan", colorShowPan);
		map.put("mainColShowLab", mainColShowLab);
		map.put("mainColShowBox", mainColShowBox);
		map.put("CMYKImageBox", CMYKImageBox);
		map.put("CMYKColorBox", CMYKColorBox);
		map.put("RGBImageBox", RGBImageBox);
		map.put("RGBColorBox", RGBColorBox);
		map.put("asPaperWhiteBox", asPaperWhiteBox);
		map.put("reserveBlackBox", reserveBlackBox);
		
		return map;
	}

	/**
	 * 初始化界面显示
	 */
	public void setParamDataToUI(IParamData paramData,
			IProperties properties) {
		ScreenParamData pd = (ScreenParamData)paramData;
			
		// substring(6) drops the first six characters of the model string, so the string must be
		// at least six characters long. Mode "N" is treated as HI-FI, which unchecks and disables
		// useICCBox just below.
		currentColorMode = pd.fz_ProcessColorModel.substring(6);
		
		// 设置是否使用ICC
		useICCBox.setSelected(pd.fz_useICC.equals("true"));
		if (pd.fz_ProcessColorModel.substring(6).equalsIgnoreCase("N")) {
			useICCBox.setSelected(false);
			useICCBox.setEnabled(false);
		}
		coverColManageBox.setSelected(pd.fz_coverColManage.equals("true"));

		// 获取CMYK的Profile设置
		CMYKProfileBox.setSelectedItem(pd.fz_CMYKProfile);
		// The profile kind is selected before the file list is loaded because cmykProValLoadData
		// reads CMYKProfileBox's index to pick the folder: 1 gives icc/cmyklink, anything else
		// icc/cmyk. If listeners are already registered, the selection also fires that reload.
		cmykProValLoadData();

		// Stored values are full paths, and only the text after the last backslash is selected.
		// For example "\\srv\...\icc\CMYK\a.icc" gives "a.icc", and a value with no backslash
		// gives index -1 + 1 = 0, the whole string. A name missing from the reloaded list leaves
		// the uneditable box on its current item, the "None" added first.
		int index = pd.fz_CMYKProVal.lastIndexOf("\\");
		CMYKProValBox.setSelectedItem(pd.fz_CMYKProVal.substring(index + 1));
		// The tooltip mirrors the chosen file name, and an empty box gives an empty tooltip
		// instead of a null text.
		Object item = CMYKProValBox.getSelectedItem();
		CMYKProValBox.setToolTipText(item == null ? "" : item.toString());

		// 获取RGB的Profile设置
		RGBProfileBox.setSelectedItem(pd.fz_RGBProfile);
		rgbProValLoadData();

		index = pd.fz_RGBProVal.lastIndexOf("\\");
		RGBProValBox.setSelectedItem(pd.fz_RGBProVal.substring(index + 1));
		item = RGBProValBox.getSelectedItem();
		RGBProValBox.setToolTipText(item == null ? "" : item.toString());

		// 获取Gray的Profile设置
		grayProfileBox.setSelectedItem(pd.fz_grayProfile);
		grayProValLoadData();

		index = pd.fz_grayProVal.lastIndexOf("\\");
		grayProValBox.setSelectedItem(pd.fz_grayProVal.substring(index + 1));
		item = grayProValBox.getSelectedItem();
		grayProValBox.setToolTipText(item == null ? "" : item.toString());

		// 获取设备ICC
		desIccProValLoadData(pd);
		// The line above has just reloaded the destination list for the current color mode, so the
		// stored name is matched against that mode's folder.
		index = pd.fz_desICC.lastIndexOf("\\");
		desICCBox.setSelectedItem(pd.fz_desICC.substring(index + 1));
		item = desICCBox.getSelectedItem();
		desICCBox.setToolTipText(item == null ? "" : item.toString());

		coverColManageBox.setSelected(pd.fz_coverColManage.equals("true"));
		CMYKImageBox.setSelected(pd.fz_CMYKColorShow.equals("true"));
		RGBImageBox.setSelected(pd.fz_RGBColorShow.equals("true"));
		asPaperWhiteBox.setSelected(pd.fz_asPaperWhite.equals("true"));
		reserveBlackBox.setSelected(pd.fz_reserveBlack.equals("true"));
		gray2CMYKBox.setSelected(pd.fz_gray2CMYK.equals("true"));

		// 设置色彩管理方式
		mainColShowBox.setSelectedItem(pd.fz_mainColorShow);
		CMYKColorBox.setSelectedItem(pd.fz_CMYKColorShowVal);
		RGBColorBox.setSelectedItem(pd.fz_RGBColorShowVal);
		
		// Runs last so the enabled flags reflect the loaded selections.
		updateControlStates();
	}

	/**
	 * 将相关信息保存到参数设定文件中
	 */
	public void getParamDataFromUI(IParamData paramData) {
		// Booleans are written as the strings "true" and "false". Widgets disabled by
		// updateControlStates store "false" or "None". In HI-FI mode ("N") several fields are then
		// overwritten with fixed values, so each override block must stay after the normal
		// assignment it replaces.
		ScreenParamData pd = (ScreenParamData)paramData;
			// 使用ICC
			pd.fz_useICC = useICCBox.isSelected() ? "true" : "false";
			
			// HI-FI mode saves useICC as "true", even though setParamDataToUI shows the box
			// unchecked and disabled in that mode.
			boolean inHiFiColorMode = pd.fz_ProcessColorModel.substring(6).equalsIgnoreCase("N");
			if (inHiFiColorMode) {
				pd.fz_useICC = "true";
			}

			// 获取CMYK的Profile设置
			pd.fz_CMYKProfile = (String) CMYKProfileBox.getSelectedItem();
			// Profile index 0 saves the file under the type folder and index 1 under the type plus
			// "Link". For example index 1 with "a.icc" gives ...\icc\CMYKLink\a.icc, and "None"
			// saves an empty string.
			int index = CMYKProfileBox.getSelectedIndex();
			pd.fz_CMYKProVal = convertProVal((String) CMYKProValBox
					.getSelectedItem(), "CMYK", index);
			if (inHiFiColorMode) { // HI-FI模式时，使用默认的ICC文件，不可选
				// HI-FI mode uses the first profile kind and a fixed file in the plain CMYK
				// folder, whatever the user picked.
				pd.fz_CMYKProfile = (String) CMYKProfileBox.getItemAt(0);
				pd.fz_CMYKProVal = convertProVal("PressOriginal.icm", "CMYK", 0);
			}

			// 获取RGB的Profile设置
			pd.fz_RGBProfile = (String) RGBProfileBox.getSelectedItem();
			index = RGBProfileBox.getSelectedIndex();
			pd.fz_RGBProVal = convertProVal((String) RGBProValBox
					.getSelectedItem(), "RGB", index);
			if (inHiFiColorMode) { // HI-FI模式时，使用默认的ICC文件，不可选
				pd.fz_RGBProfile = (String) RGBProfileBox.getItemAt(0);
				pd.fz_RGBProVal = convertProVal("AdobeRGB1998.icc", "RGB", 0);
			}

			pd.fz_gray2CMYK = gray2CMYKBox.isSelected() ? "true" : "false";

			// 获取灰度的Profile设置
			pd.fz_grayProfile = (String) grayProfileBox.getSelectedItem();
			index = grayProfileBox.getSelectedIndex();
			pd.fz_grayProVal = convertProVal((String) grayProValBox
					.getSelectedItem(), "gray", index);
			if (inHiFiColorMode) { // HI-FI模式时，使用默认的ICC文件，不可选
				pd.fz_grayProfile = (String) grayProfileBox.getItemAt(0);
				pd.fz_grayProVal = convertProVal("QuarkGenericGray.icc", "gray", 0);
			}

			// The destination is rewritten only when its box is enabled and the mode is cmyk or
			// gray. Otherwise fz_desICC keeps the value it already held.
			if (desICCBox.isEnabled()) {
				if (pd.fz_ProcessColorModel.substring(6).equalsIgnoreCase("cmyk")) {
					pd.fz_desICC = convertProVal((String) desICCBox
							.getSelectedItem(), "CMYK");
				} else if (pd.fz_ProcessColorModel.substring(6).equalsIgnoreCase("gray")) {
					pd.fz_desICC = convertProVal((String) desICCBox
							.getSelectedItem(), "gray");
				}
			}
			if (inHiFiColorMode) { // HI-FI模式时目标ICC的值为HI-FI_的前缀加“印版顺序”
				// Example: fz_HiFiSepComb "ABC" gives "HI-FI_ABC.icc", saved as
				// \\host\Elecroc\Resources\profile\icc\deviceN\HI-FI_ABC.icc.
				String strHifiSepComb = String.format("HI-FI_%s.icc", pd.fz_HiFiSepComb);
				pd.fz_desICC = convertProVal(strHifiSepComb, "deviceN");
			}
			// Page color override is "true" only when its box is enabled and checked. Ink saving
			// or HI-FI mode then force it to "true".
			pd.fz_coverColManage = coverColManageBox.isEnabled()
					&& coverColManageBox.isSelected() ? "true" : "false";

			// 判断是否在[其它]里选中了节墨
			boolean useInkSave = inkSave.inkSaveCheckBox.isSelected();
			if (useInkSave) {
				pd.fz_coverColManage = "true";
			}
			if (inHiFiColorMode) { // HI-FI模式时，页面颜色管理启用
				pd.fz_coverColManage = "true";
			}

			// 图像色彩管理方式
			if (mainColShowBox.isEnabled()) {
				// A disabled method list stores "None", and HI-FI mode then fixes the main method
				// at "Perceptual".
				pd.fz_mainColorShow = (String) mainColShowBox.getSelectedItem();
			} else {
				pd.fz_mainColorShow = "None";
			}
			if (inHiFiColorMode) { // HI-FI模式时，色彩管理方式固定为“知觉优先”
				pd.fz_mainColorShow = "Perceptual";
			}
			// 是否用CMYK显示色块
			pd.fz_CMYKColorShow = CMYKImageBox.isEnabled()
					&& CMYKImageBox.isSelected() ? "true" : "false";
			// CMYKColorBox is enabled only while CMYKImageBox is checked, so an unchecked image
			// box saves "None".
			if (CMYKColorBox.isEnabled()) {
				pd.fz_CMYKColorShowVal = (String) CMYKColorBox.getSelectedItem();
			} else {
				pd.fz_CMYKColorShowVal = "None";
			}
			// 是否用RGB显示色块
			pd.fz_RGBColorShow = RGBImageBox.isEnabled()
					&& RGBImageBox.isSelected() ? "true" : "false";
			if (RGBColorBox.isEnabled()) {
				pd.fz_RGBColorShowVal = (String) RGBColorBox.getSelectedItem();
			} else {
				pd.fz_RGBColorShowVal = "None";
			}

			// Paper-white is enabled only for the "Absolute" method, so any other method saves
			// "false".
			pd.fz_asPaperWhite = asPaperWhiteBox.isEnabled()
					&& asPaperWhiteBox.isSelected() ? "true" : "false";

			// 保留黑色
			pd.fz_reserveBlack = reserveBlackBox.isEnabled()
					&& reserveBlackBox.isSelected() ? "true" : "false";
	}

	/**
	 * 资源ID转换，主要用于色彩管理方式的转换。
	 */
	private String convert2en(String s) {
		String result = "";
		if (s.equals("知觉优先")) {
			result = "Perceptual";
		} else if (s.equals("饱和度")) {
			result = "Saturation";
		} else if (s.equals("相对色度")) {
			result = "Relative";
		} else if (s.equals("绝对色度")) {
			result = "Absolute";
		}
		return result;
	}

	/**
	 * 用于转换文件的内容
	 */
	public String convertProVal(String s, String type) {
		// Builds a UNC path on the configured host: "\\" + host +
		// "\Elecroc\Resources\profile\icc\" + type + "\" + file. For example host "srv", type
		// "gray" and "g.icc" give \\srv\Elecroc\Resources\profile\icc\gray\g.icc. "None" in any
		// letter case returns an empty string, and s must not be null.
		String res = "";
		String host = param.getHostName();
		String path = "\\\\" + host + "\\Elecroc\\Resources\\profile\\icc";
		if (s.equalsIgnoreCase("None"))
			return "";
		res = path + "\\" + type + "\\" + s;
		return res;
	}

	/**
	 * 用于转换文件的内容
	 */
	public String convertProVal(String s, String type, int index) {
		// Same path as the two-argument form, but index chooses the folder: 0 gives type and 1
		// gives type plus "Link". Any other index, including -1 from an empty profile box, returns
		// an empty string.
		String res = "";
		String host = param.getHostName();
		String path = "\\\\" + host + "\\Elecroc\\Resources\\profile\\icc";
		if (s.equalsIgnoreCase("None"))
			return "";
		if (index == 0) {
			res = path + "\\" + type + "\\" + s;
		} else if (index == 1) {
			res = path + "\\" + type + "Link\\" + s;
		}
		return res;
	}

	/**
	 * 根据界面上控件的状态，更新相关控件的使能状态
	 */
	public void updateControlStates() {
	
		// Ink saving and HI-FI mode both force ICC off. This is done first because every later
		// flag reads useICCBox's selection.
		boolean useInkSave = inkSave.inkSaveCheckBox.isSelected();	
	
		boolean inHiFiColorMode = "N".equalsIgnoreCase(currentColorMode);
		
		useICCBox.setEnabled(!useInkSave && !inHiFiColorMode);
		if (useInkSave || inHiFiColorMode) {
			useICCBox.setSelected(false);
		}

		boolean useICC = useICCBox.isSelected();
		boolean grayAsCmyk = gray2CMYKBox.isSelected();
		// Linked means all three inputs use the link kind. The destination and color display
		// widgets are then disabled, matching checkDesIcc, which skips the destination check in
		// that case.
		boolean deviceLinked = isDeviceLinked();

		coverColManageBox.setEnabled(useICC);
		// Ink saving keeps page color override checked, even while the box is disabled because ICC
		// is off.
		if (useInkSave) {
			coverColManageBox.setSelected(true);
		}

		CMYKLab.setEnabled(useICC);
		CMYKProfileBox.setEnabled(useICC);
		CMYKProValBox.setEnabled(useICC);

		RGBLab.setEnabled(useICC);
		RGBProfileBox.setEnabled(useICC);
		RGBProValBox.setEnabled(useICC);

		gray2CMYKBox.setEnabled(useICC);
		// The gray row is disabled while gray is converted as CMYK, since the gray file is then
		// not used for input.
		grayLab.setEnabled(useICC && !grayAsCmyk);
		grayProfileBox.setEnabled(useICC && !grayAsCmyk);
		grayProValBox.setEnabled(useICC && !grayAsCmyk);

		desICCLab.setEnabled(useICC && !deviceLinked);
		desICCBox.setEnabled(useICC && !deviceLinked);

		mainColShowLab.setEnabled(useICC && !deviceLinked);
		mainColShowBox.setEnabled(useICC && !deviceLinked);
		CMYKImageBox.setEnabled(useICC && !deviceLinked);
		CMYKColorBox.setEnabled(useICC && !deviceLinked && CMYKImageBox.isSelected());
		RGBImageBox.setEnabled(useICC && !deviceLinked);
		RGBColorBox.setEnabled(useICC && !deviceLinked && RGBImageBox.isSelected());

		// The comparison needs the list item to equal "Absolute" exactly; any other method
		// disables paper-white.
		asPaperWhiteBox.setEnabled(useICC && "Absolute".equals(mainColShowBox.getSelectedItem()));

		reserveBlackBox.setEnabled(useICC);
		
		//更新[其它]选项卡中控件的状态
		isNotIcc.updateControlStates();
		
	}

	/**
	 * 注册界面上的监听
	 */
	public void regListeners() {
		// Listeners are attached only once. After registration, setting selections from code, as
		// setParamDataToUI does, fires these handlers too, and most of them call
		// updateControlStates.
		if (!listenersRegistered) {
			listenersRegistered = true;
	
			// 是否使用ICC文件
			useICCBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean b = useICCBox.isSelected();
					// Toggling ICC sets page color override to match before the enabled flags are
					// recomputed.
					coverColManageBox.setSelected(b);
					updateControlStates();
				}
			});
	
			// 添加CMYK输入的Profile设置Box监听
			CMYKProfileBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Switching between the plain and link kinds reloads the file list from the
					// other folder, which drops the earlier file choice back to "None".
					cmykProValLoadData();
					updateControlStates();
				}
			});
	
			// 添加RGB输入的Profile设置Box监听
			RGBProfileBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					rgbProValLoadData();
					updateControlStates();
				}
			});
	
			// Also fires while rgbProValLoadData empties and refills this box, so the enabled
			// flags are recomputed for each change.
			RGBProValBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateControlStates();
				}
			});
	
			gray2CMYKBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateControlStates();
				}
			});
	
			// 添加灰度输入的Profile设置Box监听
			grayProfileBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					grayProValLoadData();
					updateControlStates();
				}
			});
	
			grayProValBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String item = "";
					// The index is -1 while grayProValLoadData empties the box, when
					// getSelectedItem would be null; the check leaves the tooltip empty in that
					// case.
					if (grayProValBox.getSelectedIndex() != -1) {
						item = grayProValBox.getSelectedItem().toString();
					}
					grayProValBox.setToolTipText(item);
				}
			});
	
			// [色彩管理方式]下拉列表设定监听,切换色彩管理方式后，自动切换图像下拉框的值
			mainColShowBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object selectedItem = mainColShowBox.getSelectedItem();
					// An image list whose checkbox is unchecked follows the main method, so it
					// already holds that method when the checkbox is later ticked.
					if (!CMYKImageBox.isSelected()) {
						CMYKColorBox.setSelectedItem(selectedItem);
					}
					if (!RGBImageBox.isSelected()) {
						RGBColorBox.setSelectedItem(selectedItem);
					}
	
					updateControlStates();
				}
			});
	
			// 是否显示CMYK图像再选择
			CMYKImageBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateControlStates();
				}
			});
	
			// 是否显示RGB图像再选择
			RGBImageBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateControlStates();
				}
			});
		}
	}

	/**
	 * 移除界面上的监听
	 */
	public void removeListeners() {
	}

	/**
	 * 设置ICC与其它选项卡的控制关联
	 */
	public void setIsNotIcc(IsNotIccCtrl notIcc) {
		this.isNotIcc = notIcc;
	}

	/**
	 * 设置ICC与节墨控件的控制关联
	 */
	public void setInkSave(InkSaveCtrl inkSave) {
		this.inkSave = inkSave;
	}

	/**
	 * 加载CMYK文件
	 */
	private void cmykProValLoadData() {
		// Rebuilds the list as "None" at index 0 followed by the server's files. The check methods
		// treat index 0 as no file chosen, so that order must stay.
		ArrayList<String> CMYKProValList = new ArrayList<String>();
		String path = "icc/cmyk";
		if (CMYKProfileBox.getSelectedIndex() == 1) {
			path = "icc/cmyklink";
		} else {
			path = "icc/cmyk";
		}
		CMYKProValList = getProfileVal(path, false);
		CMYKProValBox.removeAllItems();
		CMYKProValBox.addItem("None");
		if (CMYKProValList.size() != 0) {
			for (String item : CMYKProValList) {
				CMYKProValBox.addItem(item);
			}
		}
	}

	/**
	 * 加载RGB文件
	 */
	private void rgbProValLoadData() {
		// Same as the CMYK loader: index 1 of RGBProfileBox selects icc/rgblink.
		ArrayList<String> RGBProValList = new ArrayList<String>();
		String path = "icc/rgb";
		if (RGBProfileBox.getSelectedIndex() == 1) {
			path = "icc/rgblink";
		} else {
			path = "icc/rgb";
		}
		RGBProValList = getProfileVal(path, false);
		RGBProValBox.removeAllItems();
		RGBProValBox.addItem("None");
		if (RGBProValList.size() != 0) {
			for (String item : RGBProValList) {
				RGBProValBox.addItem(item);
			}
		}
	}

	/**
	 * 加载灰度文件
	 */
	public void grayProValLoadData() {
		// Same as the CMYK loader: index 1 of grayProfileBox selects icc/graylink.
		ArrayList<String> grayProValList = new ArrayList<String>();
		String path = "icc/gray";
		if (grayProfileBox.getSelectedIndex() == 1) {
			path = "icc/graylink";
		} else {
			path = "icc/gray";
		}
		grayProValList = getProfileVal(path, false);
		grayProValBox.removeAllItems();
		grayProValBox.addItem("None");
		if (grayProValList.size() != 0) {
			for (String item : grayProValList) {
				grayProValBox.addItem(item);
			}
		}
	}

	/**
	 * 加载当前色彩模式对应的目标ICC的families
	 */
	public void desIccProValLoadData(ScreenParamData pd) {
		// Destination files come from icc\cmyk or icc\gray by color mode, and any other mode also
		// uses icc\cmyk. outIcc is true here and false for the input lists.
		ArrayList<String> desIccList = new ArrayList<String>();
		String path = "icc\\cmyk";
		if (pd.fz_ProcessColorModel.substring(6).equalsIgnoreCase("cmyk")) {
			path = "icc\\cmyk";
		} else if (pd.fz_ProcessColorModel.substring(6).equalsIgnoreCase("gray")) {
			path = "icc\\gray";
		}
		desIccList = getProfileVal(path, true);
		desICCBox.removeAllItems();
		desICCBox.addItem("None");
		if (desIccList.size() != 0) {
			for (String item : desIccList) {
				desICCBox.addItem(item);
			}
		}
	}

	/**
	 * 将获取的icc和icm文件遍历出来
	 */
	private ArrayList<String> getProfileVal(String subDir, boolean isOutIcc) {
		// Requests "/elecroc/filesysutil.aspx?act=profile&dst=<subDir encoded with
		// Coder.encodeUTF8>&type=list&outIcc=<flag>" through SystemParam's URL builder and reads
		// the reply as UTF-8 text.
		ArrayList<String> resultList = new ArrayList<String>();
		String dst = subDir;
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		aspFile.append("?act=").append("profile"); // 要执行的操作
		aspFile.append("&dst=").append(Coder.encodeUTF8(dst));// 目标文件
		aspFile.append("&type=").append("list"); // 表明后一参数内为具体操作
		aspFile.append("&outIcc=").append(isOutIcc);// 是否是输出icc
		try {
			URL url = SystemParam.getInstance().getURL(aspFile.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(
					url.openStream(), "UTF-8"));
			// The first line is read and discarded, and an empty reply is not parsed at all.
			String read = br.readLine();
			if (read != null) {
				while ((read = br.readLine()) != null) {
					// Each later line must hold exactly two "|"-separated fields, and the first is
					// kept when it ends with "icc" or "icm" (case-sensitive). For example
					// "a.icc|x" adds "a.icc", while "b.ICC|x" and a bare "c.icc" are skipped.
					StringTokenizer token = new StringTokenizer(read, "|");
					if (token.countTokens() == 2) {
						String fileName = token.nextToken();
						if (fileName.endsWith("icc") || fileName.endsWith("icm")) {
							resultList.add(fileName);
						} else {
							continue;
						}
					} else {
						continue;
					}
				}
			}
			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 存在有目标ICC之外的其它ICC需要拟合输入输出icc进行校验
	 */
	public boolean checkDesIcc() {
		// 是否选中使用ICC
		if (!useICCBox.isSelected()) {
			// Returns true to let saving proceed, or false after a warning dialog. The checks run
			// in order: ICC off, all inputs linked, a plain input file without a destination, any
			// linked input file, and finally a destination of "None".
			return true;
		}
		// 当输入全为内置时不需要对目标ICC进行设置
		if (isDeviceLinked()) {
			return true;
		}
		// 当输入脚本有输入设置，则目标ICC也必须设置
		if (!checkInputFile()) {
			// checkInputFile fails when a plain input has a file chosen while the destination is
			// at index 0, "None".
			JOptionPane
					.showMessageDialog(
							null,
							param
									.getResourceString("output.screen.ICC.setincomplete"),
							param.getString("message.info", "Information"),
							JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// 当输入含有内置脚本，则目标ICC无需设置
		if (checkDeviceFile()) {
			return true;
		}
		// 如果没选中目标ICC
		if (useICCBox.isSelected() && desICCBox.isEnabled()
				&& desICCBox.getSelectedItem().toString().equals("None")) {
			// Reached only when no linked input has a file. For example, all input lists and the
			// destination on "None" give this warning.
			JOptionPane.showMessageDialog(null, param
					.getResourceString("output.screen.slctTrgeICCMs"), param
					.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * True only when CMYK, RGB and gray all use profile index 1. A checked gray-to-CMYK box counts
	 * gray as linked, whatever its list shows.
	 */
	private boolean isDeviceLinked() {
		boolean grayAsCmyk = gray2CMYKBox.isSelected();
		boolean isCLink = CMYKProfileBox.getSelectedIndex() == 1;
		boolean isRLink = RGBProfileBox.getSelectedIndex() == 1;
		boolean isGLink = grayAsCmyk || (grayProfileBox.getSelectedIndex() == 1);
		return isCLink && isGLink && isRLink;
	}

	/**
	 * 输入全为内置时，检查是否至少选择了一个输入文件
	 */
	public boolean checkDeviceLink() {
		// 是否选中使用ICC
		if (useICCBox.isSelected()) {
			// With every input linked, at least one of the three file lists must be off index 0
			// ("None").
			if (isDeviceLinked()) {
				if (CMYKProValBox.getSelectedIndex() == 0
						&& grayProValBox.getSelectedIndex() == 0
						&& RGBProValBox.getSelectedIndex() == 0) {
					JOptionPane.showMessageDialog(null, param
							.getResourceString("output.screen.slctClrMdlFlMs"),
							param.getString("message.info", "Information"),
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 检查输入的脚本文件
	 */
	private boolean checkInputFile() {
		// The plain kind is index 0. A chosen file (index not 0) combined with destination index 0
		// fails the check.
		if (useICCBox.isSelected()) {
			if (CMYKProfileBox.getSelectedIndex() == 0) {
				if (CMYKProValBox.getSelectedIndex() != 0
						&& desICCBox.getSelectedIndex() == 0) {
					return false;
				}
			}
			if (RGBProfileBox.getSelectedIndex() == 0) {
				if (RGBProValBox.getSelectedIndex() != 0
						&& desICCBox.getSelectedIndex() == 0) {
					return false;
				}
			}
			if (grayProfileBox.getSelectedIndex() == 0) {
				if (grayProValBox.getSelectedIndex() != 0
						&& desICCBox.getSelectedIndex() == 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 检查输入中含有内置脚本文件，目标ICC无需设置
	 */
	private boolean checkDeviceFile() {
		// Returns true as soon as any linked input has a file, and also returns true when ICC is
		// unchecked.
		if (useICCBox.isSelected()) {
			if (CMYKProfileBox.getSelectedIndex() == 1) {
				if (CMYKProValBox.getSelectedIndex() != 0) {
					return true;
				}
			}
			if (RGBProfileBox.getSelectedIndex() == 1) {
				if (RGBProValBox.getSelectedIndex() != 0) {
					return true;
				}
			}
			if (grayProfileBox.getSelectedIndex() == 1) {
				if (grayProValBox.getSelectedIndex() != 0) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public void colorModeChanged(String colorMode) {
		// Only the enabled flags are recomputed; the destination list is not reloaded for the new
		// mode here.
		currentColorMode = colorMode;
		updateControlStates();
	}
}
