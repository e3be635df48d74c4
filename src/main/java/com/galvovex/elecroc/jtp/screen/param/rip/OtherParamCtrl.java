/*
 * Edits the RIP output options of a ScreenParamData: black plane, stroke override and adjustment,
 * overprint mode, and shading and image quality. setParamDataToUI maps the stored strings onto
 * checkboxes and combo boxes, and getParamDataFromUI maps the widget state back to strings. While
 * the user edits, the listeners from regListeners keep dependent widgets in step. Two overprint
 * editors share one grid cell: the three-entry overprintBox when userDefineOverprint is checked,
 * otherwise the blackSuperimposition checkbox. availableOnlyBack is shown only when either editor
 * selects the mode stored as "DisableBlack".
 */
package com.galvovex.elecroc.jtp.screen.param.rip;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class OtherParamCtrl extends Control {
	/**
	 * Used here only to look up display texts by key; the combo entries and the comparisons in
	 * both data methods use the same keys, so a renamed key has to change in every place at once.
	 */
	private SystemParam param = SystemParam.getInstance();

	@ResAssociated
	private JCheckBox blackplane = new JCheckBox();
	@ResAssociated
	private JCheckBox strokeAdjustment = new JCheckBox();
	@ResAssociated
	private JCheckBox overrideStroke = new JCheckBox();
	@ResAssociated
	private JCheckBox blackSuperimposition = new JCheckBox();
	@ResAssociated
	private JCheckBox userDefineOverprint = new JCheckBox();
	@ResAssociated
	private JCheckBox availableOnlyBack = new JCheckBox();
	@ResAssociated
	private JLabel overprintLab = new JLabel();
	/**
	 * Index order is fixed by the addItem calls in initialize: 0 stores "Disable", 1 "Enable", 2
	 * "DisableBlack".
	 */
	@ResAssociated
	private JComboBox overprintBox = new JComboBox();
	/**
	 * Hidden in initialize; setParamDataToUI still sets it, but getParamDataFromUI never reads it.
	 */
	@ResAssociated
	private JCheckBox checkLineBox = new JCheckBox();
	@ResAssociated
	private JComboBox shadingQuality = new JComboBox();
	@ResAssociated
	private JLabel shadingName = new JLabel();

	@ResAssociated
	private JLabel imgQualityLab = new JLabel();
	@ResAssociated
	private JComboBox imgQuality = new JComboBox();

	/**
	 * Builds a new map on each call, keyed by the same names as the fields.
	 */
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("blackplane", blackplane);
		map.put("strokeAdjustment", strokeAdjustment);
		map.put("overrideStroke", overrideStroke);
		map.put("blackSuperimposition", blackSuperimposition);
		map.put("userDefineOverprint", userDefineOverprint);
		map.put("availableOnlyBack", availableOnlyBack);
		map.put("overprintLab", overprintLab);
		map.put("overprintBox", overprintBox);
		map.put("checkLineBox", checkLineBox);
		map.put("shadingQuality", shadingQuality);
		map.put("shadingName", shadingName);
		map.put("imgQualityLab", imgQualityLab);
		map.put("imgQuality", imgQuality);
		return map;
	}

	public static void main(String[] args) {
	}

	/**
	 * Lays out and fills the panel, then asks for a preferred size of 650 by 135 pixels.
	 */
	public OtherParamCtrl(Locale locale) {
		initialize(locale);
		this.setPreferredSize(new Dimension(650, 135));
	}

	private void initialize(Locale locale) {
		this.setBorder(new
				   TitledBorder(param.getResourceString("output.ripPanel")));
		this.assemble(locale);
		// The entries of the three boxes, as the 8-bit TIFF RipPanel fills its own: by the display
		// texts and the overprint indexes that getParamDataFromUI and setParamDataToUI read.
		shadingQuality.addItem(param.getResourceString("output.p1.shadingQualityLow"));
		shadingQuality.addItem(param.getResourceString("output.p1.shadingQualityMediam"));
		shadingQuality.addItem(param.getResourceString("output.p1.shadingQualityHigth"));
		imgQuality.addItem(param.getResourceString("param.output.rip.imageQualityLow"));
		imgQuality.addItem(param.getResourceString("param.output.rip.imageQualityMediam"));
		imgQuality.addItem(param.getResourceString("param.output.rip.imageQualityHigth"));
		overprintBox.addItem(param.getResourceString("output.rip.NoOverPrint"));
		overprintBox.addItem(param.getResourceString("output.rip.OverPrint"));
		overprintBox.addItem(param.getResourceString("output.rip.BlackNoOverPrint"));
		// Hidden; its state has no effect on what getParamDataFromUI writes.
		checkLineBox.setVisible(false);

		// Label column keeps its natural width (weightx 0) while the combo box takes the spare
		// width (weightx 1.0); the image quality pane below repeats this.
		JPanel shadingQualityPane = new JPanel(new GridBagLayout());
		shadingQualityPane.add(shadingName, new GridBagConstraints(0, 0, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		shadingQualityPane.add(shadingQuality, new GridBagConstraints(1, 0, 1,
				1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		JPanel imgQualityPane = new JPanel(new GridBagLayout());
		imgQualityPane.add(imgQualityLab, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		imgQualityPane.add(imgQuality, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		// Placed in the same grid cell as blackSuperimposition; only one of the two editors is
		// meant to show at a time.
		JPanel overprintPane = ControlUtil
				.createFlowLayoutControlsPane(new Component[] { overprintLab,
						overprintBox });
		// Inner grid: row 0 holds black plane, shading (columns 1 to 2) and image quality (column
		// 3); row 1 holds the stroke options; row 2 holds the overprint options.
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(blackplane, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		panel.add(shadingQualityPane, new GridBagConstraints(1, 0, 2, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		panel.add(imgQualityPane, new GridBagConstraints(3, 0, 1, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		panel.add(overrideStroke, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		panel.add(strokeAdjustment, new GridBagConstraints(1, 1, 1, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		panel.add(userDefineOverprint, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		panel.add(blackSuperimposition, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 5), 0, 0));
		panel.add(availableOnlyBack, new GridBagConstraints(3, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 5), 0, 0));
		// Overlaps blackSuperimposition at cell (1,2); the two do not clash once
		// overPrintActionPormed or setParamDataToUI has run, because those show the label and box
		// only with userDefineOverprint checked and blackSuperimposition only without it.
		panel.add(overprintPane, new GridBagConstraints(1, 2, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));

		// Panel on row 0 and glue on row 1 both have weighty 1.0, so extra height is split between
		// them rather than all going to the panel.
		setLayout(new GridBagLayout());
		add(
				panel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(5, 0, 5, 5), 0, 0));
		add(
				Box.createGlue(),
				new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 5), 0, 0));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Any IParamData other than ScreenParamData makes this cast throw ClassCastException.
		ScreenParamData pd = (ScreenParamData) paramData;
		pd.fz_OutputBlankPlane = (blackplane.isSelected() ? "true" : "false");
		pd.fz_OverrideStroke = (overrideStroke.isSelected() ? "true" : "false");
		boolean b = userDefineOverprint.isSelected();
		pd.fz_UserDefinedOverprintParams = (b ? "true" : "false");
		pd.FZ_OverprintPureBlack = availableOnlyBack.isSelected() ? "Enable"
				: "Disable";
		// The selection is never null here, since adding the first entry to an empty default combo
		// model selects it. Medium text gives "Mediam", high gives "High", and anything else gives
		// "Low".
		String quality = shadingQuality.getSelectedItem().toString();
		String qualitySave = "";
		if (quality.equals(param.getResourceString("output.p1.shadingQualityMediam")) == true) {
			qualitySave = "Mediam";
		} else if (quality.equals(param
				.getResourceString("output.p1.shadingQualityHigth")) == true) {
			qualitySave = "High";
		} else {
			qualitySave = "Low";
		}
		pd.shadingQuality = qualitySave;

		// The high text gives "Best" and the low text gives "Normal"; every other text, the medium
		// one included, gives "Fine".
		String imgQualityshow = imgQuality.getSelectedItem().toString();
		String imgQualitySave = "Fine";
		if (imgQualityshow
				.equals(param.getResourceString("param.output.rip.imageQualityHigth")) == true) {
			imgQualitySave = "Best";
		} else if (imgQualityshow
				.equals(param.getResourceString("param.output.rip.imageQualityLow")) == true) {
			imgQualitySave = "Normal";
		} else {
			imgQualitySave = "Fine";
		}
		pd.fz_imgQuality = imgQualitySave;

		// With userDefineOverprint checked, indexes 0, 1 and 2 give "Disable", "Enable" and
		// "DisableBlack", and index -1 leaves "". Without it, "Enable" cannot be produced.
		String overprintStr = "";
		if (b) {
			if (overprintBox.getSelectedIndex() == 0) {
				overprintStr = "Disable";
			} else if (overprintBox.getSelectedIndex() == 1) {
				overprintStr = "Enable";
			} else if (overprintBox.getSelectedIndex() == 2) {
				overprintStr = "DisableBlack";
			}
		} else {
			overprintStr = blackSuperimposition.isSelected() ? "DisableBlack"
					: "Disable";
		}
		pd.fz_OverprintParams = overprintStr;
		// Written even when overrideStroke is off; the listener and setParamDataToUI clear this
		// box whenever overrideStroke is unchecked.
		pd.fz_StrokeAdjustment = (strokeAdjustment.isSelected() ? "true"
				: "false");
		// Always "true", whatever checkLineBox holds.
		pd.fz_CheckLine = "true";
	}

	@ImplementsInterface
	public void regListeners() {
		// Toggling custom overprint swaps which editor is visible and rechecks availableOnlyBack.
		userDefineOverprint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				overPrintActionPormed();
			}
		});
		// Item events come for both deselect and select; setAvailableOnlyBackBox only recomputes
		// visibility, so the double call is harmless.
		overprintBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setAvailableOnlyBackBox();
			}
		});
		blackSuperimposition.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setAvailableOnlyBackBox();
			}
		});
		// Unchecking clears and disables the adjustment; checking only re-enables it and leaves it
		// unchecked.
		overrideStroke.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = overrideStroke.isSelected();
				if (b == false) {
					strokeAdjustment.setSelected(false);
				}
				strokeAdjustment.setEnabled(b);
			}
		});

	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// Every field read below must be non-null, since equals is called on it.
		ScreenParamData pd = (ScreenParamData) paramData;
		blackplane.setSelected(pd.fz_OutputBlankPlane.equals("true"));
		boolean b = pd.fz_OverrideStroke.equals("true");
		overrideStroke.setSelected(b);
		// Same rule as the overrideStroke listener: adjustment is editable and restored only while
		// override is on.
		strokeAdjustment.setEnabled(b);
		if (b) {
			strokeAdjustment.setSelected(pd.fz_StrokeAdjustment.equals("true"));
		} else {
			strokeAdjustment.setSelected(false);
		}
		checkLineBox.setSelected(pd.fz_CheckLine.equals("true"));

		b = pd.fz_UserDefinedOverprintParams.equals("true");
		userDefineOverprint.setSelected(b);
		// Its availableOnlyBack check still sees the old overprint index and blackSuperimposition
		// state, so visibility is applied again below once those are set.
		overPrintActionPormed();

		availableOnlyBack.setSelected(pd.FZ_OverprintPureBlack.equals("Enable"));

		// Example: "DisableBlack" with custom overprint selects index 2; an unrecognised value
		// leaves the current index. blackSuperimposition is checked but hidden.
		if (b) {
			String s = pd.fz_OverprintParams;
			if (s.equals("Enable")) {
				overprintBox.setSelectedIndex(1);
			} else if (s.equals("Disable")) {
				overprintBox.setSelectedIndex(0);
			} else if (s.equals("DisableBlack")) {
				overprintBox.setSelectedIndex(2);
			}
			blackSuperimposition.setSelected(true);
		} else {
			// Only "DisableBlack" checks it; a stored "Enable" unchecks it and is written back as
			// "Disable".
			blackSuperimposition.setSelected(pd.fz_OverprintParams
					.equals("DisableBlack"));
		}
		overprintLab.setVisible(b);
		overprintBox.setVisible(b);
		blackSuperimposition.setVisible(!b);
		setAvailableOnlyBackBox();

		shadingQuality.getItemCount();
		String qulitySave = pd.shadingQuality;
		String quality = "";
		// "High" and "Low" select their texts; "Mediam" and any other value select the medium
		// text.
		if (qulitySave.equals("High")) {
			quality = param
					.getResourceString("output.p1.shadingQualityHigth");
		} else if (qulitySave.equals("Low")) {
			quality = param.getResourceString("output.p1.shadingQualityLow");
		} else {
			quality = param
					.getResourceString("output.p1.shadingQualityMediam");
		}

		// setSelectedItem matches by equals, which works because the entries were built from the
		// same keys.
		shadingQuality.setSelectedItem(quality);

		String imgQualitySave = pd.fz_imgQuality;
		// "Best" selects high and "Normal" selects low; "Fine" and anything else select medium, so
		// the initial "Normal" is always overwritten.
		String imgQualityshow = "Normal";
		if (imgQualitySave.equals("Best")) {
			imgQualityshow = param.getResourceString("param.output.rip.imageQualityHigth");
		} else if (imgQualitySave.equals("Normal")) {
			imgQualityshow = param.getResourceString("param.output.rip.imageQualityLow");
		} else {
			imgQualityshow = param.getResourceString("param.output.rip.imageQualityMediam");
		}
		imgQuality.setSelectedItem(imgQualityshow);
	}

	@ImplementsInterface
	public void removeListeners() {
		UIUtil.removeAllActionListeners(new JCheckBox[] { userDefineOverprint,
				overrideStroke });
		UIUtil.removeAllActionListeners(new JComboBox[] { overprintBox });
		UIUtil.removeAllActionListeners(new JCheckBox[] { blackSuperimposition });
	}

	/**
	 * Visible in exactly the two states that store "DisableBlack": custom overprint at index 2, or
	 * no custom overprint with blackSuperimposition checked.
	 */
	private void setAvailableOnlyBackBox() {
		availableOnlyBack.setVisible(((userDefineOverprint.isSelected()) && (overprintBox
				.getSelectedIndex() == 2))
				|| ((!(userDefineOverprint.isSelected())) && (blackSuperimposition
						.isSelected())));
	}

	/**
	 * Shared by the userDefineOverprint listener and setParamDataToUI.
	 */
	private void overPrintActionPormed() {
		boolean b = userDefineOverprint.isSelected();
		overprintLab.setVisible(b);
		overprintBox.setVisible(b);
		setAvailableOnlyBackBox();
		blackSuperimposition.setVisible(!b);
	}
}
