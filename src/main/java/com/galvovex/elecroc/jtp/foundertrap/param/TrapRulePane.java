/*
 * A Swing settings panel that edits trapping thresholds, image-trapping options and zone-trap
 * flags held in a FounderTrapParamData object. setParamDataToUI keeps a reference to the data
 * object and copies its fields into the widgets. getParamDataFromUI copies widget values back into
 * whichever data object it is given, storing the placement and quality choices by their save
 * names. checkParam validates the numeric fields in a fixed order and warns about the first
 * invalid one. The step limit and color scaling fields also write straight into the kept data
 * object when they lose focus with a changed value, so setParamDataToUI must run before those
 * fields can lose focus.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The whole widget tree is built and laid out once in the constructor; the IParamUI methods then
 * only move values between widgets and a data object.
 */
public class TrapRulePane extends javax.swing.JPanel implements IParamUI, ICheckableParam {

	// Trap placement options
	public static enum PLACEMENT {
		/**
		 * Each constant pairs a fixed save name, used for persistence, with display text looked up
		 * through SystemParam when the enum class is first initialised.
		 */
		AUTO("Automatic", SystemParam.getInstance().getResourceString("founderTrap.style.auto")), CENTER("Center", SystemParam.getInstance()
				.getResourceString("founderTrap.style.center")), CHOKE("Choke", SystemParam.getInstance()
				.getResourceString("founderTrap.style.choke")), SPREAD("Spread", SystemParam.getInstance().getResourceString("founderTrap.style.spread"));
		/**
		 * name is the value written to and matched against FZ_Placement; displayName is only for
		 * showing in the combo box.
		 */
		String name;
		String displayName;

		PLACEMENT(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		/**
		 * Returning displayName makes the combo box's default renderer show the localised text
		 * instead of the constant name.
		 */
		public String toString() {
			return displayName;
		}

		/**
		 * Linear search comparing save names exactly, so case matters: "Spread" gives SPREAD,
		 * "spread" gives null. A null argument also gives null, because name.equals(null) is false
		 * for every constant.
		 */
		public static PLACEMENT parseSaveString(String str) {
			PLACEMENT[] array = values();
			for (PLACEMENT que : array) {
				if (que.name.equals(str))
					return que;
			}
			return null;
		}
	}

	// Image trapping quality options
	public static enum Quality {
		/**
		 * Same pairing of save name and localised display text as PLACEMENT, persisted through
		 * FZ_Quality.
		 */
		NORM("Normal", SystemParam.getInstance().getResourceString("founderTrap.quality.normal")), HIGHER("Higher", SystemParam.getInstance()
				.getResourceString("founderTrap.quality.higher")), BEST("Best", SystemParam.getInstance().getResourceString("founderTrap.quality.best"));
		String name;
		String displayName;

		Quality(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		public String toString() {
			return displayName;
		}

		/**
		 * Works like PLACEMENT.parseSaveString: "Higher" returns HIGHER, while any unmatched
		 * string, including null, returns null.
		 */
		public static Quality parseSaveString(String str) {
			Quality[] array = values();
			for (Quality que : array) {
				if (que.name.equals(str))
					return que;
			}
			return null;
		}
	}

	/**
	 * Shared SystemParam instance used for every resource and label lookup in this pane and in
	 * checkParam's dialog.
	 */
	private static SystemParam param = SystemParam.getInstance();

