/*
 * Edits the advanced proofing settings of one device family (media type, pass mode and a hidden
 * drying time) in a Swing panel. setAdvancedParamToUI fills the media and pass boxes from the
 * Hp3Properties lists and selects the values stored in Hp3ParamData. getParamDataFromUI maps the
 * selected display names back to values and writes them into that data. setColorCorrection reads
 * the device parameter section of an INI file and, for certain models, rebuilds and locks the
 * boxes through setMediaPass and setAdvancedParamByResolution. Those later calls rely on isZ2100,
 * passIndex and passList25500, which only setAdvancedParamToUI fills, so until it has run they
 * hold their initial values.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class Hp3ParamCtrl extends AdvancedCtrl {

	@ResAssociated
	private JLabel mediaTypeLab = new JLabel();
	@ResAssociated
	private JComboBox mediaTypeBox = new JComboBox();
	@ResAssociated
	private JLabel passLab = new JLabel();
	@ResAssociated
	private JComboBox passBox = new JComboBox();
	@ResAssociated
	private JLabel dryTimeLab = new JLabel();
	@ResAssociated
	private IntField dryTimeField = new IntField();
	@ResAssociated
	private JLabel secondLab = new JLabel();
	/**
	 * Pass index read from the stored fz_PassIndex; it is reapplied whenever the pass box is
	 * rebuilt, even though the rebuilt box may hold fewer items.
	 */
	private int passIndex = 0;
	/**
	 * Only setAdvancedParamToUI sets this, and nothing in this class clears it; while it is true,
	 * setMediaPass fills the boxes and the map lookups act as fallbacks.
	 */
	private boolean isZ2100 = false;

	/**
	 * Keys are fixed English media and pass values; values are their display strings from
	 * SystemParam, with the English text as default. loadParamMap fills it once, at construction.
	 */
	HashMap<String, String> mediaTypeAndPassMap = new HashMap<String, String>();

	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Pass display names from the last setAdvancedParamToUI call, kept so
	 * setAdvancedParamByResolution can restore the full pass list after it has shown a reduced
	 * one.
	 */
	private final ArrayList<String> passList25500 = new ArrayList<String>();

	public Hp3ParamCtrl(Locale locale) {
		this.initialize(locale);
	}

	/**
	 * The drying-time label, field and unit are hidden here and nothing in this class shows them
	 * again, yet getParamDataFromUI still copies the field's text and checkAdvanParam still
	 * validates it.
	 */
	private void initialize(Locale locale) {
		assemble(locale);
		dryTimeLab.setVisible(false);
		dryTimeField.setVisible(false);
		secondLab.setVisible(false);
		mediaTypeBox.setRenderer(new ToolTipCellRenderer());
		loadParamMap();
	}

	/**
	 * Shows the panel alone in a frame with the Chinese locale and exits the JVM on close; no
	 * parameter data is loaded, so both boxes stay empty.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(500, 400);

		frame.getContentPane().add(new Hp3ParamCtrl(Locale.CHINA));
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				System.exit(0);
			}

		});
		frame.setVisible(true);
	}

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys equal the field names; the capacity of 7 matches the seven entries.
		HashMap<String, Component> map = new HashMap<String, Component>(7);
		map.put("mediaTypeLab", mediaTypeLab);
		map.put("mediaTypeBox", mediaTypeBox);
		map.put("passLab", passLab);
		map.put("passBox", passBox);
		map.put("dryTimeLab", dryTimeLab);
		map.put("dryTimeField", dryTimeField);
		map.put("secondLab", secondLab);
		return map;
	}

	@Override
	protected String getUIConfigPath(String deviceName) {
		return null;
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		// Keeps the tooltip equal to the selected text after each selection; an emptied box
		// reports index -1 and keeps the old tooltip.
		mediaTypeBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (mediaTypeBox.getSelectedIndex() != -1) {
					Object item = mediaTypeBox.getSelectedItem();
					mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
				}
			}

		});
	}

	@Override
	public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
		// The casts require a ProofParamData holding Hp3ParamData and a ProofProperties holding
		// Hp3Properties; any other types throw ClassCastException.
		ProofParamData pd = (ProofParamData) paramData;
		Hp3ParamData adPd = (Hp3ParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		Hp3Properties adProp = (Hp3Properties) prop.getAdvancedProperties();

		AdvancedParam adParam = pd.getAdvancedParam();
		String deviceName = adParam.getDeviceName();
		// Exact, case-sensitive match on the bare model name, unlike the prefixed names compared
		// in setColorCorrection.
		if (deviceName.equals("Z2100")) {
			isZ2100 = true;
		}

		ArrayList<String> mediaTypeList = adProp.getMediaTypeList();
		mediaTypeBox.removeAllItems();
		// An empty list leaves the media box empty and disabled.
		if (mediaTypeList.size() == 0) {
			mediaTypeLab.setEnabled(false);
			mediaTypeBox.setEnabled(false);
		} else {
			mediaTypeLab.setEnabled(true);
			mediaTypeBox.setEnabled(true);
			for (String item : mediaTypeList) {
				// Media entries are value/display, and the text after the first slash is shown, so
				// "PM/Photo Matte" shows "Photo Matte"; with no slash, indexOf gives -1 and the
				// whole entry is shown.
				mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
			}

			String displayName = adProp.getDisplayNameFromMediaValue(adPd.fz_MediaType);
			// A stored value unknown to the property list is retried against the fixed list:
			// setMediaPass(7) replaces the media box with its six names and also refills the pass
			// box, which is cleared again below. The map then translates the value into its
			// display name.
			if (isZ2100 && "".equals(displayName)) {
				setMediaPass(7);
				displayName = getDisplayNameFromValue(adPd.fz_MediaType);
			}
			// No match selects the first item; setSelectedItem with a name absent from the
			// non-editable box leaves the current selection, which after filling is the first
			// item.
			if ("".equals(displayName)) {
				mediaTypeBox.setSelectedIndex(0);
			} else {
				mediaTypeBox.setSelectedItem(displayName);
			}
			Object item = mediaTypeBox.getSelectedItem();
			mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
		}
		ArrayList<String> passList = adProp.getPassList();
		passBox.removeAllItems();
		if (passList.size() == 0) {
			passLab.setEnabled(false);
			passBox.setEnabled(false);
		} else {
			passLab.setEnabled(true);
			passBox.setEnabled(true);
			// Cleared first, so the copy mirrors only the current pass list.
			passList25500.clear();
			for (String item : passList) {
				// Pass entries are display/value, the reverse of media entries: "8 Pass Bidir/8"
				// shows "8 Pass Bidir". Each entry needs a slash, because substring(0, -1) throws.
				passBox.addItem(item.substring(0, item.indexOf('/')));
				passList25500.add(item.substring(0, item.indexOf('/')));
			}
			String displayName = adProp.getDisplayNameFromPassValue(adPd.fz_Pass);
			if (isZ2100 && "".equals(displayName)) {
				// setMediaPass rebuilds the media box too, so the media just selected is restored.
				Object media = mediaTypeBox.getSelectedItem();
				setMediaPass(7);
				mediaTypeBox.setSelectedItem(media);
				displayName = getDisplayNameFromValue(adPd.fz_Pass);
			}
			if ("".equals(displayName)) {
				passBox.setSelectedIndex(0);
			} else {
				passBox.setSelectedItem(displayName);
			}

			// Set only when the pass list is non-empty; Integer.valueOf throws
			// NumberFormatException on non-numeric text, and the loaded default is "0".
			passIndex = Integer.valueOf(adPd.fz_PassIndex);

		}
		// Copied even though the field stays hidden.
		dryTimeField.setText(adPd.fz_DryTiem);
	}

	@Override
	public void removeListeners() {

	}

	/**
	 * Narrows the media and pass choices to what a resolution allows. The resolution is "X Y" text
	 * such as "1200 1200", and only X is used. The device name has every occurrence of the prefix
	 * string removed, so it can be compared with bare model names.
	 */
	public void setAdvancedParamByResolution(String resolution, String deviceName) {
		String name = deviceName.indexOf("HP Designjet") != -1 ? deviceName.replaceAll("HP Designjet ", "") : deviceName;

		// Null, empty or space-less text leaves both boxes untouched.
		if (resolution == null || resolution.length() == 0) {
			return;
		}
		int index = resolution.indexOf(" ");
		if (index == -1) {
			return;
		}
		String[] res = resolution.split(" ");
		// A non-integer X throws NumberFormatException.
		int resX = Integer.parseInt(res[0]);

		// Case-insensitive model match; this branch changes only the pass box.
		if (name.equalsIgnoreCase("l25500")) {
			passBox.removeAllItems();
			// Any X other than 1200 restores the full list saved in passList25500 and reselects
			// passIndex.
			if (resX != 1200) {
				for (String pass : passList25500) {
					passBox.addItem(pass);
				}

				passBox.setSelectedIndex(passIndex);
				return;
			}
			// 1200 dpi offers only the 18-pass modes
			passBox.addItem(param.getString("proofjtp.Hp3.Pass18Bidir", "18 Pass Bidir"));
			passBox.addItem(param.getString("proofjtp.Hp3.Pass18Unidir", "18 Pass Unidir"));
			passBox.setEnabled(true);
			// An index kept from the full pass list may lie past these two items; the first is
			// then selected.
			passBox.setSelectedIndex(passIndex < passBox.getItemCount() ? passIndex : 0);

		} else {
			// Other models at 600 dpi get one plain-paper media and one 2-pass mode with the pass
			// box locked; the media box keeps its enabled state.
			if (resX == 600) {
				mediaTypeBox.removeAllItems();
				mediaTypeBox.addItem(param.getResourceString("proofjtp.plainpaper"));
				mediaTypeBox.setSelectedIndex(0);

				passBox.removeAllItems();
				passBox.addItem(param.getResourceString("proofjtp.Hp3.Pass2Bidir"));
				passBox.setSelectedIndex(0);
				passBox.setEnabled(false);
			} else {

				// Any other X shows one coated media, locks the media box, and starts the pass box
				// with one locked 6-pass unidirectional entry.
				mediaTypeBox.removeAllItems();
				mediaTypeBox.addItem(param.getResourceString("proofjtp.Hp3.coatedpaper"));

				mediaTypeBox.setEnabled(false);

				passBox.removeAllItems();
				passBox.addItem(param.getResourceString("proofjtp.Hp3.Pass6Unidir"));
				passBox.setEnabled(false);

				// Three models add a 4-pass bidirectional choice and unlock the box; two others
				// replace the 6-pass entry with that 4-pass one and leave the box locked.
				if (name.toUpperCase().equals("T1100") || name.equalsIgnoreCase("T790") || name.equalsIgnoreCase("T1300")) {
					passBox.addItem(param.getString("proofjtp.Hp3.Pass4Bidir", "4 Pass Bidir"));
					passBox.setEnabled(true);
				} else if (name.equalsIgnoreCase("T1200") || name.equalsIgnoreCase("T770")) {
					passBox.removeAllItems();
					passBox.addItem(param.getString("proofjtp.Hp3.Pass4Bidir", "4 Pass Bidir"));
				}

				// An index kept from the full pass list may lie past the one or two items; the first
				// is then selected.
				passBox.setSelectedIndex(passIndex < passBox.getItemCount() ? passIndex : 0);
			}
		}

	}

	@Override
	public void setColorCorrection(INIFileAccessor iniFile) {
		iniFile.setSectionIgnoreCase(true);
		LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
		String deviceName = paramTable.get("DeviceName");

		// For these six full model names, setMediaPass(ColorPlane) rebuilds the boxes, which
		// changes something only when isZ2100 is set, and MediaType then selects by index.
		if (deviceName.equals("HP Designjet Z2100") || deviceName.equals("HP Designjet Z3200")
				|| deviceName.equals("HP Designjet Z6100") || deviceName.equals("HP Designjet Z5200")
				|| deviceName.equals("HP Designjet Z6200") || deviceName.equals("HP Designjet L25500")) {
			int colorplane = Integer.parseInt(paramTable.get("ColorPlane"));
			setMediaPass(colorplane);
			int mediaType = Integer.parseInt(paramTable.get("MediaType"));
			// -1 or an index past the end selects the first item: MediaType 8 with six items gives
			// index 0.
			if ((mediaType == -1) || (mediaType >= mediaTypeBox.getItemCount())) {
				mediaTypeBox.setSelectedIndex(0);
			} else {
				mediaTypeBox.setSelectedIndex(mediaType);
			}
			if (mediaTypeBox.getSelectedIndex() != -1) {
				Object item = mediaTypeBox.getSelectedItem();
				mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
			}

		}

		// Locked for every device; only resetColorCorrection unlocks it again.
		mediaTypeBox.setEnabled(false);

		if (deviceName.equals("HP Designjet T1200") || deviceName.equals("HP Designjet T1100")
				|| deviceName.equals("HP Designjet T770") || deviceName.equals("HP Designjet L25500")
				|| deviceName.equals("HP Designjet T790") || deviceName.equals("HP Designjet T1300")) {
			// Both resolutions are read as floats, converted by CalculateUtil.floatToInt and
			// joined with a space into the "X Y" form that setAdvancedParamByResolution parses;
			// that method gets the full name and strips the prefix itself.
			int resX = CalculateUtil.floatToInt(Float.valueOf(paramTable.get(("ResolutionX"))));
			int resY = CalculateUtil.floatToInt(Float.valueOf(paramTable.get(("ResolutionY"))));
			String resolution = String.valueOf(resX) + " " + String.valueOf(resY);

			setAdvancedParamByResolution(resolution, deviceName);
		}
	}

	@Override
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
		mediaTypeBox.setEnabled(true);
	}

	@Override
	public void getParamDataFromUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		Hp3ParamData adPd = (Hp3ParamData) pd.getAdvancedParam();

		ProofProperties prop = (ProofProperties) properties;
		Hp3Properties hp3Prop = (Hp3Properties) prop.getAdvancedProperties();

		adPd.fz_MediaTypeIndex = String.valueOf(mediaTypeBox.getSelectedIndex());

		// An empty media box, e.g. when the media list was empty, leaves the previously loaded
		// fz_MediaType unchanged, though the index is still written.
		String display;
		String value;
		if (mediaTypeBox.getSelectedItem() != null) {
			display = mediaTypeBox.getSelectedItem().toString();
			value = hp3Prop.getMediaValueFromDisplayName(display);
			// Example: "Photo Gloss", absent from the property list on the isZ2100 path, is
			// matched case-insensitively against the map's display strings and yields the key
			// "Photo Gloss". getValueFromDisplayName returns the display when nothing matches, so
			// the next fallback only applies to an empty string.
			if (isZ2100 && ("").equals(value)) {
				value = getValueFromDisplayName(display);
			}
			if ("".equals(value)) {
				value = display;
			}
			adPd.fz_MediaType = value;
		}

		adPd.fz_PassIndex = String.valueOf(passBox.getSelectedIndex());
		// A locked pass box, as setAdvancedParamByResolution can leave it, keeps fz_Pass as
		// loaded, while fz_PassIndex above still records its index.
		if (passBox.isEnabled() && passBox.getSelectedItem() != null) {
			display = passBox.getSelectedItem().toString();
			value = hp3Prop.getPassValueFromDisplayName(display);
			if (isZ2100 && ("").equals(value)) {
				value = getValueFromDisplayName(display);
			}
			if ("".equals(value)) {
				value = display;
			}
			adPd.fz_Pass = value;
		}

		// Stored as is; the text is validated only in checkAdvanParam.
		adPd.fz_DryTiem = dryTimeField.getText();
	}

	@Override
	public boolean checkAdvanParam() {
		if (!dryTimeField.doValidate()) {
			String msg = param.getString("proofjtp.Hp3.dryTime.errorMsg", "Drying time must be a integer value");
			JOptionPane.showMessageDialog(null, msg,
					param.getString("profile.alertitle", "Message"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Does nothing unless isZ2100 is set. Color mode 7 loads six media and four pass modes and
	 * reselects passIndex. Any other mode loads two media and three pass modes, leaving the first
	 * of each selected.
	 */
	public void setMediaPass(int colormode) {
		if (isZ2100) {
			if (colormode == 7) {
				mediaTypeBox.removeAllItems();
				mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.PhotoGloss", "Photo Gloss"));
				mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.ProofingGloss", "Proofing Gloss"));
				mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.PhotoSatin", "Photo Satin"));
				mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.HPHG", "HP HG contract proofing"));
				mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.HPSG", "HP SG contract proofing"));
				mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.PhotoSemigloss", "Photo Semigloss Paper"));
				passBox.removeAllItems();
				passBox.addItem(param.getString("proofjtp.Hp3.Pass8Bidir", "8 Pass Bidir"));
				passBox.addItem(param.getString("proofjtp.Hp3.Pass12Unidir", "12 Pass Unidir"));
				passBox.addItem(param.getString("proofjtp.Hp3.Pass16Bidir", "16 Pass Bidir"));
				passBox.addItem(param.getString("proofjtp.Hp3.Pass16Unidir", "16 Pass Unidir"));
				passBox.setSelectedIndex(passIndex);
			} else {
				mediaTypeBox.removeAllItems();
				mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.PhotoMatte", "Photo Matte"));
				mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.ProofingSemiLuster", "Proofing SemiLuster"));
				passBox.removeAllItems();
				passBox.addItem(param.getString("proofjtp.Hp3.Pass8Bidir", "8 Pass Bidir"));
				passBox.addItem(param.getString("proofjtp.Hp3.Pass8Unidir", "8 Pass Unidir"));
				passBox.addItem(param.getString("proofjtp.Hp3.Pass12Unidir", "12 Pass Unidir"));
			}
		}

	}

	/**
	 * Keys are the English names stored as values: all eight media names of both setMediaPass
	 * modes and the five distinct pass modes.
	 */
	private void loadParamMap() {
		mediaTypeAndPassMap.put("Photo Matte", param.getString("proofjtp.Hp3.mediaType.PhotoMatte", "Photo Matte"));
		mediaTypeAndPassMap.put("Proofing SemiLuster", param.getString("proofjtp.Hp3.mediaType.ProofingSemiLuster", "Proofing SemiLuster"));
		mediaTypeAndPassMap.put("Photo Gloss", param.getString("proofjtp.Hp3.mediaType.PhotoGloss", "Photo Gloss"));
		mediaTypeAndPassMap.put("Proofing Gloss", param.getString("proofjtp.Hp3.mediaType.ProofingGloss", "Proofing Gloss"));
		mediaTypeAndPassMap.put("Photo Satin", param.getString("proofjtp.Hp3.mediaType.PhotoSatin", "Photo Satin"));
		mediaTypeAndPassMap.put("HP HG contract proofing", param.getString("proofjtp.Hp3.mediaType.HPHG", "HP HG contract proofing"));
		mediaTypeAndPassMap.put("HP SG contract proofing", param.getString("proofjtp.Hp3.mediaType.HPSG", "HP SG contract proofing"));
		mediaTypeAndPassMap.put("Photo Semigloss Paper", param.getString("proofjtp.Hp3.mediaType.PhotoSemigloss", "Photo Semigloss Paper"));
		mediaTypeAndPassMap.put("8 Pass Bidir", param.getString("proofjtp.Hp3.Pass8Bidir", "8 Pass Bidir"));
		mediaTypeAndPassMap.put("16 Pass Bidir", param.getString("proofjtp.Hp3.Pass16Bidir", "16 Pass Bidir"));
		mediaTypeAndPassMap.put("8 Pass Unidir", param.getString("proofjtp.Hp3.Pass8Unidir", "8 Pass Unidir"));
		mediaTypeAndPassMap.put("12 Pass Unidir", param.getString("proofjtp.Hp3.Pass12Unidir", "12 Pass Unidir"));
		mediaTypeAndPassMap.put("16 Pass Unidir", param.getString("proofjtp.Hp3.Pass16Unidir", "16 Pass Unidir"));

	}

	public String getValueFromDisplayName(String display) {
		// Reverse lookup over HashMap keys, so with duplicate display strings the winning key
		// depends on hash order; the comparison ignores case, and an unmatched name comes back
		// unchanged.
		for (String key : mediaTypeAndPassMap.keySet()) {
			if (display.equalsIgnoreCase(mediaTypeAndPassMap.get(key))) {
				return key;
			}
		}
		return display;
	}

	public String getDisplayNameFromValue(String val) {
		// A missing or empty translation returns the value itself.
		String display = mediaTypeAndPassMap.get(val);
		if ((display == null) || "".equals(display)) {
			return val;
		}
		return display;
	}
}
