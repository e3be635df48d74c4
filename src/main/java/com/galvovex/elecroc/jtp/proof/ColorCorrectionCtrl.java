/*
 * Shows a titled combo box of color correction names and keeps the selection in step with a
 * ProofParamProxy. setParamDataToUI takes the names from the properties and splits them into
 * coated and non-coated lists by each correction file's CoatedProof value. It then fills the box
 * with the list matching the parameter data. When the user picks an entry, the listener from
 * regListeners loads that correction's INI data into the proxy and announces it as a property
 * change carrying a CorrectionInfo. getParamDataFromUI writes the choice back.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * “校色集”界面
 */
@SuppressWarnings("serial")
public class ColorCorrectionCtrl extends Control {
	@ResAssociated
	private JLabel ccLab = new JLabel();
	@ResAssociated
	private JComboBox ccBox = new JComboBox();
	private int jtpType;
	private ActionListener ccAction;
	/**
	 * 颜色校正文件列表
	 */
	ArrayList<String> correctionList = new ArrayList<String>();
	/**
	 * 颜色校正文件列表--针对双面胶打印模式
	 */
	ArrayList<String> lsCacheWithCoated = new ArrayList<String>();
	/**
	 * 颜色校正文件列表--针对非双面胶打印模式
	 */
	ArrayList<String> lsCacheNoCoated = new ArrayList<String>();
	private ProofParamProxy proxy;
	private static SystemParam param = SystemParam.getInstance();