	// UI components
	private JCheckBox bit1ImageCheckBox;
	/**
	 * Only enabled while bit1ImageCheckBox is selected; the listener in initComponents and
	 * setParamDataToUI both keep it that way.
	 */
	private JCheckBox FineBitmapCheckBox;
	private JCheckBox ImageInternCheckBox;
	private IntField blackColorField;
	private FloatField blackDensityField;
	private IntField colorScalingField;
	private FloatField commonDensityField;
	private JLabel stepLabel;
	private JLabel qualityLbl;
	private JLabel dpiLbl;
	private JLabel stepPercentLbl;
	private JLabel commonDensity;
	private JLabel blackColorLbl;
	private JLabel blackDensityLbl;
	private JLabel slidingTrapLbl;
	private JLabel colorScalingLbl;
	private JLabel placementLbl;
	private JLabel resolutionLbl;
	private JPanel thresholdPane;
	private JPanel imageTrapPane;
	private JComboBox placementComboBox;
	private JComboBox qualityComboBox;
	private IntField resolutionField;
	private IntField slidingTrapField;
	private IntField stepField;
	private JCheckBox toImageCheckBox;
	private JCheckBox toObjectCheckBox;

	// Data model
	private FounderTrapParamData founderParamData;
	private JCheckBox globalJobBox;
	private JCheckBox areaBox;
	private JCheckBox inkJobBox;
	private JPanel parameterPanel;

	/**
	 * Filled in the constructor after initComponents, because the three zone-trap boxes exist only
	 * once initComponents has created them.
	 */
	private List<JComponent> founderComponentList = new ArrayList<JComponent>();

	public TrapRulePane() {
		initComponents();
		founderComponentList.add(areaBox);
		founderComponentList.add(globalJobBox);
		founderComponentList.add(inkJobBox);
	}

	/**
	 * Creates every widget, sets texts, ranges and error messages, lays out the sub-panels, and
	 * finally enables tooltips on all validating fields.
	 */
	private void initComponents() {
		thresholdPane = new JPanel();
		stepLabel = new JLabel();
		stepField = new IntField();
		stepPercentLbl = new JLabel();
		JLabel colorScallingPercentLbl = new JLabel("%");
		JLabel slidingTrapPercentLbl = new JLabel("%");
		JLabel blackColorPercentLbl = new JLabel("%");
		JLabel blackDensityPercentLbl = new JLabel("%"); // not used now
		commonDensity = new JLabel();
		blackColorLbl = new JLabel();// -->BlackColor Limit
		blackDensityLbl = new JLabel();// -->BlackDensity Limit
		slidingTrapLbl = new JLabel();
		commonDensityField = new FloatField();
		blackColorField = new IntField();
		blackDensityField = new FloatField();
		slidingTrapField = new IntField();
		colorScalingLbl = new JLabel();
		colorScalingField = new IntField();

		imageTrapPane = new JPanel();
		placementLbl = new JLabel();
		resolutionLbl = new JLabel();
		qualityLbl = new JLabel();
		placementComboBox = new JComboBox();
		resolutionField = new IntField();
		{
			// Resolution accepts whole values from 1 to 600.
			resolutionField.setColumns(6);
			resolutionField.setMin(1);
			resolutionField.setMax(600);
		}
		qualityComboBox = new JComboBox();
		dpiLbl = new JLabel();
		toObjectCheckBox = new JCheckBox();
		toImageCheckBox = new JCheckBox();
		bit1ImageCheckBox = new JCheckBox();
		FineBitmapCheckBox = new JCheckBox(param.getResourceString("founderTrap.trapRulePane.finebitmap"));
		ImageInternCheckBox = new JCheckBox(param.getResourceString("founderTrap.trapRulePane.imageinter"));

		parameterPanel = new JPanel();
		areaBox = new JCheckBox();
		globalJobBox = new JCheckBox();
		inkJobBox = new JCheckBox();
		areaBox.setText(param.getString("founderTrap.colorPane.areaTrapBox", "Area Trapping In Job"));
		globalJobBox.setText(param.getString("founderTrap.colorPane.globalTrapBox", "Global Traping In Job"));
		inkJobBox.setText(param.getString("founderTrap.colorPane.inksetBox", "Ink Set In Job"));

		// Ties the fine bitmap option to the 1-bit option: unchecking 1-bit both disables and
		// clears fine bitmap, and checking it only re-enables the box without selecting it.
		bit1ImageCheckBox.addActionListener(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				FineBitmapCheckBox.setEnabled(bit1ImageCheckBox.isSelected());
				if (!bit1ImageCheckBox.isSelected()) {
					FineBitmapCheckBox.setSelected(false);
				}
			}
		});
		String tile = param.getString("founderTrap.trapRulePane.thresholdPane.title", "Trap Thresholds");
		thresholdPane.setBorder(BorderFactory.createTitledBorder(tile));

