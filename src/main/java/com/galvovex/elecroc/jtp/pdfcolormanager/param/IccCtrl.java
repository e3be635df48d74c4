/*
 * Binds a color-space conversion parameter object to a Swing form with input and output settings.
 * On the input side, RGB, CMYK and Gray each have an img and a grf side made of a check box, a
 * profile type box, a profile file box and an RI box, and LAB has only RI boxes. On the output
 * side there are the process color model, the output profile and the separation order.
 * setParamDataToUI fills the widgets from CSConversionParamData and then runs initializeUIState so
 * that enablement matches the loaded values; getParamDataFromUI writes the values back, rebuilding
 * profile paths through ICCProfileLoader, and checkConsistency validates them with warning
 * dialogs. The CSGroup and LabGroup helpers share the outer imgGrfSameCheckBox,
 * regardGrayAsCMYKBox and mainRIBox, and check box changes reach the handlers through commandMap.
 * Groups must exist before commands and listeners are built, because both refer to them.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.ColorModel;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.IColorSpaceParam;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.RenderIntent;
import com.galvovex.elecroc.jtp.pdfcolormanager.utils.ICCProfileLoader;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IccCtrl extends Control {
	public static void main(String[] args) {
	}

	@ResAssociated
	/**
	 * ==============================input panel============================
	 * ========================= override icc =============================
	 */
	private JCheckBox overrideCMYKEmbeddedProfileCheckBox = new JCheckBox();
	@ResAssociated
	private JCheckBox overrideNonCMYKEmbeddedProfileCheckBox = new JCheckBox();
	@ResAssociated
	/**
	 * =======================================
	 */
	private JPanel inputPan = new JPanel();
	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgGrfSameCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	JLabel mainRILabel = new JLabel();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox mainRIBox = new JComboBox();
	// rgb parts
	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgRGBCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgRGBProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox imgRGBProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgRGBRIBox = new JComboBox();

	@ResAssociated(topContainer = "inputPan")
	JCheckBox grfRGBCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfRGBProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox grfRGBProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfRGBRIBox = new JComboBox();
	// cmyk parts
	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgCMYKCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgCMYKProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox imgCMYKProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgCMYKRIBox = new JComboBox();

	@ResAssociated(topContainer = "inputPan")
	JCheckBox grfCMYKCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfCMYKProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox grfCMYKProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfCMYKRIBox = new JComboBox();
	// gray parts
	@ResAssociated(topContainer = "inputPan")
	private JCheckBox regardGrayAsCMYKBox = new JCheckBox();

	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgGrayCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgGrayProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox imgGrayProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgGrayRIBox = new JComboBox();

	@ResAssociated(topContainer = "inputPan")
	JCheckBox grfGrayCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfGrayProfileTypeBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	JComboBox grfGrayProfileBox = new JComboBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfGrayRIBox = new JComboBox();

	// lab parts
	@ResAssociated(topContainer = "inputPan")
	private JLabel labLabel = new JLabel();

	@ResAssociated(topContainer = "inputPan")
	JCheckBox imgLABCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox imgLABRIBox = new JComboBox();

	@ResAssociated(topContainer = "inputPan")
	JCheckBox grfLABCheckBox = new JCheckBox();
	@ResAssociated(topContainer = "inputPan")
	private JComboBox grfLABRIBox = new JComboBox();
	@ResAssociated
	/**
	 *                        ========result panel========
	 */
	private JPanel outputPan = new JPanel();
	@ResAssociated(topContainer = "outputPan")
	private JLabel processColorModelLabel = new JLabel();
	@ResAssociated(topContainer = "outputPan")
	private JComboBox processColorModelBox = new JComboBox();
	@ResAssociated(topContainer = "outputPan")
	private JLabel outputProfileLabel = new JLabel();
	@ResAssociated(topContainer = "outputPan")
	private JComboBox outputProfileBox = new JComboBox();
	@ResAssociated(topContainer = "outputPan")
	private JLabel separationOrderLabel = new JLabel();
	@ResAssociated(topContainer = "outputPan")
	private JComboBox separationOrderBox = new JComboBox();

	@ResAssociated(topContainer = "outputPan")
	private JCheckBox useEmbeddedProfileCheckBox = new JCheckBox();

	private SystemParam param = SystemParam.getInstance();// get reference to
															// singleton
															// instance
	private boolean listenersRegistered = false;// flag marking whether
												// listeners registered to
												// component
												// of UI
	private String currentColorModel;
	/**
	 * Maps "img" or "grf" followed by a color space name (for example "imgRGB") to the handler for
	 * that check box; CSGroup and LabGroup listeners look handlers up here by that key.
	 */
	HashMap<String, CommandInterface> commandMap = new HashMap<String, CommandInterface>();

	/**
	 * Each CSGroup wraps the eight widgets of one color space, and its name string is the key used
	 * for parameter lookup, commandMap and profile paths.
	 */
	CSGroup rgbGroup, cmykGroup, grayGroup;
	LabGroup labGroup;

	/**
	 * Order matters: initialize builds the groups, constructCommands fills commandMap, and
	 * regListeners attaches listeners whose handlers call both.
	 */
	public IccCtrl(Locale locale) {
		initialize(locale);
		constructCommands();
		regListeners();
	}

	/**
	 * Builds the components through assemble, adjusts the model list to the licence, titles the
	 * two panels and creates the groups; the groups keep references to the outer fields, so those
	 * fields must not be replaced afterwards.
	 */
	private void initialize(Locale locale) {
		assemble(locale);
		if (!SystemParam.isHiFiUtilityLicenced()) {
			// The combo box items are indexed in ColorModel order elsewhere
			// (values()[selectedIndex]), so the DeviceN entry is located by its ordinal when it is
			// removed.
			processColorModelBox.removeItemAt(ColorModel.DeviceN.ordinal());
		}
		inputPan.setBorder(new TitledBorder(param
				.getResourceString("PDFColorManagerJTP.CSConversionPanel.Input")));
		outputPan.setBorder(new TitledBorder(param
				.getResourceString("PDFColorManagerJTP.CSConversionPanel.Output")));

		// construct color space group
		rgbGroup = new CSGroup("RGB", imgRGBCheckBox, grfRGBCheckBox,
				imgRGBProfileTypeBox, grfRGBProfileTypeBox, imgRGBProfileBox,
				grfRGBProfileBox, imgRGBRIBox, grfRGBRIBox);
		cmykGroup = new CSGroup("CMYK", imgCMYKCheckBox, grfCMYKCheckBox,
				imgCMYKProfileTypeBox, grfCMYKProfileTypeBox, imgCMYKProfileBox,
				grfCMYKProfileBox, imgCMYKRIBox, grfCMYKRIBox);
		grayGroup = new CSGroup("Gray", imgGrayCheckBox, grfGrayCheckBox,
				imgGrayProfileTypeBox, grfGrayProfileTypeBox, imgGrayProfileBox,
				grfGrayProfileBox, imgGrayRIBox, grfGrayRIBox);
		labGroup = new LabGroup();
	}

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>(44);
		map.put("overrideCMYKEmbeddedProfileCheckBox",
				overrideCMYKEmbeddedProfileCheckBox);
		map.put("overrideNonCMYKEmbeddedProfileCheckBox",
				overrideNonCMYKEmbeddedProfileCheckBox);
		map.put("inputPan", inputPan);
		map.put("imgGrfSameCheckBox", imgGrfSameCheckBox);
		map.put("regardGrayAsCMYKBox", regardGrayAsCMYKBox);
		map.put("mainRILabel", mainRILabel);
		map.put("mainRIBox", mainRIBox);

		map.put("imgRGBCheckBox", imgRGBCheckBox);
		map.put("imgRGBProfileTypeBox", imgRGBProfileTypeBox);
		map.put("imgRGBProfileBox", imgRGBProfileBox);
		map.put("imgRGBRIBox", imgRGBRIBox);

		map.put("grfRGBCheckBox", grfRGBCheckBox);
		map.put("grfRGBProfileTypeBox", grfRGBProfileTypeBox);
		map.put("grfRGBProfileBox", grfRGBProfileBox);
		map.put("grfRGBRIBox", grfRGBRIBox);

		map.put("imgCMYKCheckBox", imgCMYKCheckBox);
		map.put("imgCMYKProfileTypeBox", imgCMYKProfileTypeBox);
		map.put("imgCMYKProfileBox", imgCMYKProfileBox);
		map.put("imgCMYKRIBox", imgCMYKRIBox);

		map.put("grfCMYKCheckBox", grfCMYKCheckBox);
		map.put("grfCMYKProfileTypeBox", grfCMYKProfileTypeBox);
		map.put("grfCMYKProfileBox", grfCMYKProfileBox);
		map.put("grfCMYKRIBox", grfCMYKRIBox);

		map.put("imgGrayCheckBox", imgGrayCheckBox);
		map.put("imgGrayProfileTypeBox", imgGrayProfileTypeBox);
		map.put("imgGrayProfileBox", imgGrayProfileBox);
		map.put("imgGrayRIBox", imgGrayRIBox);

		map.put("grfGrayCheckBox", grfGrayCheckBox);
		map.put("grfGrayProfileTypeBox", grfGrayProfileTypeBox);
		map.put("grfGrayProfileBox", grfGrayProfileBox);
		map.put("grfGrayRIBox", grfGrayRIBox);

		map.put("labLabel", labLabel);
		map.put("imgLABCheckBox", imgLABCheckBox);
		map.put("imgLABRIBox", imgLABRIBox);

		map.put("grfLABCheckBox", grfLABCheckBox);
		map.put("grfLABRIBox", grfLABRIBox);

		map.put("outputPan", this.outputPan);
		map.put("processColorModelLabel", this.processColorModelLabel);
		map.put("processColorModelBox", this.processColorModelBox);
		map.put("separationOrderLabel", this.separationOrderLabel);
		map.put("separationOrderBox", this.separationOrderBox);
		map.put("outputProfileLabel", this.outputProfileLabel);
		map.put("outputProfileBox", this.outputProfileBox);
		map.put("useEmbeddedProfileCheckBox",this.useEmbeddedProfileCheckBox);
		return map;
	}

	/**
	 * Copies every setting from the parameter object into the widgets and then recomputes
	 * enablement and visibility; the parameter object must be a PDFColorManagerParamData or the
	 * cast fails.
	 */
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		CSConversionParamData pd = ((PDFColorManagerParamData) paramData).getCSCParamData();
		// Remembers the loaded model name; colorModelChanged also updates it.
		this.currentColorModel = pd.getProcessColorModel().name();
		// Check boxes are set before the groups load, because CSGroup handlers read
		// imgGrfSameCheckBox and regardGrayAsCMYKBox while reacting.
		this.overrideCMYKEmbeddedProfileCheckBox.setSelected(pd.isOverrideCMYKEmbeddedProfile());
		this.overrideNonCMYKEmbeddedProfileCheckBox.setSelected(pd.isOverrideNonCMYKEmbeddedProfile());
		// set input group 1. check box first
		imgGrfSameCheckBox.setSelected(pd.isImageGraphSame());
		regardGrayAsCMYKBox.setSelected(pd.isRegardGrayAsCMYK());
		// The RI items are the RenderIntent constant names, so the enum name selects the matching
		// entry.
		mainRIBox.setSelectedItem(pd.getMainRenderIntent().name());

		// 2.load profile according to color space
		this.rgbGroup.setParamDataToUI(pd);
		// Each group selects its profile type, reloads the file list for that type, and then
		// selects the stored file.
		this.cmykGroup.setParamDataToUI(pd);
		this.grayGroup.setParamDataToUI(pd);
		this.labGroup.setParamDataToUI(pd);

		// set output group
		this.processColorModelBox.setSelectedIndex(pd.getProcessColorModel().ordinal());
		
		// The output list is filled before the stored name is selected, because a combo box can
		// only select an item it already holds.
		this.loadOutputProfileData(
				outputProfileBox,
				pd.getProcessColorModel().name());
		// Keeps only the part after the last backslash, for example "dir\\x.icc" becomes "x.icc";
		// with no backslash lastIndexOf gives -1 and substring(0) keeps the whole string.
		int index = pd.getOutputProfile().lastIndexOf("\\");
		this.outputProfileBox.setSelectedItem(pd.getOutputProfile().substring(index + 1));

		this.separationOrderBox.setSelectedItem(pd.getSeparationOrder());
		// The check box shows the negation of the useEmbeddedProfile flag, and getParamDataFromUI
		// negates it back.
		this.useEmbeddedProfileCheckBox.setSelected(!pd.isUseEmbeddedProfile());
		// Runs after every value is loaded, so the handlers compute enablement from the final
		// check box states.
		this.initializeUIState();// set enable
	}

	/**
	 * Reverse of setParamDataToUI. Profile fields are stored as a directory from ICCProfileLoader
	 * plus the file name selected in the box.
	 */
	@Override
	public void getParamDataFromUI(IParamData paramData) {
		CSConversionParamData pd = ((PDFColorManagerParamData) paramData).getCSCParamData();
		pd.setOverrideCMYKEmbeddedProfileEnabled(this.overrideCMYKEmbeddedProfileCheckBox.isSelected());
		pd.setOverrideNonCMYKEmbeddedProfileEnabled(this.overrideNonCMYKEmbeddedProfileCheckBox.isSelected());
		// inputPan
		pd.setImageGraphSameEnabled(imgGrfSameCheckBox.isSelected());
		pd.setRegardGrayAsCMYKEnabled(regardGrayAsCMYKBox.isSelected());
		// RenderIntent.valueOf throws IllegalArgumentException unless the selected text exactly
		// matches a constant name.
		pd.setMainRenderIntent(RenderIntent.valueOf((String) mainRIBox
				.getSelectedItem()));

		this.rgbGroup.getParamDataFromUI(pd);
		this.cmykGroup.getParamDataFromUI(pd);
		this.grayGroup.getParamDataFromUI(pd);
		this.labGroup.getParamDataFromUI(pd);

		// put output param data to CSConversionParamData
		pd.setProcessColorModel(ColorModel
				.values()[processColorModelBox.getSelectedIndex()]);
		// The output directory is looked up with the model name and the "Input Profile" type, and
		// the selected file name is appended to it.
		String profilePath = ICCProfileLoader.getProfileDetailPath(ColorModel
				.values()[processColorModelBox.getSelectedIndex()].name(), "Input Profile");
		pd.setOutputProfile(profilePath + (String) outputProfileBox.getSelectedItem());
		pd.setSeparationOrder((String) separationOrderBox.getSelectedItem());
		// Only the CMYK model reads the check box, which is visible only in that model; every
		// other model stores true.
		if (this.processColorModelBox.getSelectedIndex() != ColorModel.CMYK
				.ordinal()) {
			pd.setUseEmbeddedProfileEnabled(true);
		} else {
			pd.setUseEmbeddedProfileEnabled(!useEmbeddedProfileCheckBox
					.isSelected());
		}
	}

	/**
	 * Short-circuit order: input checks, then the output profile, then the device link color
	 * modes. Each check shows its own warning before it returns false, so at most one dialog
	 * appears per call.
	 */
	public boolean checkConsistency() {
		return checkInputParamsConsistency() && checkOutputParamsConsistency()
				&& checkDeviceLinkColorMode();
	}

	/**
	 * The RGB, CMYK and Gray groups are checked in turn, and the first incomplete group stops the
	 * chain.
	 */
	private boolean checkInputParamsConsistency() {
		return this.rgbGroup.checkConsistency()
				&& this.cmykGroup.checkConsistency()
				&& this.grayGroup.checkConsistency();
	}

	/**
	 * The destination is the ColorModel name at the selected output model index, for example
	 * "CMYK", and every device link profile picked on the input side must match it.
	 */
	private boolean checkDeviceLinkColorMode() {
		String destColorMode = ColorModel.values()[processColorModelBox
				.getSelectedIndex()].name();
		return this.rgbGroup.CheckIccDeviceLinkColorMode(destColorMode)
				&& this.cmykGroup.CheckIccDeviceLinkColorMode(destColorMode)
				&& this.grayGroup.CheckIccDeviceLinkColorMode(destColorMode);
	}

	/**
	 * Rejects an output profile of "None", compared without regard to case.
	 */
	private boolean checkOutputParamsConsistency() {
		if (((String) outputProfileBox.getSelectedItem())
				.equalsIgnoreCase("None")) {
			JOptionPane.showMessageDialog(
					null,
					param.getResourceString("PDFColorManagerJTP.Consistency.Output.ICC.ChooseDestICC"),
					param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	private void refreshOutputProfile() {
		if (rgbGroup.isOutputProfileShuldDisable()
				&& cmykGroup.isOutputProfileShuldDisable()
				&& grayGroup.isOutputProfileShuldDisable()) {
		}
	}

	//****CheckBox abstract Adapter template****
	abstract static class CheckBoxChangeListenerAdapter implements
			ChangeListener {
		/**
		 * Last seen selection and enabled state, which start as unselected and enabled. A first
		 * event from an unselected, enabled box is therefore ignored.
		 */
		private boolean pstate = false;
		private boolean pEnabled = true;

		/**
		 * A JCheckBox raises ChangeEvents for arming, pressing and rollover as well, so the
		 * handler runs only when the selection or the enabled state actually differs from the last
		 * seen values.
		 */
		public void stateChanged(ChangeEvent event) {
			if (((JCheckBox) event.getSource()).isSelected() == pstate
					&& ((JCheckBox) event.getSource()).isEnabled() == pEnabled) {
				return;
			}
			pstate = ((JCheckBox) event.getSource()).isSelected();
			pEnabled = ((JCheckBox) event.getSource()).isEnabled();
			changeEventHandler();
		}

		protected abstract void changeEventHandler();
	}

	//Template for combobox 
	abstract static class ComboBoxItemAdapter implements ItemListener {
		/**
		 * An item change raises DESELECTED for the old item and SELECTED for the new one, so
		 * handling only SELECTED runs the handler once per change.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				selectedEventHandler(e);
			}
		}

		/**
		 * Does nothing by default; subclasses override it.
		 */
		protected void selectedEventHandler(ItemEvent e) {
		}
	}

	/**
	 * Holds the eight widgets of one color space plus its name, and moves data between them and
	 * that space's IColorSpaceParam.
	 */
	class CSGroup {
		private JCheckBox imgCheckBox;
		private JCheckBox grfCheckBox;
		private JComboBox imgProfileTypeBox;
		private JComboBox grfProfileTypeBox;
		private JComboBox imgProfileBox;
		private JComboBox grfProfileBox;
		private JComboBox imgRIBox;
		private JComboBox grfRIBox;
		private String colorSpace;

		public CSGroup(String cs, JCheckBox imgCheckBox, JCheckBox grfCheckBox,
				JComboBox imgProfileTypeBox, JComboBox grfProfileTypeBox,
				JComboBox imgProfileBox, JComboBox grfProfileBox,
				JComboBox imgRIBox, JComboBox grfRIBox) {
			this.colorSpace = cs;
			this.imgCheckBox = imgCheckBox;
			this.grfCheckBox = grfCheckBox;
			this.imgProfileTypeBox = imgProfileTypeBox;
			this.grfProfileTypeBox = grfProfileTypeBox;
			this.imgProfileBox = imgProfileBox;
			this.grfProfileBox = grfProfileBox;
			this.imgRIBox = imgRIBox;
			this.grfRIBox = grfRIBox;
		}

		/**
		 * Gray counts as true whenever gray is treated as CMYK. Otherwise the result is true only
		 * when both the img and grf sides are enabled and both profile types are "Device Link".
		 */
		public boolean isOutputProfileShuldDisable() {
			if (colorSpace.equalsIgnoreCase("Gray") && regardGrayAsCMYKBox.isSelected()) {
				return true;
			}
			return imgCheckBox.isSelected() && (
					((String) imgProfileTypeBox.getSelectedItem()).
					equalsIgnoreCase("Device Link") 
					)
			&& grfCheckBox.isSelected() && ((String) grfProfileTypeBox
					.getSelectedItem()).equalsIgnoreCase("Device Link");
		}

		/**
		 * Each profile path is the directory for this color space and profile type, as given by
		 * ICCProfileLoader, followed by the selected file name.
		 */
		public void getParamDataFromUI(CSConversionParamData pd) {
			IColorSpaceParam iCSParam = pd.getColorSpaceParam(colorSpace);
			iCSParam.setImageEnabled(imgCheckBox.isSelected());
			iCSParam.setImageProfileType((String) imgProfileTypeBox.getSelectedItem());
			String profilePath = ICCProfileLoader.getProfileDetailPath(colorSpace, 
					(String) imgProfileTypeBox.getSelectedItem());
			iCSParam.setImageProfile(profilePath + 
					(String) imgProfileBox.getSelectedItem());

			iCSParam.setGraphEnabled(grfCheckBox.isSelected());
			iCSParam.setGraphProfileType((String) grfProfileTypeBox.getSelectedItem());
			profilePath = ICCProfileLoader.getProfileDetailPath(colorSpace, 
					(String) grfProfileTypeBox.getSelectedItem());
			iCSParam.setGraphProfile(profilePath + 
					(String) grfProfileBox.getSelectedItem());

			// The RI boxes must hold RenderIntent names, or valueOf throws.
			iCSParam.setImgRenderIntent(RenderIntent.valueOf((String) imgRIBox.getSelectedItem()));
			iCSParam.setGrfRenderIntent(RenderIntent.valueOf((String) grfRIBox.getSelectedItem()));
		}

		/**
		 * For each side, the type is selected first, then the file list for that type is loaded,
		 * then the stored file name is selected.
		 */
		public void setParamDataToUI(CSConversionParamData pd) {
			IColorSpaceParam iCSParam = pd.getColorSpaceParam(colorSpace);
			imgCheckBox.setSelected(iCSParam.isImageEnabled());
			imgProfileTypeBox.setSelectedItem(iCSParam.getImageProfileType());
			// The list is loaded here as well as in the type listener, because selecting the type
			// that is already shown raises no item event.
			IccCtrl.this.loadInputProfileData(imgProfileBox,
					IccCtrl.this.getProfilePath(iCSParam.getColorSpace(),
					iCSParam.getImageProfileType()));
			// Removes the directory part as in the outer setParamDataToUI; with no backslash the
			// whole string is kept.
			int index = iCSParam.getImageProfile().lastIndexOf("\\");
			imgProfileBox.setSelectedItem(iCSParam.getImageProfile().substring(
					index + 1));

			grfCheckBox.setSelected(iCSParam.isGraphEnabled());
			grfProfileTypeBox.setSelectedItem(iCSParam.getGraphProfileType());
			IccCtrl.this.loadInputProfileData(grfProfileBox,
					IccCtrl.this.getProfilePath(iCSParam.getColorSpace(),
					iCSParam.getGraphProfileType()));
			index = iCSParam.getGraphProfile().lastIndexOf("\\");
			grfProfileBox.setSelectedItem(iCSParam.getGraphProfile().substring(index + 1));

			// Selected by ordinal, so the RI items must be listed in RenderIntent declaration
			// order.
			imgRIBox.setSelectedIndex(iCSParam.getImgRenderIntent().ordinal());
			grfRIBox.setSelectedIndex(iCSParam.getGrfRenderIntent().ordinal());
		}

		/**
		 * Returns true without any lookup unless an enabled side uses a Device Link profile;
		 * otherwise it asks ICCProfileLoader for the color mode of each such file and compares it
		 * with destColorMode.
		 */
		public boolean CheckIccDeviceLinkColorMode(String destColorMode) {
			boolean bValid = true;
			ArrayList<String> iccFiles = new ArrayList<String>();
			// At most two paths are collected, one from the img side and one from the grf side,
			// each as the host-qualified directory followed by the selected file name.
			if (imgCheckBox.isSelected()
					&& ((String) imgProfileTypeBox.getSelectedItem())
							.equalsIgnoreCase("Device Link")) {
				iccFiles.add(
				ICCProfileLoader.getProfileDetailPathWithHost(colorSpace, 
						(String)imgProfileTypeBox.getSelectedItem()) + 
				(String) imgProfileBox.getSelectedItem());
			}
			if (grfCheckBox.isSelected()
					&& ((String) grfProfileTypeBox.getSelectedItem())
							.equalsIgnoreCase("Device Link")) {
				iccFiles.add(
				ICCProfileLoader.getProfileDetailPathWithHost(colorSpace,
						(String)grfProfileTypeBox.getSelectedItem()) + 
				(String) grfProfileBox.getSelectedItem());
			}

			if (iccFiles.size() == 0)
				return bValid;

			// Copies the list into an array for getIccColorMode.
			String[] iccArray = new String[iccFiles.size()];
			for (int i = 0; i < iccFiles.size(); i++) {
				iccArray[i] = iccFiles.get(i);
			}
			String[] colorMode = ICCProfileLoader
					.getIccColorMode(iccArray);
			for (String cm : colorMode) {
				// Drops the first four characters of each returned mode and compares the trimmed
				// rest, without regard to case; the first mismatch shows one warning prefixed with
				// the color space and stops the loop.
				if (!cm.substring(4).trim().equalsIgnoreCase(destColorMode)) {
					bValid = false;
					JOptionPane
							.showMessageDialog(
									null,
									colorSpace
											+ " "
											+ param.getResourceString("PDFColorManagerJTP.Message.ICCCtrl.DestColorModeError"),
									param.getString("message.info",
											"Information"),
									JOptionPane.WARNING_MESSAGE);
					break;
				}
			}

			return bValid;

		}

		/**
		 * A side that is enabled but has no selection or "None" as its profile makes the group
		 * incomplete; a disabled side is never checked.
		 */
		public boolean checkConsistency() {
			if((imgCheckBox.isSelected() && (imgProfileBox.getSelectedItem() == null 
				|| ((String) imgProfileBox.getSelectedItem()).equalsIgnoreCase("None"))) 
				|| (grfCheckBox.isSelected() && (grfProfileBox.getSelectedItem() == null 
				|| ((String) grfProfileBox.getSelectedItem()).equalsIgnoreCase("None")))) {
				JOptionPane.showMessageDialog(
						null,
						colorSpace
								+ IccCtrl.this.param
										.getResourceString("PDFColorManagerJTP.Consistency.Input.ICC.setincomplete"),
						IccCtrl.this.param.getString("message.info",
								"Information"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
			return true;
		}

		/**
		 * Enables or disables the three img combo boxes together, leaving the check box itself
		 * alone.
		 */
		public void setImgEnabled(boolean enable) {
			imgProfileTypeBox.setEnabled(enable);
			imgProfileBox.setEnabled(enable);
			imgRIBox.setEnabled(enable);
		}

		public void setGraphEnabled(boolean enable) {
			grfProfileTypeBox.setEnabled(enable);
			grfProfileBox.setEnabled(enable);
			grfRIBox.setEnabled(enable);
		}
		/**
		 * An RI box follows the main RI only while its side is unchecked; for example, main index
		 * 2 with the img side unchecked sets imgRIBox to index 2. Indices are shared, so all RI
		 * boxes must list the intents in the same order.
		 */
		public void changeRIWithMainRI(){
			if(!imgCheckBox.isSelected()){
				imgRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
			}
			// The grf side does not follow the main RI while img and grf are the same, because it
			// is copied from img instead.
			if(!imgGrfSameCheckBox.isSelected() && !grfCheckBox.isSelected()){
				grfRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
			}
		}

		/**
		 * Copies the img side onto the grf side.
		 */
		public void makeImgGrfSame() {
			grfCheckBox.setSelected(imgCheckBox.isSelected());
			// The type is set before the file, because the grf type listener reloads
			// grfProfileBox; selecting the file first would be lost when the list reloads.
			grfProfileTypeBox.setSelectedItem(
					(String) imgProfileTypeBox.getSelectedItem());
			grfProfileBox.setSelectedItem(
					(String) imgProfileBox.getSelectedItem());
			grfRIBox.setSelectedItem(
					(String) imgRIBox.getSelectedItem());
		}

		/**
		 * Called once from the outer regListeners. A check box change runs the command keyed by
		 * side and color space; a type change reloads the matching file list; while img and grf
		 * are the same, img changes are mirrored to grf.
		 */
		public void regListeners() {
			imgCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
				protected void changeEventHandler() {
					// For example, RGB gives the key "imgRGB", and constructCommands registers
					// every key built here.
					commandMap.get("img".concat(colorSpace)).exec();
					refreshOutputProfile();
				}
			});
			grfCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
				protected void changeEventHandler() {
					commandMap.get("grf".concat(colorSpace)).exec();
					refreshOutputProfile();
				}
			});
			// The file list is rebuilt from getProfilePath for the newly chosen type, for example
			// "rgbLink" for Device Link.
			imgProfileTypeBox.addItemListener(new ComboBoxItemAdapter() {
				protected void selectedEventHandler(ItemEvent e) {
					IccCtrl.this.loadInputProfileData(imgProfileBox,
							IccCtrl.this.getProfilePath(colorSpace,
									(String) ((JComboBox) e.getSource())
											.getSelectedItem()));
					// Mirroring the type also fires the grf type listener, which reloads the grf
					// file list.
					if(imgGrfSameCheckBox.isSelected()){
						grfProfileTypeBox.setSelectedItem((String) ((JComboBox) e.getSource())
							.getSelectedItem());
					}
					refreshOutputProfile();
				}
			});
			grfProfileTypeBox.addItemListener(new ComboBoxItemAdapter() {
				protected void selectedEventHandler(ItemEvent e) {
					IccCtrl.this.loadInputProfileData(grfProfileBox,
							IccCtrl.this.getProfilePath(colorSpace,
									(String) ((JComboBox) e.getSource())
											.getSelectedItem()));
					refreshOutputProfile();
				}
			});

			// Only img changes are mirrored, because the grf combo boxes are disabled while img
			// and grf are the same.
			imgProfileBox.addItemListener(new ComboBoxItemAdapter() {
				protected void selectedEventHandler(ItemEvent e) {
					if(imgGrfSameCheckBox.isSelected()){
						grfProfileBox.setSelectedItem((String) ((JComboBox) e.getSource())
							.getSelectedItem());
					}
				}
			});
			imgRIBox.addItemListener(new ComboBoxItemAdapter() {
				protected void selectedEventHandler(ItemEvent e) {
					if(imgGrfSameCheckBox.isSelected()){
						grfRIBox.setSelectedItem((String) ((JComboBox) e.getSource())
							.getSelectedItem());
					}
				}
			});
		}
	}

	/**
	 * Covers LAB, which has no profile boxes, only the two RI boxes.
	 */
	class LabGroup {
		/**
		 * Because both LAB check boxes stay selected, changeRIWithMainRI never changes the LAB RI
		 * boxes.
		 */
		LabGroup() {
			// LAB check boxes are hidden and always selected
			grfLABCheckBox.setVisible(false);
			grfLABRIBox.setVisible(false);
			imgLABCheckBox.setVisible(false);
			grfLABCheckBox.setSelected(true);
			imgLABCheckBox.setSelected(true);
		}

		/**
		 * Only the two render intents are stored for LAB.
		 */
		public void getParamDataFromUI(CSConversionParamData pd) {
			IColorSpaceParam iCSParam = pd
					.getColorSpaceParam("LAB");
			iCSParam.setImgRenderIntent(RenderIntent.valueOf((String) imgLABRIBox
					.getSelectedItem()));
			iCSParam.setGrfRenderIntent(RenderIntent.valueOf((String) grfLABRIBox
					.getSelectedItem()));
		}

		/**
		 * Selected by ordinal, so the LAB RI items must follow RenderIntent order.
		 */
		public void setParamDataToUI(CSConversionParamData pd) {
			IColorSpaceParam iCSParam = pd
					.getColorSpaceParam("LAB");
			imgLABRIBox.setSelectedIndex(iCSParam.getImgRenderIntent()
					.ordinal());
			grfLABRIBox.setSelectedIndex(iCSParam.getGrfRenderIntent()
					.ordinal());
		}

		/**
		 * Toggles both LAB RI boxes together.
		 */
		public void setImgEnabled(boolean enable) {
			imgLABRIBox.setEnabled(enable);
			grfLABRIBox.setEnabled(enable);
		}
		/**
		 * Same rule as CSGroup.changeRIWithMainRI, applied to the LAB check boxes.
		 */
		public void changeRIWithMainRI(){
			if(!imgLABCheckBox.isSelected()){
				imgLABRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
			}
			if(!imgGrfSameCheckBox.isSelected() && !grfLABCheckBox.isSelected()){
				grfLABRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
			}
		}

		/**
		 * Copies the LAB img check box and RI onto the hidden grf side.
		 */
		public void makeImgGrfSame() {
			grfLABCheckBox.setSelected(imgLABCheckBox.isSelected());
			grfLABRIBox.setSelectedItem(
					(String) imgLABRIBox.getSelectedItem());
		}

		public void regListeners() {
			imgLABCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
				protected void changeEventHandler() {
					commandMap.get("img".concat("LAB")).exec();
				}
			});

			// Copies every img RI change to the hidden grf RI box, whatever the state of
			// imgGrfSameCheckBox, so the two LAB intents stay equal.
			imgLABRIBox.addItemListener(new ComboBoxItemAdapter() {
				protected void selectedEventHandler(ItemEvent e) {
					grfLABRIBox.setSelectedItem((String) ((JComboBox) e
							.getSource()).getSelectedItem());
				}
			});
		}
	}

	/**
	 * Swing keeps every listener that is added, so the flag stops a second call from attaching
	 * duplicate listeners.
	 */
	public void regListeners() {
		if (listenersRegistered) {
			return;
		}
		listenersRegistered = true;
		rgbGroup.regListeners();
		cmykGroup.regListeners();
		grayGroup.regListeners();
		labGroup.regListeners();

		// Toggling this box runs imgGrfSameHandler.
		imgGrfSameCheckBox
				.addChangeListener(new CheckBoxChangeListenerAdapter() {
					protected void changeEventHandler() {
						imgGrfSameHandler();
					}
				});
		mainRIBox.addItemListener(new ComboBoxItemAdapter() {
			protected void selectedEventHandler(ItemEvent e) {
				mainRIHandler();
			}
		});
		regardGrayAsCMYKBox
				.addChangeListener(new CheckBoxChangeListenerAdapter() {
					protected void changeEventHandler() {
						regardGrayAsCMYKHandler();
					}
				});


		// On a model change, reloads the output profile list for that model and then updates
		// visibility and the separation order.
		processColorModelBox.addItemListener(new ComboBoxItemAdapter() {
			protected void selectedEventHandler(ItemEvent e) {
				// A selection in outputProfileBox runs outputProfileChangeHandler, which rewrites
				// separationOrderBox in DeviceN mode, so the index is saved before the reload and
				// restored after it.
				int oldSelIndex = separationOrderBox.getSelectedIndex();
				IccCtrl.this.loadOutputProfileData(
						outputProfileBox,
						getProfilePath(
								ColorModel.values()[((JComboBox) e
										.getSource()).getSelectedIndex()]
										.name(), "Input Profile"));
				separationOrderBox.setSelectedIndex(oldSelIndex);
				processColorModelChangerHandler();
			}
		});
		// Together with the outputProfileBox listener this forms a two-way link between the
		// separation order and the HI-FI profile name.
		separationOrderBox.addItemListener(new ComboBoxItemAdapter() {
			protected void selectedEventHandler(ItemEvent e) {
				separationOrderChangeHandler();
			}
		});
		
		outputProfileBox.addItemListener(new ComboBoxItemAdapter(){
			protected void selectedEventHandler(ItemEvent e) {
				outputProfileChangeHandler();
			}
		});
		
	}


	/**
	 * Lets each group's unchecked RI boxes follow the main RI.
	 */
	private void mainRIHandler() {
		rgbGroup.changeRIWithMainRI();
		cmykGroup.changeRIWithMainRI();
		grayGroup.changeRIWithMainRI();
		labGroup.changeRIWithMainRI();
	}
	/**
	 * Works only in DeviceN mode: it takes the separation order from the profile file name, for
	 * example "HI-FI_CMYKOG.icc" gives "CMYKOG".
	 */
	private void outputProfileChangeHandler() {
		if(processColorModelBox.getSelectedIndex() != ColorModel.DeviceN.ordinal()){
			return;
		}
		String iccName = (String)outputProfileBox.getSelectedItem();
		// The whole name must match; group 1 is CMYK followed by one of seven suffixes: O, G, B,
		// OG, OB, GB or OGB.
		String regex = "HI-FI\\_(CMYK(O|G|B|OG|OB|GB|OGB))\\.icc";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(iccName);
		String sepOrder = "";
		// A name that does not match leaves the empty string, which is then passed to the
		// separation order box.
		if(m.matches()){
			sepOrder = m.group(1);
		}
		separationOrderBox.setSelectedItem(sepOrder);
	}
	
	/**
	 * Builds the profile name from the order, for example "CMYKO" gives "HI-FI_CMYKO.icc". The
	 * loop with outputProfileChangeHandler stops because selecting the item already shown raises
	 * no item event.
	 */
	private void separationOrderChangeHandler() {
		outputProfileBox.setSelectedItem("HI-FI_" + (String)separationOrderBox.
				getSelectedItem() + ".icc");
	}

	/**
	 * Output widgets depend on the model: the separation order appears only for DeviceN and the
	 * embedded-profile box only for CMYK.
	 */
	private void processColorModelChangerHandler() {
		// visibility of the output components depends on the color model
		int chooseIndex = processColorModelBox.getSelectedIndex();
		boolean visible = chooseIndex == ColorModel.DeviceN.ordinal();
		separationOrderLabel.setVisible(visible);
		separationOrderBox.setVisible(visible);
		
		visible = chooseIndex == ColorModel.CMYK.ordinal();
		useEmbeddedProfileCheckBox.setVisible(visible);

		// Notifies the attached model-change listener, if any, with the ColorModel name.
		if (lsColorModelChange != null) {
			int index = processColorModelBox.getSelectedIndex();
			ColorModel model = ColorModel.values()[index];
			if (lsColorModelChange != null)
				lsColorModelChange.colorModelChanged(model.name());
		}

		// Brings the output profile into line with the current separation order.
		separationOrderChangeHandler();
	}

	/**
	 * While img and grf are the same, the grf check boxes are disabled, and that change fires
	 * their listeners, which then disable the grf combo boxes.
	 */
	private void imgGrfSameHandler() {
		boolean isSame = imgGrfSameCheckBox.isSelected();
		grfRGBCheckBox.setEnabled(!isSame);
		grfCMYKCheckBox.setEnabled(!isSame);
		// Gray grf also stays disabled while gray is treated as CMYK.
		grfGrayCheckBox.setEnabled(!isSame &&!regardGrayAsCMYKBox.isSelected());
		grfLABCheckBox.setEnabled(!isSame);
		// Clearing the box only re-enables the grf check boxes; values copied earlier stay as they
		// are.
		if (isSame) {
			makeImgGrfSame();
		} 
	}

	/**
	 * Covers the three CSGroups only; LAB is kept equal by its own RI listener.
	 */
	private void makeImgGrfSame() {
		rgbGroup.makeImgGrfSame();
		cmykGroup.makeImgGrfSame();
		grayGroup.makeImgGrfSame();
	}

	/**
	 * Treating gray as CMYK disables and clears both gray check boxes. Unchecking it re-enables
	 * them, with the grf side enabled only when img and grf differ, but does not select them
	 * again.
	 */
	private void regardGrayAsCMYKHandler() {
		boolean isRegardGrayAsCMYKSelected = regardGrayAsCMYKBox.isSelected();
		imgGrayCheckBox.setEnabled(!isRegardGrayAsCMYKSelected);
		grfGrayCheckBox.setEnabled(!isRegardGrayAsCMYKSelected
				&& imgGrfSameCheckBox.isSelected() == false);
		if (isRegardGrayAsCMYKSelected) {
			imgGrayCheckBox.setSelected(false);
			grfGrayCheckBox.setSelected(false);
		}
	}

	/**
	 * The img combo boxes are enabled only when the check box is both selected and enabled; the RI
	 * then follows the main RI if unchecked, and the grf side is copied when img and grf are the
	 * same.
	 */
	private void imgRGBHandler() {
		boolean isImgRGBItemsEnabled = imgRGBCheckBox.isSelected()
				&& imgRGBCheckBox.isEnabled();
		this.rgbGroup.setImgEnabled(isImgRGBItemsEnabled);
		this.rgbGroup.changeRIWithMainRI();
		if (imgGrfSameCheckBox.isSelected()) {
			rgbGroup.makeImgGrfSame();
		}
	}

	/**
	 * The grf handlers for RGB, CMYK and Gray do not copy anything back to img.
	 */
	private void grfRGBHandler() {
		boolean isGrfRGBItemsEnabled = grfRGBCheckBox.isSelected()
				&& grfRGBCheckBox.isEnabled();
		this.rgbGroup.setGraphEnabled(isGrfRGBItemsEnabled);
		this.rgbGroup.changeRIWithMainRI();
	}

	/**
	 * Same steps as imgRGBHandler, applied to the CMYK widgets.
	 */
	private void imgCMYKHandler() {
		boolean isImgCMYKItemsEnabled = imgCMYKCheckBox.isSelected()
				&& imgCMYKCheckBox.isEnabled();
		this.cmykGroup.setImgEnabled(isImgCMYKItemsEnabled);
		this.cmykGroup.changeRIWithMainRI();
		if (imgGrfSameCheckBox.isSelected()) {
			cmykGroup.makeImgGrfSame();
		}
	}

	private void grfCMYKHandler() {
		boolean isGrfCMYKItemsEnabled = grfCMYKCheckBox.isSelected()
				&& grfCMYKCheckBox.isEnabled();
		this.cmykGroup.setGraphEnabled(isGrfCMYKItemsEnabled);
		this.cmykGroup.changeRIWithMainRI();
	}

	/**
	 * Same steps as imgRGBHandler, applied to the Gray widgets.
	 */
	private void imgGrayHandler() {
		boolean isImgGrayItemsEnabled = imgGrayCheckBox.isSelected()
				&& imgGrayCheckBox.isEnabled();
		this.grayGroup.setImgEnabled(isImgGrayItemsEnabled);
		this.grayGroup.changeRIWithMainRI();
		if (imgGrfSameCheckBox.isSelected()) {
			grayGroup.makeImgGrfSame();
		}
	}

	private void grfGrayHandler() {
		boolean isGrfGrayItemsEnabled = grfGrayCheckBox.isSelected()
				&& grfGrayCheckBox.isEnabled();
		this.grayGroup.setGraphEnabled(isGrfGrayItemsEnabled);
		this.grayGroup.changeRIWithMainRI();
	}

	/**
	 * Enables the LAB img RI box from its check box and copies LAB img settings to grf.
	 */
	private void imgLABHandler() {
		this.imgLABRIBox.setEnabled(imgLABCheckBox.isSelected()
				&& imgLABCheckBox.isEnabled());
		this.labGroup.makeImgGrfSame();
		this.grayGroup.changeRIWithMainRI();
	}

	/**
	 * Registers seven commands, img and grf for RGB, CMYK and Gray plus img for LAB, which covers
	 * every key the listeners look up.
	 */
	private void constructCommands() {
		commandMap.put("imgRGB", new CommandInterface() {
			public void exec() {
				imgRGBHandler();
			}
		});
		commandMap.put("grfRGB", new CommandInterface() {
			public void exec() {
				grfRGBHandler();
			}
		});
		commandMap.put("imgCMYK", new CommandInterface() {
			public void exec() {
				imgCMYKHandler();
			}
		});
		commandMap.put("grfCMYK", new CommandInterface() {
			public void exec() {
				grfCMYKHandler();
			}
		});
		commandMap.put("imgGray", new CommandInterface() {
			public void exec() {
				imgGrayHandler();
			}
		});
		commandMap.put("grfGray", new CommandInterface() {
			public void exec() {
				grfGrayHandler();
			}
		});
		commandMap.put("imgLAB", new CommandInterface() {
			public void exec() {
				imgLABHandler();
			}
		});
	}

	/**
	 * Replays the handlers in a fixed order so that enablement and visibility follow the values
	 * just loaded.
	 */
	private void initializeUIState() {
		imgGrfSameHandler();
		regardGrayAsCMYKHandler();
		processColorModelChangerHandler();
		separationOrderChangeHandler();
		mainRIHandler();
		// Runs every check box command; HashMap iteration order is unspecified, so no command may
		// depend on another having run first.
		for (Map.Entry<String, CommandInterface> entry : commandMap.entrySet()) {
			entry.getValue().exec();
		}
	}

	/**
	 * The false flag passed to loadProfileData is the only difference from loadOutputProfileData.
	 */
	private void loadInputProfileData(JComboBox comboBox, String profileType) {
		ICCProfileLoader.loadProfileData(comboBox,
				profileType, false);
	}

	private void loadOutputProfileData(JComboBox comboBox, String profileType) {
		ICCProfileLoader.loadProfileData(comboBox,
				profileType, true);
	}

	/**
	 * Builds the profile directory key: ("RGB", "Device Link") gives "rgbLink", and any other type
	 * gives "rgb". The type comparison ignores case.
	 */
	private String getProfilePath(String colorSpace, String profileType) {
		if (profileType.equalsIgnoreCase("device link")) {
			return colorSpace.toLowerCase() + "Link";
		}
		return colorSpace.toLowerCase();
	}

	public void removeListeners() {
	}

	/**
	 * Stores the model name given by the caller.
	 */
	public void colorModelChanged(String colorModel) {
		this.currentColorModel = colorModel;
	}

	/**
	 * Notified by processColorModelChangerHandler with the model name on each model change, but
	 * only when set.
	 */
	IProcessColorModelChange lsColorModelChange = null;

	/**
	 * Runs a handler without arguments; these commands are the values stored in commandMap.
	 */
	interface CommandInterface {
		void exec();
	}
}