	public static String COLOR_CORRECTION_PROPERTY = "COLOR_CORRECTION_PROPERTY";

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("ccLab", ccLab);
		map.put("ccBox", ccBox);
		return map;
	}

	public static void main(String[] args) {
		ResTools.createRes(ColorCorrectionCtrl.class, "src");
	}

	public ColorCorrectionCtrl(ProofParamProxy proxy, Locale l, int type) {
		this.proxy = proxy;
		jtpType = type;
		initialize(l);
	}

	private void initialize(Locale l) {
		this.setBorder(new TitledBorder(param
				.getResourceString("param.color.colorCorrection")));
		assemble(l);
		ccBox.setRenderer(new ToolTipCellRenderer());
	}

	/**
	 * 颜色校正值
	 * 
	 * @return 当前选中的颜色校正名称
	 */
	public String getColorCorrection() {
		return ccBox.getSelectedItem().toString();
	}

	/**
	 * 所有颜色校正文件列表
	 * 
	 * @return 颜色校正文件列表
	 */
	public ArrayList<String> getCorrectionList() {
		return correctionList;
	}

	/**
	 * 使用双面胶的颜色校正文件列表
	 * 
	 * @return 使用双面胶的颜色校正文件列表
	 */
	public ArrayList<String> getCorrectionWithCoated() {
		return lsCacheWithCoated;
	}

	/**
	 * 不使用双面胶的颜色校正文件列表
	 * 
	 * @return 不使用双面胶的颜色校正文件列表
	 */
	public ArrayList<String> getCorrectionNoCoated() {
		return lsCacheNoCoated;
	}

	/**
	 * 主要是从控件中获得参数保存到ProofParamData中
	 */
	@Override
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Index 0 holds "None" whenever the list came from getColorCorrection, so selecting it
		// records isColorCorrection as "false", and any other index records "true".
		ProofParamData pd = (ProofParamData) paramData;
		pd.fz_ColorCorrection = ccBox.getSelectedItem().toString();
		boolean b = ccBox.getSelectedIndex() == 0;
		pd.isColorCorrection = b ? "false" : "true";
	}

	/**
	 * 主要是讲ProofParamData里面的数据在界面上显示出来
	 */
	@Override
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		ProofProperties prop = (ProofProperties) properties;
		boolean isPrePost = jtpType == 164;
		ccBox.removeAllItems(); // clear combo box

		// create current color correction list
		correctionList = prop.getCorrectionList();
		ArrayList<String> lsCache = new ArrayList<String>();

		lsCacheWithCoated = getColorCorrection(correctionList, true);
		lsCacheNoCoated = getColorCorrection(correctionList, false);

		lsCache = pd.isCoatedProof() ? lsCacheWithCoated : lsCacheNoCoated;

		// add list items to combo box
		for (String item : lsCache) {
			ccBox.addItem(item);
		}
		String cor = pd.fz_ColorCorrection;
		// A stored name missing from the current list is not selected here. Otherwise the saved
		// correction's INI data is pushed to the proxy to match the restored selection, except for
		// "None", which has no file.
		if (lsCache.contains(cor)) {
			ccBox.setSelectedItem(cor);

			// 如果是none就不用读相应的INI值
			if (!cor.toUpperCase().equals("NONE")) {
				INIFileAccessor iniFile = proxy.getColorCorrectionData(cor);
				if (iniFile != null) {
					proxy.setColorCorrection(iniFile, cor);
				}
			}
		}

		// Winprint模式下优先选中winprint-color-solution，否则选中第一项
		if (proxy.getDeviceType() == ProofDeviceType.Winprint) {
			boolean contains = false;
			for (String s : lsCache) {
				if (s.equalsIgnoreCase("winprint-color-solution")) {
					ccBox.setSelectedItem(s);
					contains = true;
				}
			}

			if (!contains && ccBox.getModel().getSize() > 0) {
				ccBox.setSelectedIndex(0);
			}
		}

		Object item = ccBox.getSelectedItem();
		ccBox.setToolTipText(item == null ? "" : item.toString());
	}

	private ArrayList<String> getColorCorrection(
			ArrayList<String> lsSource, boolean isCoatedProof) {
		ArrayList<String> lsResult = new ArrayList<String>();
		// The result always starts with "None". Source entries named none in any case are skipped
		// so it appears once, and entries whose INI data cannot be obtained are dropped from both
		// lists.
		lsResult.add("None");

		INIFileAccessor iniFile = null;
		int value = 0;
		CoatedProof.CoatedProofMode coatedProof = null;

		for (String color : lsSource) {
			if (!color.equalsIgnoreCase("none")) {
				iniFile = proxy.getColorCorrectionData(color);
				if (iniFile == null) {
					continue;
				}
				// A missing CoatedProof key reads as 0. Examples: 0 parses to NONE and is
				// non-coated; 1 parses to NONE but counts as coated; 13 parses to GENERAL and is
				// coated; an unknown 5 gives NONE and is non-coated.
				value = iniFile.getInt("General_Infor", "CoatedProof", 0);
				coatedProof = CoatedProof.CoatedProofMode.parse(value);

				if (isCoatedProof) {
					if (coatedProof.isCoatedProof(value)) {
						lsResult.add(color);
					}
				} else {
					if (!coatedProof.isCoatedProof(value)) {
						lsResult.add(color);
					}
				}
			}
		}

		return lsResult;
	}

	/**
	 * 设置校色集对应的ComboBox的列表。
	 * 
	 * @param lsCorrect
	 *            新的颜色校正列表
	 */
	public void resetCorrectionList(ArrayList<String> lsCorrect) {
		// The listener is detached while the items are cleared and attached again before the new
		// items go in; no "None" entry is added here, so the caller's list is shown as given.
		ccBox.removeActionListener(ccAction);
		ccBox.removeAllItems();
		ccBox.addActionListener(ccAction);

		for (String correct : lsCorrect) {
			ccBox.addItem(correct);
		}
	}

	/**
	 * 重绘后注册相应的监听器， 在此主要是注册comboBox的监听器
	 */
	@Override
	@ImplementsInterface
	public void regListeners() {
		// A disabled control attaches no listener. The listener is created once and reused, so
		// removeListeners detaches the same instance.
		if (!this.isEnabled())
			return;

		if (ccAction == null) {
			ccAction = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String item = ccBox.getSelectedItem().toString();
					ccBox.setToolTipText(item);
					// 如果是none就不用读相应的INI值
					if (item.toUpperCase().equals("NONE")) {
						proxy.resetColorCorrection();
					} else {
						INIFileAccessor iniFile = proxy
								.getColorCorrectionData(item);
						if (iniFile == null) {
							String title = param.getString("word.error",
									"Error");
							String msg = param
									.getString(
											"proofjtp.paramError.getColorCorrection",
											"Fail to get color correction info, please check if the color correction exist!");
							JOptionPane.showMessageDialog(null, msg, title,
									JOptionPane.ERROR_MESSAGE);
							// When the data cannot be loaded, an error is shown and the selection
							// falls back to "None".
							ccBox.setSelectedItem("None");
						} else {
							proxy.setColorCorrection(iniFile, item);
							// 设置颜色校正后同时作用于temp颜色校正值
							proxy.setColorCorrection(
									iniFile,
									proxy.getColorCorrectionDataTemp(item));
							// The old value is null, so the change is delivered to listeners every
							// time, even when the same correction is picked twice.
							firePropertyChange(COLOR_CORRECTION_PROPERTY, null,
									new CorrectionInfo(item, iniFile));
						}
					}
				}
			};
		}

		ccBox.addActionListener(ccAction);
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
		ccBox.removeActionListener(ccAction);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Passes the state on to the label and the box as well; regListeners checks it, so
		// setEnabled should be called before listeners are registered.
		super.setEnabled(enabled);
		ccLab.setEnabled(enabled);
		ccBox.setEnabled(enabled);
	}

	/**
	 * PropertyChangeEvent.getNewValue()中存放的数据类型
	 */
	public static class CorrectionInfo {
		/**
		 * The constructor is private, so instances are created only by the enclosing control when
		 * it fires COLOR_CORRECTION_PROPERTY.
		 */
		private CorrectionInfo(String name, INIData data) {
			this.name = name;
			this.data = data;
		}

		private String name;
		private INIData data;

		/**
		 * @return 颜色校正名称
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return 颜色校正数据文件
		 */
		public INIData getData() {
			return data;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof CorrectionInfo))
				return false;

			if (super.equals(obj))
				return true;

			CorrectionInfo other = (CorrectionInfo) obj;
			// Two instances are equal when both their names and their data are equal; the super
			// check only short-cuts identity.
			return this.name.equals(other.name) && this.data.equals(other.data);
		}
	}
}