		stepLabel.setText(param.getString("founderTrap.trapRulePane.stepLabel", "Step Limit:"));

		stepField.setColumns(10);
		stepField.setMin(1);
		stepField.setMax(10000);
		String errorMsg = param.getString("founderTrap.trapRulePane.invalidMsg", "The value of {%1} is invalid!");
		// The label text with any ASCII or full-width colon removed fills the placeholder, e.g.
		// "Step Limit:" gives "The value of Step Limit is invalid!".
		errorMsg = errorMsg.replace("{%1}", stepLabel.getText().replaceAll(":|：", ""));

		stepField.setErrorMsg(errorMsg);
		// The property name must equal one of the strings tested in MyFocusListener.focusLost, or
		// the edit is never copied into the data object.
		stepField.addFocusListener(new MyFocusListener(stepField, "Step Limit"));

		stepPercentLbl.setText("%");

		commonDensity.setText(param.getString("founderTrap.trapRulePane.commonDensityLbl", "Common Density Limit:"));
		blackColorLbl.setText(param.getString("founderTrap.trapRulePane.blackColorLbl", "Black Color Limit:"));
		blackDensityLbl.setText(param.getString("founderTrap.trapRulePane.blackDensityLbl", "Black Density Limit:"));
		slidingTrapLbl.setText(param.getString("founderTrap.trapRulePane.slidingTrapLbl", "Sliding Trap Limit:"));

		commonDensityField.setColumns(10);
		// Density limits accept 0.001 to 10.000 with at most three fraction digits.
		commonDensityField.setMin(0.001f);
		commonDensityField.setMax(10.000f);
		commonDensityField.setMaximumFractionDigits(3);

		blackColorField.setColumns(10);
		blackColorField.setMin(0);
		blackColorField.setMax(100);

		blackDensityField.setColumns(10);
		blackDensityField.setMaximumFractionDigits(3);
		blackDensityField.setMin(0.001f);
		blackDensityField.setMax(10.000f);

		slidingTrapField.setColumns(10);
		slidingTrapField.setMin(0);
		slidingTrapField.setMax(100);

		colorScalingLbl.setText(param.getString("founderTrap.trapRulePane.colorScalingLbl", "Color Scaling:"));

		colorScalingField.setColumns(10);
		errorMsg = param.getString("founderTrap.trapRulePane.invalidMsg", "The value of {%1} is invalid!");
		errorMsg = errorMsg.replace("{%1}", colorScalingLbl.getText().replaceAll(":|：", ""));

		colorScalingField.setErrorMsg(errorMsg);
		// "Color Scaling" is the second property name that focusLost recognises.
		colorScalingField.addFocusListener(new MyFocusListener(colorScalingField, "Color Scaling"));

		colorScalingField.setMin(1);
		colorScalingField.setMax(100);

		String title = param.getString("founderTrap.trapRulePane.imagePane.title", "Image Trapping");
		imageTrapPane.setBorder(BorderFactory.createTitledBorder(title));

		placementLbl.setText(param.getString("founderTrap.trapRulePane.placementLbl", "Placement:"));
		resolutionLbl.setText(param.getString("founderTrap.trapRulePane.resolutionLbl", "Resolution:"));
		qualityLbl.setText(param.getString("founderTrap.trapRulePane.qualityLbl", "Quality:"));

