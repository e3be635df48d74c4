/*
 * Builds the compatibility page and moves its settings to and from an INI-backed
 * PreflightParamData. Three rows each pair an ActionButton with the combo boxes it qualifies: PDF
 * version with a comparison word and a version, PDF/X with a level, and document encoding with
 * ASCII or Binary. The Compatibility section stores the enable flag. The sections named in
 * actionSections hold each row's action under FZ_Value, plus that row's own keys.
 * firePreflightAtionChanged reports one ActionMessage per row, numbered 0 to 2 in row order.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class CompatiPane
		extends
			ConstraintUI {

	// 兼容性
	private LockableComboBox compareWordComboBox;	
	
	private LockableComboBox pdfVersionCombox;
	private LockableComboBox compatiComboBox;
	private LockableComboBox encodeComboBox;

	private ActionButton versionBtn = new ActionButton();
	private ActionButton pdfxBtn = new ActionButton();

	private ActionButton docBtn = new ActionButton();

	private SystemParam param = SystemParam.getInstance();

	/**
	 * Section names in the same order as actionBtns; the save and load loops index both arrays
	 * with the same i, so reordering one array breaks the pairing.
	 */
	private static String actionSections[] = new String[]{"PDFVersion",
		"PDFXLevel", "DocEncodeType"};
	private ActionButton actionBtns[];

	/**
	 * Six localized comparison labels; FZ_CompareWord stores a label's position, not its text, so
	 * this order is part of the saved format.
	 */
	private String compareStr[]=new String[]{
		SystemParam.getInstance().getResourceString("compatiPane.lessThan"),
		SystemParam.getInstance().getResourceString("compatiPane.lessThanOrEqualTo"),
		SystemParam.getInstance().getResourceString("compatiPane.equalTo"),
		SystemParam.getInstance().getResourceString("compatiPane.notEqualTo"),
		SystemParam.getInstance().getResourceString("compatiPane.moreThan"),
		SystemParam.getInstance().getResourceString("compatiPane.moreThanOrEqualTo")};
		

	/**
	 * Each constant name maps to a display form and a save form: PDF1_4 shows as PDF1.4 and is
	 * saved as 1.4.
	 */
	private enum PdfVerdsion {
		PDF1_2, PDF1_3, PDF1_4, PDF1_5, PDF1_6, PDF1_7;
		public String toString() {
			return name().replace("_", ".");
		}

		public String getSaveValue() {
			return toString().replace("PDF", "");
		}

		/**
		 * Searches the six versions one by one by save value and returns null when no version
		 * matches.
		 */
		public static PdfVerdsion parseSaveValue(String saveValue) {
			PdfVerdsion[] versions = values();
			for (PdfVerdsion pdfVerdsion : versions) {
				if (pdfVerdsion.getSaveValue().equals(saveValue))
					return pdfVerdsion;
			}
			return null;
		}
	}

	/**
	 * As with compareStr, only the selected index of this list is saved, so the entries must keep
	 * their order.
	 */
	private String[] compatiStr = new String[]{"PDF/X-1:2001", "PDF/X-1a:2001",
			"PDF/X-1a:2003", "PDF/X-2:2003", "PDF/X-3:2002", "PDF/X-3:2003",
			"PDF/X-4"};

	/**
	 * regListeners needs the combo boxes that init creates, so these calls must stay in this
	 * order.
	 */
	public CompatiPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();
	}

	private void init() {

		compareWordComboBox = new LockableComboBox();
		pdfVersionCombox = new LockableComboBox();
		compatiComboBox = new LockableComboBox();
		encodeComboBox = new LockableComboBox();

		this.enable.setText(param.getString("compatiPane.enable",
				"Enable Compatibility"));
		enable.setOpaque(false);
		enable.setFocusable(false);
		this.versionBtn.setname(param.getString("compatiPane.versionBtn",
				"PDF Version is"));

		// The fixed count 6 equals compareStr's length.
		for(int i=0;i<6;i++){
			compareWordComboBox.addItem(this.compareStr[i]);
		}
		for (PdfVerdsion pdfVerdsion : PdfVerdsion.values()) {
			pdfVersionCombox.addItem(pdfVerdsion);
		}

		compareWordComboBox.setEditable(false);

		this.pdfxBtn.setname(param.getString("compatiPane.pdfxBtn",
				"PDF/X compatible"));

		for (int j = 0; j < compatiStr.length; j++) {
			compatiComboBox.addItem(compatiStr[j]);
		}

		this.docBtn.setname(param.getString("compatiPane.docBtn", "Document is"));
		encodeComboBox.addItem("ASCII");
		encodeComboBox.addItem("Binary");

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setOpaque(false);
		pane.add(versionBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 10, 10), 0, 0));
		pane.add(compareWordComboBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0));
		pane.add(pdfVersionCombox, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 0), 0, 0));

		pane.add(pdfxBtn, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 10, 10), 0, 0));
		pane.add(compatiComboBox, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0));

		pane.add(docBtn, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 10), 0, 0));
		pane.add(encodeComboBox, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		this.setLayout(new GridBagLayout());
		this.add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 20, 0), 0, 0));
		// The nested panel gets weight 1 in both directions and is anchored north-west, so the
		// rows stay at the top left and the spare space is left empty.
		this.add(pane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 0), 0, 0));
		
		actionBtns = new ActionButton[]{this.versionBtn, this.pdfxBtn,
				this.docBtn};

	}

	/**
	 * Writes 1 or 0 for the enable check box into slot 1, so the caller's array needs at least two
	 * entries.
	 */
	public void saveLocked(int[] status) {
		int i = this.enable.isSelected() ? 1 : 0;
		status[1] = i;

	}

	@Override
	public void firePreflightAtionChanged() {
		// Each message's value joins the button label and the selected combo text with no
		// separator; for example, the version label, the comparison label and PDF1.4 are placed
		// end to end. actionIndex post-increments, so the rows get 0, 1 and 2.
		int actionIndex = 0;
		ActionButton actionBtn = this.versionBtn;
		String value = actionBtn.getname()
				+ this.compareWordComboBox.getSelectedItem()
				+ this.pdfVersionCombox.getSelectedItem();

		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),
				actionBtn.getPreflightAction(), nodeName, this.groupNodeName,
				value, actionIndex++);
		fireAtionChanged(msg);

		actionBtn = this.pdfxBtn;
		value = actionBtn.getname()
				+ this.compatiComboBox.getSelectedItem();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn
				.getPreflightAction(), nodeName, this.groupNodeName, value,
				actionIndex++);
		fireAtionChanged(msg);

		actionBtn = this.docBtn;
		value = actionBtn.getname()
				+ this.encodeComboBox.getSelectedItem();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn
				.getPreflightAction(), nodeName, this.groupNodeName, value,
				actionIndex++);
		fireAtionChanged(msg);
	}

	@Override
	public void setParamDataToUI(IParamData paramData,IProperties p) {
		INIData ini = (INIData) ((PreflightParamData)paramData).data;
		
		String section = "Compatibility";

		// Boolean.parseBoolean gives false for null or for any text other than true (ignoring
		// case), so a missing flag leaves the page disabled.
		this.enable.setSelected(Boolean.parseBoolean(ini.get(section,
				"FZ_Enable")));

		String actionKey = "FZ_Value";
		// Loads each row's action from its own section; ActionButton ignores a null action, so a
		// button keeps its current action when the parsed result is null.
		for (int i = 0; i < this.actionBtns.length; i++) {

			PreflightAction act = PreflightAction.parseSaveValue(ini.get(
					actionSections[i], actionKey));
			actionBtns[i].setPreflightAction(act);
		}

		section = actionSections[0];
		// Combo selections are restored by index: each stored value must be an integer string
		// within the combo's item range, or parseInt or setSelectedIndex throws.
		this.compareWordComboBox.setSelectedIndex(Integer.parseInt(ini.get(
				section, "FZ_CompareWord")));
		// The version is matched by save value; for example, 1.4 selects PDF1.4.
		this.pdfVersionCombox.setSelectedItem(PdfVerdsion
				.parseSaveValue(ini.get(section, "FZ_PDFVersion")));

		section = actionSections[1];
		this.compatiComboBox.setSelectedIndex(Integer.parseInt(ini.get(section,
				"FZ_PDFXLevel")));

		section = actionSections[2];
		this.encodeComboBox.setSelectedIndex(Integer.parseInt(ini.get(section,
				"FZ_DocEncodeType")));
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = (INIData) ((PreflightParamData)paramData).data;
		String section = "Compatibility";
		ini.add(section, "FZ_Enable", String.valueOf(this.enable.isSelected()));
		// getPreflightAction cannot be null here, since each button's constructor sets Ignore and
		// its listener rejects null.
		for (int i = 0; i < this.actionBtns.length; i++) {
			ini.add(actionSections[i], "FZ_Value", actionBtns[i]
					.getPreflightAction().getSaveValue());
		}
		section = actionSections[0];
		ini.add(section, "FZ_CompareWord", this.compareWordComboBox
				.getSelectedIndex());
		// The version is saved as its save value, such as 1.4, while the other combos save their
		// indexes.
		PdfVerdsion version = (PdfVerdsion) this.pdfVersionCombox
				.getSelectedItem();
		ini.add(section, "FZ_PDFVersion", version.getSaveValue());

		section = actionSections[1];
		ini.add(section, "FZ_PDFXLevel", this.compatiComboBox
				.getSelectedIndex());
		section = actionSections[2];
		ini.add(section, "FZ_DocEncodeType", this.encodeComboBox
				.getSelectedIndex());

	}

	@Override
	public void regListeners() {
		// Each button gets a listener built with the combo boxes of its row. No property name is
		// given, so the listener receives every property change of the button, currentAction
		// included.
		this.versionBtn.addPropertyChangeListener(new ActionBtnPropertyListener(
				compareWordComboBox, pdfVersionCombox));

		this.pdfxBtn.addPropertyChangeListener(new ActionBtnPropertyListener(
				compatiComboBox));
		this.docBtn.addPropertyChangeListener(new ActionBtnPropertyListener(
				encodeComboBox));

	}

	@Override
	public void removeListeners() {

	}

	@Override
	protected boolean checkParam2() {
		return true;
	}
	
	@Override
	public void toggleSelect() {
		this.enable.setSelected(!this.enable.isSelected());
	}

}
