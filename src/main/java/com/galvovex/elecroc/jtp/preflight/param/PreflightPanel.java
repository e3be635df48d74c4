/*
 * Swing panel for choosing a preflight profile, an action list and a thumbnail option for one of
 * two providers, pitstop or acc, with two grouped radio buttons marking which one applies. setData
 * fills the three combo boxes from ProfileDataManager. setPreflightParam applies stored settings.
 * getProvider, getPreflightParam and getActionParam read the choices back as plain strings. Each
 * radio listener enables its own provider's combos and disables the other provider's.
 */
package com.galvovex.elecroc.jtp.preflight.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PreflightPanel extends JPanel {

	JPanel preflightPane = new JPanel();
	JRadioButton usePitstop = new JRadioButton();
	JComboBox<String> profileList_pitstop = new JComboBox<String>();
	JLabel profileLabel_pitsotp = new JLabel();
	JComboBox<String> actionList_pitstop = new JComboBox<String>();
	JLabel actionLabel_pitstop = new JLabel();
	JRadioButton useAcc = new JRadioButton();
	JComboBox<String> profileList_acc = new JComboBox<String>();
	JLabel profileLabel_acc = new JLabel();

	SystemParam param = SystemParam.getInstance();
	/**
	 * Groups the two provider radios so at most one of them is selected at a time.
	 */
	ButtonGroup pfGroup = new ButtonGroup();
	// 是否生成缩略图
	JCheckBox thumBox = new JCheckBox();

	public PreflightPanel() {
		super();
		this.jbInit();
	}

	private void jbInit() {
		this.usePitstop.setText(param.getResourceString(
				"preflight.enablepreflight")); //$NON-NLS-1$
		this.useAcc.setText(param.getResourceString(
				"preflight.enablepreflight_acc")); //$NON-NLS-1$

		preflightPane
				.setBorder(BorderFactory.createTitledBorder("Parameters")); //$NON-NLS-1$
		this.preflightPane.setLayout(new GridBagLayout());

		this.usePitstop.setSelected(true);
		this.useAcc.setSelected(false);

		this.usePitstop.setOpaque(false);
		this.useAcc.setOpaque(false);

		this.pfGroup.add(this.usePitstop);
		this.pfGroup.add(this.useAcc);
		// 默认全部未选中
		this.usePitstop.setSelected(false);
		this.useAcc.setSelected(false);

		this.setLayout(new GridBagLayout());

		this.thumBox.setText(param.getResourceString("option.createThum")); //$NON-NLS-1$
		this.thumBox.setOpaque(false);

		this.profileList_pitstop.setEditable(false);
		this.profileList_acc.setEditable(false);
		this.profileList_pitstop.setEnabled(false);
		this.profileList_acc.setEnabled(false);

		this.actionList_pitstop.setEditable(false);
		this.actionList_pitstop.setEnabled(false);

		profileLabel_pitsotp.setText(param
				.getResourceString("preflight.profilelabel")); //$NON-NLS-1$
		profileLabel_acc.setText(param
				.getResourceString("preflight.profilelabel")); //$NON-NLS-1$
		actionLabel_pitstop.setText(param
				.getResourceString("preflight.Actionlistlabel")); //$NON-NLS-1$

		// 单选按钮只初始化，不显示；下拉框单独一行并向左位移
		this.usePitstop.setVisible(false);
		this.preflightPane.add(profileLabel_pitsotp, new GridBagConstraints(0,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 20, 5, 5), 0, 0));
		// A left inset of -300 shifts this combo 300 pixels left of its grid cell; the action
		// combo below uses the same inset so the two stay aligned.
		this.preflightPane.add(this.profileList_pitstop, new GridBagConstraints(
				1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, -300, 5, 30), 0,
				0));

		this.preflightPane.add(actionLabel_pitstop, new GridBagConstraints(0, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 20, 5, 5), 0, 0));
		this.preflightPane.add(actionList_pitstop, new GridBagConstraints(1, 1,
				1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, -300, 5, 30), 0,
				0));
		this.preflightPane.add(this.thumBox, new GridBagConstraints(0, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 20, 5, 5), 0, 0));

		// The combos are filled here, before the listeners are attached, so they already hold
		// items when stored settings are selected later.
		this.setData();

		// Choosing pitstop enables its profile and action combos and disables the acc combo; the
		// acc listener below does the reverse.
		this.usePitstop.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (usePitstop.isSelected()) {
					profileList_pitstop.setEnabled(true);
					actionList_pitstop.setEnabled(true);
					profileList_acc.setEnabled(false);
				} else {
					profileList_pitstop.setEnabled(false);
					actionList_pitstop.setEnabled(false);
				}
			}
		});

		this.useAcc.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (useAcc.isSelected()) {
					profileList_acc.setEnabled(true);
					profileList_pitstop.setEnabled(false);
					actionList_pitstop.setEnabled(false);
				} else {
					profileList_acc.setEnabled(false);
				}
			}
		});

		this.add(this.preflightPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 5, 5), 0, 0));

		this.add(Box.createGlue(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));

	}

	/**
	 * Rebuilds all three combos from ProfileDataManager, using element 0 of each String[] entry as
	 * the item text; categories 0, 2 and 3 feed the pitstop profile, pitstop action-list and acc
	 * profile combos.
	 */
	void setData() {
		// Preflight
		this.profileList_pitstop.removeAllItems();
		List v = ProfileDataManager.getProfileList(0);
		for (int i = 0; i < v.size(); i++) {
			this.profileList_pitstop.addItem(((String[]) v.get(i))[0]);
		}
		// Action List
		this.actionList_pitstop.removeAllItems();
		// 新增None
		this.actionList_pitstop.addItem("None");
		// None stays at index 0; getActionParam turns it into an empty string and
		// setPreflightParam turns an empty stored action list back into None.
		List v2 = ProfileDataManager.getProfileList(2);
		for (int i = 0; i < v2.size(); i++) {
			this.actionList_pitstop.addItem(((String[]) v2.get(i))[0]);
		}
		this.profileList_acc.removeAllItems();
		// ACC Profile
		v = ProfileDataManager.getProfileList(3);
		// default.pfc goes first whenever category 3 has entries, and the loop skips it so it is
		// not listed twice; for example, entries a.pfc and default.pfc give the order default.pfc,
		// a.pfc.
		if (null != v && v.size() > 0) {
			this.profileList_acc.addItem("default.pfc");
		}
		for (int i = 0; i < v.size(); i++) {
			String profileTem = ((String[]) v.get(i))[0];
			if (!"default.pfc".equals(profileTem)) {
				this.profileList_acc.addItem(profileTem);
			}
		}
	}

	/**
	 * Returns the selected profile of whichever provider's radio is selected, or an empty string
	 * when neither radio is selected or its combo has no selection.
	 */
	public String getPreflightParam() {
		if (this.usePitstop.isSelected()) {
			Object obj = this.profileList_pitstop.getSelectedItem();
			if (obj != null) {
				return (String) obj;
			}
		} else if (this.useAcc.isSelected()) {
			Object obj = this.profileList_acc.getSelectedItem();
			if (obj != null) {
				return (String) obj;
			}
		}
		return "";
	}

	/**
	 * Only pitstop has an action list, so acc or no provider gives an empty string, and so does
	 * choosing None.
	 */
	public String getActionParam() {
		if (this.usePitstop.isSelected()) {
			Object obj = this.actionList_pitstop.getSelectedItem();
			if (obj != null) {
				String s = (String) obj;
				if (s.equals("None")) {
					s = "";
				}
				return s;
			}
			return "";
		}
		return "";
	}

	/**
	 * Selects the stored provider and enables its combos, then selects the stored names;
	 * fz_Provider must not be null. Pitstop names are applied whenever either one is non-empty,
	 * whatever the provider. Call setData first, because a non-editable combo does not select a
	 * name that is not among its items.
	 */
	public void setPreflightParam(PreflightParamData preflightParam) {
		if (preflightParam.fz_Provider.equals("pitstop")) {
			this.usePitstop.setSelected(true);
			this.profileList_pitstop.setEnabled(true);
			this.actionList_pitstop.setEnabled(true);
		} else if (preflightParam.fz_Provider.equals("acc")) {
			this.useAcc.setSelected(true);
			this.profileList_acc.setEnabled(true);
		}
		if ((null != preflightParam.fz_Preflight_pitstop && preflightParam.fz_Preflight_pitstop
				.length() > 0)
				|| (null != preflightParam.fz_Actionlist_pitstop && preflightParam.fz_Actionlist_pitstop
						.length() > 0)) {
			this.profileList_pitstop
					.setSelectedItem(preflightParam.fz_Preflight_pitstop);
			if ("".equals(preflightParam.fz_Actionlist_pitstop)) {
				this.actionList_pitstop.setSelectedItem("None");
			} else {
				this.actionList_pitstop
						.setSelectedItem(preflightParam.fz_Actionlist_pitstop);
			}
		}
		if (null != preflightParam.fz_Preflight_acc
				&& preflightParam.fz_Preflight_acc.length() > 0) {
			this.profileList_acc.setSelectedItem(preflightParam.fz_Preflight_acc);
		}
	}

	/**
	 * acc is checked first; the strings match PreflightParamData.PROVIDER_ACC and
	 * PROVIDER_PITSTOP, and an empty string means no provider is chosen.
	 */
	public String getProvider() {
		if (this.useAcc.isSelected()) {
			return "acc";
		} else if (this.usePitstop.isSelected()) {
			return "pitstop";
		}
		return "";
	}

	/**
	 * Disables all three combos and calls setSelected(false) on both radios; PreflightProxy calls
	 * it before reloading the lists and reapplying stored settings.
	 */
	public void setSelectedNone() {
		this.useAcc.setSelected(false);
		this.profileList_acc.setEnabled(false);
		this.usePitstop.setSelected(false);
		this.profileList_pitstop.setEnabled(false);
		this.actionList_pitstop.setEnabled(false);
	}
}
