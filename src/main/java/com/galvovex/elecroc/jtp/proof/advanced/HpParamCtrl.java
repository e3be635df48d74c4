/*
 * Swing panel for the HP advanced proof options: media source, print quality and media type combo
 * boxes plus an auto-cut check box. setAdvancedParamToUI fills each box from the HpProperties
 * lists, showing the text after the first '/' of each "value/display" entry, and selects the
 * stored value. getParamDataFromUI maps the chosen labels back to values and writes them into
 * HpParamData. Auto-cut is enabled only while the selected source qualifies, which is checked both
 * on load and by a listener on the source box. setColorCorrection locks the media type to an index
 * taken from an INI file until resetColorCorrection unlocks it.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class HpParamCtrl extends AdvancedCtrl {
	@ResAssociated
	private JLabel			mediaSourceLab	= new JLabel();
	@ResAssociated
	private JComboBox		mediaSourceBox	= new JComboBox();
	private ActionListener	mediaSourceAction;

	@ResAssociated
	private JLabel			qualityLab		= new JLabel();
	@ResAssociated
	private JComboBox		qualityBox		= new JComboBox();

	@ResAssociated
	private JLabel			mediaTypeLab	= new JLabel();
	@ResAssociated
	private JComboBox		mediaTypeBox	= new JComboBox();

	@ResAssociated
	private JCheckBox		autoCut			= new JCheckBox();

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>(7);
		map.put("mediaSourceLab", mediaSourceLab);
		map.put("mediaSourceBox", mediaSourceBox);
		map.put("qualityLab", qualityLab);
		map.put("qualityBox", qualityBox);
		map.put("mediaTypeLab", mediaTypeLab);
		map.put("mediaTypeBox", mediaTypeBox);
		map.put("autoCut", autoCut);

		return map;
	}

	@Override
	protected String getUIConfigPath(String deviceName) {
		// Device names 120, 130, 50PS and 20PS share the "120" layout and 10PS has its own; any
		// other name leaves str empty and yields "uicfg/hp/Hp_.cfg".
		String str = "";
		if (deviceName.equals("120") || deviceName.equals("130") || deviceName.equals("50PS") || deviceName.equals("20PS"))
			str = "120";
		else if (deviceName.equals("10PS"))
			str = "10PS";
		return "uicfg/hp/Hp_" + str + ".cfg";
	}

	public static void main(String[] args) {
	}

	public HpParamCtrl(Locale locale) {
		initialize(locale);
	}

	private void initialize(Locale locale) {
		assemble(locale);
		mediaTypeBox.setRenderer(new ToolTipCellRenderer());
	}

	@Override
	public void getParamDataFromUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		HpParamData adPd = (HpParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		HpProperties hpProp = (HpProperties) prop.getAdvancedProperties();
		String valueDis;
		// Disabled boxes are skipped, so a value keeps what was stored before when its list was
		// empty or when setColorCorrection has locked the media type; for an entry "A/B" with "B"
		// selected, fz_MediaSource becomes "A".
		if (mediaSourceBox.isEnabled()) {
			valueDis = mediaSourceBox.getSelectedItem().toString();
			adPd.fz_MediaSource = hpProp.getValueFromDisplayName(valueDis, "mediaSource");
		}

		if (mediaTypeBox.isEnabled()) {
			valueDis = mediaTypeBox.getSelectedItem().toString();
			adPd.fz_MediaType = hpProp.getValueFromDisplayName(valueDis, "mediaType");
		}

		if (qualityBox.isEnabled()) {
			valueDis = qualityBox.getSelectedItem().toString();
			adPd.fz_PrintQuality = hpProp.getValueFromDisplayName(valueDis, "quality");
		}

		// Auto-cut is stored as "true" only when the box is both enabled and ticked, so a ticked
		// but disabled box saves "false".
		adPd.fz_AutoCut = autoCut.isEnabled() && autoCut.isSelected() ? "true" : "false";
		// The indexes are written even for disabled boxes, and an empty box gives "-1".
		adPd.fz_MediaTypeIndex = String.valueOf(mediaTypeBox.getSelectedIndex());
		adPd.fz_MediaSourceIndex = String.valueOf(mediaSourceBox.getSelectedIndex());
		adPd.fz_PrintQualityIndex = String.valueOf(qualityBox.getSelectedIndex());
	}

	@Override
	public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		HpParamData adPd = (HpParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		HpProperties adProp = (HpProperties) prop.getAdvancedProperties();
		// 关联纸型
		ArrayList<String> listStr = adProp.getMediaTypeList();
		// Clearing first means each call rebuilds the items from the current properties instead of
		// appending to the previous ones.
		mediaTypeBox.removeAllItems();
		if (listStr.size() == 0) {
			mediaTypeLab.setEnabled(false);
			mediaTypeBox.setEnabled(false);
		} else {
			mediaTypeLab.setEnabled(true);
			mediaTypeBox.setEnabled(true);
			for (String item : listStr) {
				// For "A/B" the box shows "B"; in an entry without '/', indexOf returns -1, so
				// substring(0) shows the whole entry.
				mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
			}
			String valueDis = adProp.getDisplayNameFromValue(adPd.fz_MediaType, "mediaType");
			// The model already selects the first added item, and setSelectedItem ignores a label
			// that is not in a non-editable list, so a stored value with no match (the lookup
			// returns "") leaves the first entry selected.
			mediaTypeBox.setSelectedItem(valueDis);
			Object item = mediaTypeBox.getSelectedItem();
			// The tooltip repeats the selected label, and the listener added in regListeners keeps
			// it in step.
			mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
		}
		// 纸张来源
		listStr = adProp.getMediaSourceList();
		mediaSourceBox.removeAllItems();
		if (listStr.size() == 0) {
			mediaSourceLab.setEnabled(false);
			mediaSourceBox.setEnabled(false);
		} else {
			mediaSourceLab.setEnabled(true);
			mediaSourceBox.setEnabled(true);
			for (String item : listStr) {
				mediaSourceBox.addItem(item.substring(item.indexOf('/') + 1));
			}
			String valueDis = adProp.getDisplayNameFromValue(adPd.fz_MediaSource, "mediaSource");
			mediaSourceBox.setSelectedItem(valueDis);
		}
		// 打印质量
		listStr = adProp.getPrintQualityList();
		qualityBox.removeAllItems();
		if (listStr.size() == 0) {
			qualityLab.setEnabled(false);
			qualityBox.setEnabled(false);
		} else {
			qualityLab.setEnabled(true);
			qualityBox.setEnabled(true);
			for (String item : listStr) {
				qualityBox.addItem(item.substring(item.indexOf('/') + 1));
			}
			String valueDis = adProp.getDisplayNameFromValue(adPd.fz_PrintQuality, "quality");
			qualityBox.setSelectedItem(valueDis);
		}
		// 自动切刀
		boolean isEnabled = false;
		// In the English locale, auto-cut is enabled when the source label is "Roll" or the index
		// is 0; otherwise it needs the other label or index 3. With an empty source list the item
		// is null and the index is -1, so auto-cut stays disabled.
		if (SystemParam.getInstance().isEnglishLocale()) {
			isEnabled = (("Roll").equalsIgnoreCase(String.valueOf(mediaSourceBox.getSelectedItem())) || mediaSourceBox.getSelectedIndex() == 0);
		} else {
			isEnabled = (("卷筒纸").equalsIgnoreCase(String.valueOf(mediaSourceBox.getSelectedItem())) || mediaSourceBox.getSelectedIndex() == 3);
		}
		autoCut.setEnabled(isEnabled);
		// The tick follows the stored value even on a disabled box, and only an exact "true" ticks
		// it.
		autoCut.setSelected((adPd.fz_AutoCut.equals("true")));
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		// The listener is created once and reused so that removeListeners detaches the same
		// instance that was added.
		if (mediaSourceAction == null) {
			mediaSourceAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String item = mediaSourceBox.getSelectedItem().toString();
					boolean b = false;
					if (SystemParam.getInstance().isEnglishLocale()) {
						b = ("Roll").equalsIgnoreCase(item) || mediaSourceBox.getSelectedIndex() == 0;
					} else {
						b = ("卷筒纸").equalsIgnoreCase(item) || mediaSourceBox.getSelectedIndex() == 3;
					}
					if (b) {
						autoCut.setEnabled(true);
					} else {
						// Leaving a qualifying source also clears the tick, whereas
						// setAdvancedParamToUI keeps the stored tick on a disabled box.
						autoCut.setEnabled(false);
						autoCut.setSelected(false);
					}
				}
			};
		}
		mediaSourceBox.addActionListener(mediaSourceAction);
		mediaTypeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object item = mediaTypeBox.getSelectedItem();
				mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
			}
		});
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
		mediaSourceBox.removeActionListener(mediaSourceAction);
	}

	@Override
	public void setColorCorrection(INIFileAccessor iniFile) {
		iniFile.setSectionIgnoreCase(true);
		// Section lookup ignores case; the MediaType entry is parsed as an index into the box, and
		// an out-of-range index keeps the current selection.
		LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
		int index = Integer.parseInt(paramTable.get("MediaType"));
		if (index >= 0 && index < mediaTypeBox.getItemCount())
			mediaTypeBox.setSelectedIndex(index);
		// The box is disabled whether or not the index applied, so getParamDataFromUI stops
		// overwriting fz_MediaType until resetColorCorrection enables it again.
		mediaTypeBox.setEnabled(false);
	}

	@Override
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
		mediaTypeBox.setEnabled(true);
	}

	@Override
	public boolean checkAdvanParam() {
		// No HP option is validated here, so the check always passes.
		return true;
	}
}
