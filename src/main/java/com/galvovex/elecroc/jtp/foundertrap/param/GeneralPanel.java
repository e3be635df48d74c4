/*
 * Tab pane that edits the time-out in minutes and the preview flag inside a titled GridBag panel.
 * It copies FZ_TimeOut and FZ_Thum to and from FounderTrapParamData, and checkParam rejects an
 * empty time-out with a deferred warning.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GeneralPanel extends JPanel implements IParamUI, ICheckableParam {

	private JCheckBox founderBox;
	private JCheckBox thumBox;
	private ButtonGroup trapGroup;
	private JLabel timeOutLabel, timeUnitLabel;
	private FloatField timeOutField;
	private JPanel parameterPanel;
	/**
	 * This is the shared settings instance, used here for localized labels and messages.
	 */
	private SystemParam param = SystemParam.getInstance();

	public GeneralPanel() {
		initComponents();
	}

	private void initComponents() {

		timeOutLabel = new JLabel(
				param.getString("founderTrap.general.timeOutLbl", "Time Out:"));
		timeUnitLabel = new JLabel(
				param.getString("founderTrap.general.timeUnitLbl", "Minutes"));

		timeOutField = new FloatField();
		timeOutField.setMax(10000f);
		timeOutField.setMaximumFractionDigits(2);
		timeOutField.setTooltipEnable(true);
		timeOutField.setColumns(5);

		trapGroup = new ButtonGroup();
		founderBox = new JCheckBox();
		thumBox = new JCheckBox();
		founderBox.setText(param.getString("founderTrap.colorPane.founderTrap",
				"Founder Trap"));
		thumBox.setText(param.getString("founderTrap.colorPane.thumbBox",
				"Enable Preview"));

		parameterPanel = new JPanel(new GridBagLayout());
		parameterPanel.setBorder(BorderFactory.createTitledBorder("General"));

		// Row 0 holds the label, the field and the unit, and only the field takes spare width. Row
		// 1 puts the checkbox across all three columns.
		parameterPanel.add(timeOutLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 5, 5, 5), 0, 0));
		parameterPanel.add(timeOutField, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 5), 0, 0));
		parameterPanel.add(timeUnitLabel, new GridBagConstraints(2, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 5, 5), 0, 0));
		parameterPanel.add(thumBox, new GridBagConstraints(0, 1, 3, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 5, 5), 0, 0));
		this.setLayout(new GridBagLayout());
		this.add(parameterPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 5, 10), 0, 0));
		// The two glue cells absorb the spare height and share the spare width, which keeps the
		// titled panel at the top left.
		this.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
		this.add(Box.createGlue(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(10, 10, 5, 10), 0, 0));
	}

	void setFeatureListData() {

	}

	public void getParamDataFromUI(IParamData paramData) {
		// Only FounderTrapParamData is accepted. Any other IParamData throws here.
		FounderTrapParamData trapParamData = (FounderTrapParamData) paramData;
		trapParamData.FZ_Thum = thumBox.isSelected();
		trapParamData.FZ_TimeOut = timeOutField.getFloatValue();
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		FounderTrapParamData trapParamData = (FounderTrapParamData) paramData;
		// This box is always ticked whatever the data holds, and getParamDataFromUI never reads
		// it.
		founderBox.setSelected(true);
		thumBox.setSelected(trapParamData.FZ_Thum);
		timeOutField.setFloatValue(trapParamData.FZ_TimeOut);
	}

	public void regListeners() {

	}

	public void removeListeners() {

	}

	public boolean checkParam() {
		// Only an empty or all-whitespace entry is rejected here.
		if (timeOutField.getText().trim().length() == 0) {
			// invokeLater shows the warning and requests focus after the current event, such as a
			// tab switch, finishes handling, while false is returned at once.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					String msg = param
							.getString(
									"founderTrap.trapRulePane.invalidMsg",
									"The value of {%1} is invalid!");
					// The ASCII or full-width colon is removed from the label, so "Time Out:"
					// yields "The value of Time Out is invalid!".
					msg = msg.replace("{%1}", timeOutLabel.getText().replaceAll(
							":|：", ""));
					DialogUtil.showWarningDlg(msg);
					timeOutField.requestFocus();
				}
			});

			return false;
		}

		return true;
	}
}