		Vector<PLACEMENT> v = new Vector<PLACEMENT>();
		v.add(PLACEMENT.AUTO);
		v.add(PLACEMENT.CENTER);
		v.add(PLACEMENT.CHOKE);
		v.add(PLACEMENT.SPREAD);
		// Vector order sets the dropdown order; a DefaultComboBoxModel built from a non-empty
		// vector starts with its first item, AUTO, selected.
		placementComboBox.setModel(new DefaultComboBoxModel<PLACEMENT>(v));
		Vector<Quality> v2 = new Vector<Quality>();
		v2.add(Quality.NORM);
		v2.add(Quality.HIGHER);
		v2.add(Quality.BEST);
		qualityComboBox.setModel(new DefaultComboBoxModel<Quality>(v2));
		dpiLbl.setText("DPI");
		toObjectCheckBox.setText(param.getString("founderTrap.trapRulePane.toObjectBox", "Trap Image to Object"));
		toImageCheckBox.setText(param.getString("founderTrap.trapRulePane.toImageBox", "Trap Image to Image"));
		bit1ImageCheckBox.setText(param.getString("founderTrap.trapRulePane.bit1ImageBox","Trap 1-bit Image"));

		// Layout
		thresholdPane.setLayout(new GridBagLayout());
		// Threshold grid: column 0 holds right-aligned labels, column 1 the fields, which take all
		// extra width through weightx 1, and column 2 the percent signs.
		thresholdPane.add(stepLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		thresholdPane.add(stepField, new GridBagConstraints(1, 0, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		thresholdPane.add(stepPercentLbl, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		thresholdPane.add(commonDensity, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(commonDensityField, new GridBagConstraints(1, 1, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(blackColorLbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(blackColorField, new GridBagConstraints(1, 2, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(blackColorPercentLbl, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(blackDensityLbl, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(blackDensityField, new GridBagConstraints(1, 3, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(slidingTrapLbl, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(slidingTrapField, new GridBagConstraints(1, 4, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(slidingTrapPercentLbl, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(colorScalingLbl, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		thresholdPane.add(colorScalingField, new GridBagConstraints(1, 5, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		thresholdPane.add(colorScallingPercentLbl, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		// Glue in row 6 with weighty 1 absorbs spare vertical space so the labelled rows stay
		// packed at the top.
		thresholdPane.add(Box.createGlue(), new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

		imageTrapPane.setLayout(new GridBagLayout());
		imageTrapPane.add(placementLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		imageTrapPane.add(placementComboBox, new GridBagConstraints(1, 0, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		imageTrapPane.add(qualityLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		imageTrapPane.add(qualityComboBox, new GridBagConstraints(1, 1, 1, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		imageTrapPane.add(toObjectCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		imageTrapPane.add(toImageCheckBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// The 1-bit box and its dependent fine bitmap box share row 4, so the dependent option
		// sits beside the box that enables it.
		imageTrapPane.add(bit1ImageCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		
		imageTrapPane.add(FineBitmapCheckBox, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		imageTrapPane.add(ImageInternCheckBox, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		imageTrapPane.add(Box.createGlue(), new GridBagConstraints(0, 6, 2, 1, 1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));

		parameterPanel.setLayout(new GridBagLayout());
		parameterPanel.setBorder(BorderFactory.createTitledBorder("Zone Trap"));
		parameterPanel.add(areaBox, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		parameterPanel.add(globalJobBox, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		parameterPanel.add(inkJobBox, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

		// Zone trap options are shown only with a zone trap licence
		areaBox.setVisible(SystemParam.isRegTrapLicenced());
		// All three boxes and their panel use the same licence check, so without the licence the
		// whole Zone Trap group is hidden but the boxes still carry their values.
		globalJobBox.setVisible(SystemParam.isRegTrapLicenced());
		inkJobBox.setVisible(SystemParam.isRegTrapLicenced());
		parameterPanel.setVisible(SystemParam.isRegTrapLicenced());

		// Outer grid: thresholds at top left, image trapping at top right, zone trap panel below
		// the thresholds, and glue filling the bottom right cell.
		setLayout(new GridBagLayout());
		add(thresholdPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
		add(imageTrapPane, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 0, 10, 10), 0, 0));
		add(parameterPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		add(Box.createGlue(), new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		
		// Enable tooltips on every validating field of this pane
		Field[] fields = getClass().getDeclaredFields();
		// Walks the fields declared by the runtime class; static ones such as param are skipped,
		// and each instance field holding a ValidateField gets tooltips enabled. Private fields
		// can be read here because this class declares them.
		for (Field field : fields) {
			int mdf = field.getModifiers();
			if (!Modifier.isStatic(mdf)) {
				try {
					Object currentField = field.get(this);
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
	}

	/**
	 * Casts to FounderTrapParamData, so other IParamData types throw ClassCastException, and keeps
	 * the reference for the focus listeners.
	 */
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		founderParamData = (FounderTrapParamData) paramData;
		{
			stepField.setIntValue(founderParamData.FZ_DefaultStepLimit);
			commonDensityField.setFloatValue(founderParamData.FZ_CommonDensity);
			blackColorField.setIntValue(founderParamData.FZ_BlackColor);
			blackDensityField.setFloatValue(founderParamData.FZ_BlackDensity);
			slidingTrapField.setIntValue(founderParamData.FZ_Sliding);
			colorScalingField.setIntValue(founderParamData.FZ_DefaultColorScaling);
			resolutionField.setIntValue(founderParamData.FZ_Resolution);
			// An unrecognised FZ_Placement string parses to null, which is passed to
			// setSelectedItem; getParamDataFromUI's null check then leaves the stored name
			// untouched.
			placementComboBox.setSelectedItem(PLACEMENT.parseSaveString(founderParamData.FZ_Placement));
			qualityComboBox.setSelectedItem(Quality.parseSaveString(founderParamData.FZ_Quality));
			toImageCheckBox.setSelected(founderParamData.FZ_ImageToImage);
			toObjectCheckBox.setSelected(founderParamData.FZ_ImageTOjbject);
			
			bit1ImageCheckBox.setSelected(founderParamData.FZ_Trap1Bit);
			// Fine bitmap appears checked only when 1-bit trapping is on as well: Trap1Bit false
			// with FineBitmapTrapping true shows it unchecked and disabled.
			FineBitmapCheckBox.setSelected(founderParamData.FZ_Trap1Bit & founderParamData.FZ_FineBitmapTrapping);
			FineBitmapCheckBox.setEnabled(founderParamData.FZ_Trap1Bit);
			ImageInternCheckBox.setSelected(founderParamData.FZ_ImageInternTrapping);
			areaBox.setSelected(founderParamData.FZ_AreaTrapping);
			globalJobBox.setSelected(founderParamData.FZ_GlobalTrapping);
			inkJobBox.setSelected(founderParamData.FZ_InkSet);
		}
	}

	/**
	 * Writes into the object passed in, not the one kept by setParamDataToUI; the local variable
	 * hides the field of the same name.
	 */
	@Override
	public void getParamDataFromUI(IParamData paramData) {
		FounderTrapParamData founderParamData = (FounderTrapParamData) paramData;
		{
			founderParamData.FZ_DefaultStepLimit = stepField.getIntValue();
			founderParamData.FZ_DefaultColorScaling = colorScalingField.getIntValue();
			founderParamData.FZ_CommonDensity = commonDensityField.getFloatValue();
			founderParamData.FZ_BlackColor = blackColorField.getIntValue();
			founderParamData.FZ_Sliding = slidingTrapField.getIntValue();
			founderParamData.FZ_BlackDensity = blackDensityField.getFloatValue();
			// When nothing is selected the previous save name stays in the data object.
			if (placementComboBox.getSelectedItem() != null)
				founderParamData.FZ_Placement = ((PLACEMENT) placementComboBox.getSelectedItem()).name;
			founderParamData.FZ_Resolution = resolutionField.getIntValue();
			if (qualityComboBox.getSelectedItem() != null)
				founderParamData.FZ_Quality = ((Quality) qualityComboBox.getSelectedItem()).name;
			founderParamData.FZ_ImageToImage = toImageCheckBox.isSelected();
			founderParamData.FZ_ImageTOjbject = toObjectCheckBox.isSelected();
			founderParamData.FZ_Trap1Bit = bit1ImageCheckBox.isSelected();
			// Same dependency as the listener: fine bitmap checked but 1-bit unchecked stores
			// false.
			founderParamData.FZ_FineBitmapTrapping = bit1ImageCheckBox.isSelected() && FineBitmapCheckBox.isSelected();
			founderParamData.FZ_ImageInternTrapping = ImageInternCheckBox.isSelected();
			founderParamData.FZ_AreaTrapping = areaBox.isSelected();
			founderParamData.FZ_GlobalTrapping = globalJobBox.isSelected();
			founderParamData.FZ_InkSet = inkJobBox.isSelected();
		}
	}

	/**
	 * No-op; the only listeners are attached once in initComponents and stay for the pane's
	 * lifetime.
	 */
	@Override
	public void regListeners() {

	}

	/**
	 * No-op counterpart of regListeners; nothing is detached.
	 */
	@Override
	public void removeListeners() {

	}

	/**
	 * Records a field's integer value when it gains focus and, when it loses focus with a
	 * different value, copies the new value into the kept data object's matching field.
	 */
	private class MyFocusListener implements FocusListener {

		IntField target;
		Object oldValue;
		String propertyName;

		MyFocusListener(IntField v, String name) {
			target = v;
			propertyName = name;
		}

		@Override
        public void focusGained(FocusEvent e) {
			oldValue = target.getIntValue();
			// Also publishes the old value as a client property of this pane, keyed by the
			// property name.
			putClientProperty(propertyName, oldValue);

		}

		@Override
		public void focusLost(FocusEvent e) {
			int newValue = target.getIntValue();
			// oldValue holds a boxed Integer, so equals against the autoboxed int compares
			// numbers: 20 changed to 25 writes 25, while 20 left as 20 writes nothing.
			if (!oldValue.equals(newValue)) {
				if (propertyName.equals("Step Limit")) {
					founderParamData.FZ_DefaultStepLimit = newValue;
				} else if (propertyName.equals("Color Scaling")) {
					founderParamData.FZ_DefaultColorScaling = newValue;
				}
			}

		}
	}


	/**
	 * Returns true when every listed field passes doValidate; otherwise it focuses the first
	 * failing field, queues a warning naming it and returns false.
	 */
	@Override
	public boolean checkParam() {
		String message = null;
		// The field and label arrays are parallel and index i pairs them, so an insertion in one
		// needs the same position in the other.
		ValidateField[] fields = new ValidateField[] { stepField, commonDensityField, blackColorField,
				blackDensityField, resolutionField, slidingTrapField, colorScalingField };
		JLabel[] label = new JLabel[] { stepLabel, commonDensity, blackColorLbl, blackDensityLbl, resolutionLbl,
				slidingTrapLbl, colorScalingLbl };

		int i = 0;
		for (ValidateField field : fields) {
			// The first failure focuses that field, builds its message and stops the loop, so
			// later fields are not validated in this call.
			if (!field.doValidate()) {
				field.requestFocus();
				message = param.getString("founderTrap.trapRulePane.invalidMsg", "The value of {%1} is invalid!");
				message = message.replace("{%1}", label[i].getText().replaceAll(":|：", ""));
				break;
			}
			i++;
		}

		if (message == null)
			return true;
		else {
			final String msg = message;
			// The dialog is queued with invokeLater, so checkParam returns false right away and
			// the warning appears afterwards on the event thread.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
                public void run() {
					// A null parent component makes JOptionPane use its default frame for placing
					// the dialog.
					JOptionPane.showMessageDialog(null, msg, param.getString("message.info", "Information"),
							JOptionPane.WARNING_MESSAGE);
				}
			});
			return false;
		}
	}
}
