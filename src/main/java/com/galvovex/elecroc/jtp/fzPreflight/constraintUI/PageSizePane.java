/*
 * Edits the page-size preflight rule: an action button, an "is"/"is not" choice, a named or custom
 * page size shown as width by height, a tolerance and a page box. Preset sizes are held in
 * millimetres and converted to the current display unit whenever a size is picked from
 * pageSizeCombox; typed values are converted back to millimetres on save. setParamDataToUI and
 * getParamDataFromUI map the widgets to the "PageSizes" section of the INI data. checkParam2
 * rejects blank fields unless the action is Ignore, and firePreflightAtionChanged sends one
 * summary message built from the current widget text.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class PageSizePane extends ConstraintUI {
	private JLabel boxLab = new JLabel();
	private LockableComboBox pageComboBox = new LockableComboBox();
	private LockableComboBox pageSizeCombox = new LockableComboBox();
	private LockableComboBox pageSiezSelectComboBox = new LockableComboBox();
	private JTextField widthField = new LockableIntField();
	private JTextField heightField = new LockableIntField();
	/**
	 * Starts at "0.176", the same text init writes into it.
	 */
	private FloatField toleranceField = new FloatField(0.0f, 100.0f, 0.176f);
	private JLabel byLab = new JLabel();
	private JLabel unitLab = new JLabel();
	private JLabel toleranceLab = new JLabel();
	private JLabel toleranceUnit = new JLabel();

	private ActionButton pageSizeAct;

	/**
	 * Order matches the FZ_PageBox index that is saved and loaded, so reordering changes what
	 * stored files mean.
	 */
	private String[] boxStr = { "Media Box", "Crop Box", "Trim Box",
			"Bleed Box", "Art Box" };
	/**
	 * Order must match the cases of getPageSize and the saved FZ_PageType index, and "Custom" must
	 * stay last because isCustomMedia tests for the last index.
	 */
	private String[] sizeStr = { "A0", "A1", "A2", "A3", "A4", "A5", "Legal",
			"Letter", "Custom" };
	private SystemParam param = SystemParam.getInstance();

	public PageSizePane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();
	}

	private void init() {

		pageSizeAct = new ActionButton();

		enable.setOpaque(false);
		enable.setFocusable(false);
		enable.setText(param.getString("pageSizePane.enable", "Enable Page Size"));

		pageSizeAct.setname(param.getString("pageSizePane.pageSizeAct", "Page Size"));

		// The bound 5 equals the length of boxStr, so every page box is added.
		for (int i = 0; i < 5; i++) {
			pageComboBox.addItem(boxStr[i]);
		}
		// Registered before the size items are added, so it fires as soon as items are added and
		// then whenever a size is selected: a preset fills width and height read-only, while
		// Custom makes them editable and keeps the typed values.
		pageSizeCombox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				int sel = pageSizeCombox.getSelectedIndex();
				customEnable(isCustomMedia());
				showSize(sel);
			}

		});

		pageSiezSelectComboBox.addItem(param.getString("pageSizePane.isSomeSizeRadio", "is"));
		pageSiezSelectComboBox.addItem(param.getString("pageSizePane.notSizeRadio", "is not"));

		for (int j = 0; j < sizeStr.length; j++) {
			pageSizeCombox.addItem(sizeStr[j]);
		}
		widthField.setColumns(5);
		byLab.setText(param.getString("pageSizePane.byLab", "by"));
		heightField.setColumns(5);
		unitLab.setText(Unit.getLocaleUnitLabel());

		toleranceLab.setText(param.getString("pageSizePane.toleranceLab", "Tolerance:"));
		
		toleranceUnit.setText(Unit.getLocaleUnitLabel());;
		toleranceField.setText("0.176");
		toleranceField.setColumns(5);
		toleranceField.setMaximumFractionDigits(3);
		toleranceField.setTooltipEnable(true);
		toleranceField.setSignedSupport(false);

		boxLab.setText(param.getString("pageSizePane.boxLab", "Page Box:"));

		// The empty title draws only the border line.
		setBorder(new TitledBorder(""));

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setOpaque(false);
		pane.add(pageSizeAct, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 10, 10), 0, 0));
		pane.add(pageSiezSelectComboBox, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
		pane.add(pageSizeCombox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0));
		pane.add(widthField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5),
				0, 0));
		pane.add(byLab, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 10, 5),
				0, 0));
		pane.add(heightField, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5),
				0, 0));
		pane.add(unitLab, new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(0, 0, 10, 0),
				0, 0));
		
		
		pane.add(toleranceLab, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 10, 5),
				0, 0));
		pane.add(toleranceField, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 10, 0),
				0, 0));
		pane.add(toleranceUnit, new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 10, 0),
				0, 0));		

		
		pane.add(boxLab, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));
		pane.add(pageComboBox, new GridBagConstraints(1, 3, 4, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));

		setLayout(new GridBagLayout());
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 20, 0), 0, 0));
		add(pane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 20, 0, 0), 0, 0));

		// pageSizeDefault selects A4, which runs the item listener and fills 210 by 297 mm in
		// display units; the next two calls leave the size fields read-only and the detail widgets
		// disabled until the action button's listener changes them.
		pageSizeDefault();
		customEnable(false);
		otherComponet(false);

	}

	/**
	 * Keeps width and height read-only while the pane is locked: setEditable ANDs the request with
	 * !isLocked(), and unlocking restores editing only for Custom sizes.
	 */
	private class LockableIntField extends FloatField implements ILockable{
		public boolean isLocked() {
			return PageSizePane.this.isLocked();
		}

		public void lock(boolean lock) {
			if (lock) {
				setEditable(false);
			} else {
				setEditable(isCustomMedia());
			}
		}
		
		public void setEditable(boolean b) {
			super.setEditable(!isLocked()&&b);
		}
	}

	/**
	 * True only for "Custom", the last item (index 8 with the nine sizes in sizeStr).
	 */
	private boolean isCustomMedia() {
		return pageSizeCombox.getSelectedIndex() == pageSizeCombox
				.getItemCount() - 1;
	}

	/**
	 * 取得指定类型页面大小
	 * 
	 * @param type
	 *            pageSizeCombox中选定的项
	 * @return 返回指定类型页面大小
	 */
	private Dimension getPageSize(int type) {
		// Custom (index 8) and any other index outside 0 to 7 fall through and yield null.
		Dimension size = null; // 返回默认值
		switch (type) {
		case 0: // A0
			size = new Dimension(841, 1189);
			break;
		case 1: // A1
			size = new Dimension(594, 841);
			break;
		case 2: // A2
			size = new Dimension(420, 594);
			break;
		case 3: // A3
			size = new Dimension(297, 420);
			break;
		case 4: // A4
			size = new Dimension(210, 297);
			break;
		case 5: // A5
			size = new Dimension(148, 210);
			break;
		case 6: // Legal
			size = new Dimension(216, 356);
			break;
		case 7: // Letter
			size = new Dimension(216, 279);
		}
		return size;
	}

	/**
	 * 根据选定的页面类型显示对应页面的宽度和高度
	 * 
	 * @param index
	 *            pageSizeCombox中选定的项
	 */
	private void showSize(int index) {
		Dimension size = getPageSize(index);
		// Null means Custom, so the user's width and height are left as they are.
		if (size == null) {
			return;
		}
		
		int	type = SystemParam.getInstance().getUnitType();
		widthField.setText(String.valueOf(Unit.mmToDisplayValue(type, (float) size.width)));
		heightField.setText(String.valueOf(Unit.mmToDisplayValue(type, (float) size.height)));
	}
	
	private void pageSizeDefault(){
		// Disables the choice widgets and the action button, then selects "is", the first page box
		// and A4 (index 4).
		setPageStatus(false);
		pageSiezSelectComboBox.setSelectedIndex(0);
		pageComboBox.setSelectedIndex(0);
		pageSizeCombox.setSelectedIndex(4);
	}

	/**
	 * 其他选项开关
	 * 
	 * @param b
	 */
	private void otherComponet(boolean b) {
		toleranceUnit.setEnabled(b);
		toleranceField.setEnabled(b);
		toleranceLab.setEnabled(b);
		boxLab.setEnabled(b);
		unitLab.setEnabled(b);
		widthField.setEnabled(b);
		heightField.setEnabled(b);
	}

	/**
	 * 页面大小模块开关
	 * 
	 * @param b
	 */
	private void setPageStatus(boolean b) {
		pageSiezSelectComboBox.setEnabled(b);
		pageComboBox.setEnabled(b);
		pageSizeCombox.setEnabled(b);
		
		pageSizeAct.setEnabled(b);
	}

	/**
	 * 页面大小选择模块开关
	 * 
	 * @param b
	 */
	private void customEnable(boolean b) {
		widthField.setEditable(b);
		heightField.setEditable(b);
	}

	@Override
	protected boolean checkParam2() {
		// Under Ignore the values are not used, so blank fields are accepted.
		if (pageSizeAct.getPreflightAction() == PreflightAction.Ignore) {
			return true;
		}
		boolean result = false;
		final String errorMsg;
		final JComponent errorCom;
		// Fields are tested in this order and only the first blank one is reported.
		if(toleranceField.getText().equals("")){
			errorMsg = param.getString("pageSizePane.toleranceField.blankError", "the value of Tolerance can't be blank");
			errorCom = toleranceField;
		}else if (widthField.getText().equals("")) {
			errorMsg = param.getString("pageSizePane.weightField.blankError", "the value of width can't be blank");
			errorCom = widthField;
		} else if (heightField.getText().equals("")) {
			errorMsg = param.getString("pageSizePane.heightField.blankError", "the value of height can't be blank");
			errorCom = heightField;
		}else{
			return true;
		}
		
		// The warning is queued on the event thread, so false is returned before the dialog opens
		// and focus then moves to the blank field.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DialogUtil.showWarningDlg(UIUtil.getTopDialog(PageSizePane.this), errorMsg);
				errorCom.requestFocus();
			}
		});
		
		return result;
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties ips) {
		// Labels are refreshed so they name the same unit type that the conversions below use.
		unitLab.setText(Unit.getLocaleUnitLabel());
		toleranceUnit.setText(Unit.getLocaleUnitLabel());
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "PageSizes";
		enable.setSelected(Boolean.parseBoolean(ini.get(section, "FZ_Enable")));
		pageSizeAct.setPreflightAction(PreflightAction.parseSaveValue(ini.get(
				section, "FZ_Value")));
		// A missing entry counts as "is" (index 0).
		boolean isSameSize = ini.getBoolean(section, "FZ_PageSize", true);
		pageSiezSelectComboBox.setSelectedIndex(isSameSize ? 0 : 1);
		int index = ini.getInt(section, "FZ_PageType", 0);
		// This selection runs the item listener, so a preset index shows its stored size straight
		// away.
		pageSizeCombox.setSelectedIndex(index);
		
		int type = SystemParam.getInstance().getUnitType();
		
		// Only a Custom size reads FZ_PageWidth and FZ_PageHeight, which hold millimetres.
		if (index == pageSizeCombox.getItemCount() - 1) {
			float w = Unit.mmToDisplayValue(type, Float.valueOf(ini.get(section, "FZ_PageWidth")));
			float h = Unit.mmToDisplayValue(type, Float.valueOf(ini.get(section, "FZ_PageHeight")));
			widthField.setText(String.valueOf(w));
			heightField.setText(String.valueOf(h));
		}
		// A missing tolerance defaults to 1.0 mm before conversion to the display unit.
		toleranceField.setFloatValue(Unit.mmToDisplayValue(type, ini.getFloat(section, "FZ_Tolerance", 1.0f)));
		
		pageComboBox.setSelectedIndex(ini.getInt(section, "FZ_PageBox", 0));

	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "PageSizes";
		ini.add(section, "FZ_Enable", String.valueOf(enable.isSelected()));
		ini.add(section, "FZ_Value", pageSizeAct.getPreflightAction().getSaveValue());
		// Stored as true for "is" (index 0) and false for "is not".
		ini.add(section, "FZ_PageSize", String.valueOf(pageSiezSelectComboBox
				.getSelectedIndex() == 0));
		// The index is stored rather than the name, tied to the order of sizeStr.
		ini.add(section, "FZ_PageType", pageSizeCombox.getSelectedIndex());
		int type = SystemParam.getInstance().getUnitType();
		// Fields are parsed as display units and saved as millimetres; blank fields (allowed
		// under Ignore) leave the stored size as it is.
		if (!widthField.getText().equals("") && !heightField.getText().equals("")) {
			float wid = Unit.parseToMMValue(type, Float.valueOf(widthField.getText()));
			float hei = Unit.parseToMMValue(type, Float.valueOf(heightField.getText()));
			ini.add(section, "FZ_PageWidth", String.valueOf(wid));
			ini.add(section, "FZ_PageHeight", String.valueOf(hei));
		}
		ini.add(section, "FZ_Tolerance", Unit.parseToMMValue(type, toleranceField.getFloatValue()));
		ini.add(section, "FZ_PageBox", pageComboBox.getSelectedIndex());
	}

	@Override
	public void regListeners() {
		// pageSizeAct's property-change listener is given every detail widget of the rule.
		pageSizeAct.addPropertyChangeListener(new ActionBtnPropertyListener(
				boxLab, pageComboBox, pageSizeCombox, pageSiezSelectComboBox,
				widthField, heightField, toleranceField, byLab, unitLab, toleranceLab, toleranceUnit));
	}

	@Override
	public void removeListeners() {

	}

	@Override
	public void firePreflightAtionChanged() {
		ActionButton actionBtn = pageSizeAct;
		// Builds a single summary, for example the action name, "is", then width text, the "by"
		// label and height text joined with no separator, then the unit, the page box label and
		// the chosen box, split by WORD_SEPERARTOR.
		StringBuffer value = new StringBuffer(actionBtn.getname())
				.append(WORD_SEPERARTOR);
		value.append(pageSiezSelectComboBox.getSelectedItem());
		value.append(WORD_SEPERARTOR).append(widthField.getText()).append(
				byLab.getText()).append(heightField.getText()).append(
				WORD_SEPERARTOR).append(unitLab.getText());
		value.append(WORD_SEPERARTOR).append(boxLab.getText()).append(
				WORD_SEPERARTOR).append(pageComboBox.getSelectedItem());

		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(), actionBtn
				.getPreflightAction(), nodeName, groupNodeName, value
				.toString(), 0);
		fireAtionChanged(msg);
	}

	@Override
	public void toggleSelect() {
		enable.setSelected(!enable.isSelected());
	}

}
