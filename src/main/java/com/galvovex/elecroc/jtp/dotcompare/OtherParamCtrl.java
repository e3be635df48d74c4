/*
 * Fills the "other" output settings panel: image and shading quality, stroke override and
 * adjustment, and overprint mode, with a nested DevicePanel beside them. getParamDataFromUI and
 * setParamDataToUI translate between the localized combo texts and checkbox states and the plain
 * string fields of DotCompareParamData. Each of the four interface methods first passes the call
 * to DevicePanel. regListeners makes two checkboxes keep their dependent controls in step, and
 * removeListeners detaches them. The constructor fills the three combo boxes, and both transfer
 * methods rely on those entries being there.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class OtherParamCtrl extends Control {

	public static void main(String[] args) {
	}

	@ResAssociated
	private JCheckBox strokeAdjustment = new JCheckBox();
	@ResAssociated
	private JCheckBox overrideStroke = new JCheckBox();
	@ResAssociated
	private JCheckBox blackSuperimposition = new JCheckBox();
	@ResAssociated
	private JCheckBox userDefineOverprint = new JCheckBox();
	@ResAssociated
	private JLabel overprintLab = new JLabel();
	@ResAssociated
	private JComboBox overprintBox = new JComboBox();
	@ResAssociated
	private JComboBox shadingQuality = new JComboBox();
	@ResAssociated
	private JLabel shadingName = new JLabel();
	@ResAssociated
	private JComboBox imageQuality = new JComboBox();
	@ResAssociated
	private JLabel imageQualityName = new JLabel();
	/**
	 * Nested panel; every interface method here calls the matching DevicePanel method before doing
	 * its own work.
	 */
	@ResAssociated
	private DevicePanel devicePanel = new DevicePanel();

	/**
	 * Supplies the localized texts that fill the boxes and the texts that selections are later
	 * compared against. Both sides must use the same resource keys or a match fails and the
	 * fallback value is used.
	 */
	SystemParam param = SystemParam.getInstance();

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Each key repeats a field name, and all eleven @ResAssociated fields are listed.
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("strokeAdjustment", strokeAdjustment);
		map.put("overrideStroke", overrideStroke);
		map.put("blackSuperimposition", blackSuperimposition);
		map.put("userDefineOverprint", userDefineOverprint);
		map.put("overprintLab", overprintLab);
		map.put("overprintBox", overprintBox);
		map.put("shadingQuality", shadingQuality);
		map.put("shadingName", shadingName);
		map.put("imageQuality", imageQuality);
		map.put("imageQualityName", imageQualityName);
		map.put("devicePanel", devicePanel);
		return map;
	}

	public OtherParamCtrl(Locale locale) {
		initialize(locale);
	}

	private void initialize(Locale locale) {
		this.setBorder(new TitledBorder(param
				.getResourceString("dot_storage.other")));
		this.assemble(locale);
		// The entries of the three boxes, as the screening OtherParamCtrl and DevicePanel fill
		// theirs: the display texts and the overprint indexes that the two methods below read.
		shadingQuality.addItem(param.getResourceString("output.p1.shadingQualityLow"));
		shadingQuality.addItem(param.getResourceString("output.p1.shadingQualityMediam"));
		shadingQuality.addItem(param.getResourceString("output.p1.shadingQualityHigth"));
		imageQuality.addItem(param.getResourceString("param.output.rip.imageQualityLow"));
		imageQuality.addItem(param.getResourceString("param.output.rip.imageQualityMediam"));
		imageQuality.addItem(param.getResourceString("param.output.rip.imageQualityHigth"));
		overprintBox.addItem(param.getResourceString("output.rip.NoOverPrint"));
		overprintBox.addItem(param.getResourceString("output.rip.OverPrint"));
		overprintBox.addItem(param.getResourceString("output.rip.BlackNoOverPrint"));
		this.setLayout(new GridBagLayout());
		// The overprint label, the overprint box and blackSuperimposition share this one grid
		// cell. Toggling their visibility swaps the custom overprint controls and the single
		// checkbox in place.
		JPanel pane = new JPanel(new GridBagLayout());
		this.add(imageQualityName, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		this.add(imageQuality, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 30), 0, 0));
		this.add(shadingName, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 5), 0, 0));
		this.add(shadingQuality, new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 5), 0, 0));
		this.add(overrideStroke, new GridBagConstraints(0, 1, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 30), 0, 0));
		this.add(strokeAdjustment, new GridBagConstraints(2, 1, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));
		this.add(userDefineOverprint, new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 30), 0, 0));
		pane.add(overprintLab, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));
		pane.add(overprintBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));
		pane.add(blackSuperimposition, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));
		this.add(pane, new GridBagConstraints(2, 2, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));
		// Placed at column 5 spanning three rows, so it sits to the right of all the option rows.
		this.add(devicePanel, new GridBagConstraints(5, 0, 3, 3, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						20, 5, 5), 0, 0));
		// This is the only constraint with nonzero weights, and its gridwidth is REMAINDER (0). It
		// therefore absorbs all spare width and height, and every control keeps its preferred
		// size.
		this.add(Box.createHorizontalGlue(), new GridBagConstraints(5, 0, 0, 4,
				1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		devicePanel.getParamDataFromUI(paramData);
		// Throws ClassCastException for any other IParamData type. The DevicePanel call above has
		// already run by then.
		DotCompareParamData pd = (DotCompareParamData) paramData;
		pd.fz_OverrideStroke = overrideStroke.isSelected() ? "true" : "false";
		boolean b = userDefineOverprint.isSelected();
		pd.fz_UserDefinedOverprintParams = b ? "true" : "false";

		// The boxes always hold a selection, because the first item added to an empty
		// DefaultComboBoxModel becomes selected. The selected text is matched against the resource
		// strings, and anything unmatched is saved as "Low". For example, the middle entry is
		// saved as "Mediam", spelled as it is compared when read back.
		String quality = shadingQuality.getSelectedItem().toString();
		String qualitySave = "";
		if (quality.equals(param
				.getResourceString("output.p1.shadingQualityMediam"))) {
			qualitySave = "Mediam";
		} else if (quality.equals(param
				.getResourceString("output.p1.shadingQualityHigth"))) {
			qualitySave = "High";
		} else {
			qualitySave = "Low";
		}
		pd.fz_ShadingQuality = qualitySave;

		String imgQualityshow = imageQuality.getSelectedItem().toString();
		// The screen texts and saved values are offset. The low entry saves "Normal", the middle
		// entry "Fine" and the high entry "Best".
		String imgQualitySave = "Fine";
		if (imgQualityshow.equals(param
				.getResourceString("param.output.rip.imageQualityHigth"))) {
			imgQualitySave = "Best";
		} else if (imgQualityshow.equals(param
				.getResourceString("param.output.rip.imageQualityLow"))) {
			imgQualitySave = "Normal";
		} else {
			imgQualitySave = "Fine";
		}
		pd.fz_ImageQuality = imgQualitySave;
		
		String overprintStr = "";
		// In custom mode the box index picks the value: 0 gives "Disable", 1 "Enable" and 2
		// "DisableBlack". An index of -1 leaves an empty string. In simple mode the single
		// checkbox chooses between "DisableBlack" and "Disable".
		if(b){
			if (overprintBox.getSelectedIndex() == 0) {
				overprintStr = "Disable";
			} else if (overprintBox.getSelectedIndex() == 1) {
				overprintStr = "Enable";
			} else if(overprintBox.getSelectedIndex() == 2){
				overprintStr = "DisableBlack";
			}
		}else{
		    overprintStr = blackSuperimposition.isSelected() ? "DisableBlack"
				: "Disable";
		}			
		pd.fz_OverprintParams = overprintStr;
		// Written regardless of the override box. It ends up "false" when override is off only if
		// the overrideStroke listener cleared it.
		pd.fz_StrokeAdjustment = strokeAdjustment.isSelected() ? "true"
				: "false";
	}

	@ImplementsInterface
	public void regListeners() {
		devicePanel.regListeners();
		// Custom overprint on shows the label and box and hides blackSuperimposition. Off shows
		// the reverse.
		userDefineOverprint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = userDefineOverprint.isSelected();
				overprintLab.setVisible(b);
				overprintBox.setVisible(b);
				blackSuperimposition.setVisible(!b);
			}
		});

		overrideStroke.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Turning override off clears and disables strokeAdjustment. Turning it back on
				// re-enables the box but leaves it unchecked.
				boolean b = overrideStroke.isSelected();
				if (!b) {
					strokeAdjustment.setSelected(false);
				}
				strokeAdjustment.setEnabled(b);
			}

		});

	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		devicePanel.setParamDataToUI(paramData, properties);
		DotCompareParamData pd = (DotCompareParamData) paramData;
		// String.equals on a null field would throw NullPointerException.
		boolean b = pd.fz_OverrideStroke.equals("true");
		overrideStroke.setSelected(b);
		strokeAdjustment.setEnabled(b);
		// When override is off, strokeAdjustment is only disabled and keeps whatever selection it
		// already had.
		if (b)
			strokeAdjustment.setSelected(pd.fz_StrokeAdjustment.equals("true"));
		b = pd.fz_UserDefinedOverprintParams.equals("true");
		userDefineOverprint.setSelected(b);
		if (b) {
			String s = pd.fz_OverprintParams;
			// An unrecognized overprint string leaves the box's current selection unchanged.
			if (s.equals("Enable")) {
				overprintBox.setSelectedIndex(1);
			} else if(s.equals("Disable")){
				overprintBox.setSelectedIndex(0);
			}
			else if (s.equals("DisableBlack")){
				overprintBox.setSelectedIndex(2);
			}
		} else
			blackSuperimposition.setSelected(pd.fz_OverprintParams
					.equals("DisableBlack"));
		// Needed because setSelected does not fire ActionEvents, so the userDefineOverprint
		// listener does not run when data is loaded.
		overprintLab.setVisible(b);
		overprintBox.setVisible(b);
		blackSuperimposition.setVisible(!b);

		String qulitySave = pd.fz_ShadingQuality;
		String quality = "";
		// Unknown or missing values select the medium text. Reading back then saves "Mediam", not
		// the "Low" fallback used for unmatched screen text.
		if (qulitySave.equals("High")) {
			quality = param.getResourceString("output.p1.shadingQualityHigth");
		} else if (qulitySave.equals("Low")) {
			quality = param.getResourceString("output.p1.shadingQualityLow");
		} else {
			quality = param.getResourceString("output.p1.shadingQualityMediam");
		}
		shadingQuality.setSelectedItem(quality);

		String imgQualitySave = pd.fz_ImageQuality;
		String imgQualityshow = "Normal";
		// The "Normal" initial value is always overwritten. "Best", "Normal" and anything else map
		// to the high, low and middle entries.
		if (imgQualitySave.equals("Best")) {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityHigth");
		} else if (imgQualitySave.equals("Normal")) {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityLow");
		} else {
			imgQualityshow = param
					.getResourceString("param.output.rip.imageQualityMediam");
		}
		// Selects only if the text equals an entry exactly, which holds because the same resource
		// keys filled the box.
		imageQuality.setSelectedItem(imgQualityshow);
	}

	@ImplementsInterface
	public void removeListeners() {
		// Pairs with regListeners. Calling regListeners again without this would attach a second
		// copy of each listener.
		devicePanel.removeListeners();
		UIUtil.removeAllActionListeners(new JCheckBox[] {
				userDefineOverprint,overrideStroke });
	}

}
