/*
 * Spot color setting group of the advanced tab. Two radio buttons choose between applying spot
 * colors from the page and applying them from a table, and a combo box lists the spot tables.
 * Table names are fetched from the server each time the settings are shown. The chosen name is
 * stored in the advanced param data as a full network path and cut back to the bare name when
 * shown again. Choosing the page option disables the combo box, and the radio listener keeps this
 * in step as the user clicks.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SpotSettingCtrl extends Control
{
	@ResAssociated
	private JPanel spotPanel = new JPanel();
	@ResAssociated
	private JRadioButton rbtn_applySpotColorPage = new JRadioButton();
	@ResAssociated
	private JRadioButton rbtn_applySpotColorInTable = new JRadioButton();
	@ResAssociated
	private JComboBox spotTableBox = new JComboBox();
	private ButtonGroup spotRBtnGroup = new ButtonGroup();
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Keys are the names of the resource-bound fields, each mapped to its component.
	 */
	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("spotPanel", spotPanel);
		map.put("rbtn_applySpotColorPage", rbtn_applySpotColorPage);
		map.put("rbtn_applySpotColorInTable", rbtn_applySpotColorInTable);
		map.put("spotTableBox", spotTableBox);
		return map;
	}

	/**
	 * Built once and then reused, so removeListeners takes off the same instance that regListeners
	 * added.
	 */
	ActionListener spotRadioListener;

	public static void main(String[] args)
	{
	}

	public SpotSettingCtrl(Locale locale)
	{
		initialize(locale);
		// Listeners are already added here, so calling regListeners again without removeListeners
		// first adds the same listener a second time.
		regListeners();
	}

	private void initialize(Locale locale)
	{
		assemble(locale);
		spotPanel.setBorder(new TitledBorder(
				SystemParam.getInstance().getResourceString(
						"PDFColorManagerJTP.AdvancedPanel.SpotSetting")));
		// The button group makes the two radio buttons mutually exclusive.
		spotRBtnGroup.add(rbtn_applySpotColorPage);
		spotRBtnGroup.add(rbtn_applySpotColorInTable);
	}

	/**
	 * 将界面控件上的用户输入填充到参数数据类
	 * 
	 * @param paramData
	 *            under的界面填不满paramData
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		AdvancedParamData pd = ((PDFColorManagerParamData) paramData).getAdvancedParamData();
		// Both radio states are stored as separate flags, although the group allows only one to be
		// selected.
		pd.setApplySpotColorPageEnabled(rbtn_applySpotColorPage.isSelected());// spot所套表的设置
		pd.setApplySpotColorInTableEnabled(rbtn_applySpotColorInTable.isSelected());
		// With no table from the server nothing is selected, and the stored table is kept.
		Object spotName = spotTableBox.getSelectedItem(); // 勾选套表名
															// 返回路径
		if (spotName != null)
			pd.setSpotColorTable(getSpotTablePath(spotName.toString()));

	}

	/**
	 * 将参数数据设置到界面控件
	 * 
	 * @param paramData
	 *            under的界面填不满paramData
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		AdvancedParamData pd = ((PDFColorManagerParamData) paramData).getAdvancedParamData();
		// The list is rebuilt from the server on each call, so new tables appear the next time the
		// settings are shown.
		spotTableBox.removeAllItems();
		ArrayList<String> spotTableList = getProofSpotFileList(); // 装套表名
		// "Default" is put first only when the server returns at least one name. Names equal to
		// ProofLineSpotTable or Default, ignoring case, are then left out, so Default appears only
		// once.
		if (spotTableList != null && spotTableList.size() > 0)
			spotTableBox.addItem("Default");
		for (String item : spotTableList)
			if (!item.equalsIgnoreCase("ProofLineSpotTable")
					&& !"Default".equalsIgnoreCase(item))
			{
				spotTableBox.addItem(item);
			}
		
		String spotTable = pd.getSpotColorTable();// set过来的路径
		// Keeps the text after the last backslash: a stored path ending in \SpotTable\Red gives
		// Red, and a value with no backslash gives an index of -1 and stays whole.
		int index = spotTable.lastIndexOf("\\");
		spotTable = spotTable.substring(index + 1); // 取所套表名
		// The match is case-sensitive and uses the server list. A name missing from that list, or
		// one that differs only in case, leaves the selection as Swing set it while filling the
		// box, which is the first item if there is one.
		if (spotTableList.contains(spotTable))
		{
			spotTableBox.setSelectedItem(spotTable);
		}
		updateUIState(pd.isApplySpotColorPageEnabled());

	}

	private String getSpotTablePath(String spotTable)
	{
		String res = "";
		String host = SystemParam.getInstance().getHostName();
		// Builds a network share path on the configured host; for example, host PC1 and table Red
		// give \\PC1\Elecroc\Resources\Proof2\SpotTable\Red.
		String path = "\\\\" + host
				+ "\\Elecroc\\Resources\\Proof2\\SpotTable\\";
		return path + spotTable;
	}

	private void updateUIState(boolean isSpotInPage)
	{
		// The two buttons always take opposite states, and the combo box is usable only in table
		// mode.
		rbtn_applySpotColorPage.setSelected(isSpotInPage);
		rbtn_applySpotColorInTable.setSelected(!isSpotInPage);
		spotTableBox.setEnabled(!isSpotInPage);

	}

	@ImplementsInterface
	public void regListeners()
	{
		if (spotRadioListener == null)
		{
			spotRadioListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The page button's state decides, so a click on either button brings the
					// combo box's enabled state into line.
					updateUIState(rbtn_applySpotColorPage
							.isSelected());
				}
			};
		}
		rbtn_applySpotColorPage.addActionListener(spotRadioListener);
		rbtn_applySpotColorInTable.addActionListener(spotRadioListener);
	}

	@ImplementsInterface
	public void removeListeners()
	{
		rbtn_applySpotColorPage.removeActionListener(spotRadioListener);
		rbtn_applySpotColorInTable.removeActionListener(spotRadioListener);
	}

	public ArrayList<String> getProofSpotFileList()
	{
		String aspx = "/elecroc/ProofManager.aspx?act=getProofSpotFileList";
		// Only the part of each response line before the first @ is kept, and a null response
		// gives an empty list.
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if (strList == null)
			return new ArrayList<String>(0);
		ArrayList<String> data = new ArrayList<String>(strList.size());
		for (String str : strList)
		{
			String[] sa = str.split("@");
			data.add(sa[0]);
		}
		return data;
	}

	public boolean checkConsistency()
	{
		// This control accepts any input.
		return true;
	}
}
