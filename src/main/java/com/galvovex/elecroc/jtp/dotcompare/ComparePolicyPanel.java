/*
 * Swing panel that lets the user choose a checksum policy and converts that choice to and from the
 * two flags fz_RegenChecksum and fz_ClearChecksum of a DotCompareParamData. It has two top-level
 * options, genCompareRadioBtn and clearCompareRadioBtn. The generate option carries a nested
 * overwrite/no-overwrite pair, which is greyed out while the clear option is chosen.
 * setParamDataToUI fills the buttons from the flags, and getParamDataFromUI writes them back. The
 * listeners added by regListeners keep the pair's enabled state in step with the top-level choice
 * until removeListeners strips them.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ComparePolicyPanel extends JPanel implements IParamUI {

	/**
	 * Every visible text is looked up by key from the shared SystemParam instance, with a default
	 * text passed alongside each key.
	 */
	private SystemParam param = SystemParam.getInstance();

	protected JRadioButton genCompareRadioBtn = new JRadioButton();
	protected JRadioButton clearCompareRadioBtn = new JRadioButton();
	protected JRadioButton coverRadioBtn = new JRadioButton();
	protected JRadioButton unCoverRadioBtn = new JRadioButton();
	protected JLabel compareLab = new JLabel();
	/**
	 * Two separate groups: one makes generate and clear mutually exclusive, the other does the
	 * same for overwrite and no-overwrite, so a choice in one group never changes the other.
	 */
	protected ButtonGroup compareBtnGroup = new ButtonGroup();
	protected ButtonGroup coverBtnGroup = new ButtonGroup();

	public ComparePolicyPanel() {
		this.initialize();
	}

	private void initialize() {
		this.setBorder(new TitledBorder(param.getString("dot_storage.policy", "校验码策略")));
		this.genCompareRadioBtn.setText(param.getString("dot_storage.generate", "生成校验码"));
		// Starting state is generate plus no-overwrite, which getParamDataFromUI turns into both
		// flags false.
		this.genCompareRadioBtn.setSelected(true);
		this.clearCompareRadioBtn.setText(param.getString("dot_storage.clear", "清除所有校验码并重新生成单组校验码"));
		this.clearCompareRadioBtn.setSelected(false);
		this.compareBtnGroup.add(this.clearCompareRadioBtn);
		this.compareBtnGroup.add(this.genCompareRadioBtn);
		this.coverRadioBtn.setText(param.getString("dot_storage.override", "覆盖"));
		this.coverRadioBtn.setSelected(false);
		this.unCoverRadioBtn.setText(param.getString("dot_storage.nooverride", "不覆盖"));
		this.unCoverRadioBtn.setSelected(true);
		this.coverBtnGroup.add(this.coverRadioBtn);
		this.coverBtnGroup.add(this.unCoverRadioBtn);
		this.compareLab.setText(param.getString("dot_storage.same", "校验码参数相同，校验值:"));
		this.compareLab.setBounds(new Rectangle(40, 35, 150, 22));
		this.compareLab.setHorizontalAlignment(SwingConstants.CENTER);
		this.setLayout(new GridBagLayout());
		this.add(this.genCompareRadioBtn, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(this.compareLab, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 35, 5, 5), 0, 0));
		// The 50-pixel left inset indents the overwrite pair under the generate option; the 1.0
		// weightx on the no-overwrite cell takes the spare width so the row stays left-aligned.
		this.add(this.coverRadioBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 50, 5, 5), 0, 0));
		this.add(this.unCoverRadioBtn, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.add(this.clearCompareRadioBtn, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramdata) {
		DotCompareParamData pd = (DotCompareParamData) paramdata;
		// Resulting flags per choice: generate+overwrite gives regen true and clear false; clear
		// gives regen false and clear true; generate+no-overwrite is reset by the block below.
		pd.fz_RegenChecksum = genCompareRadioBtn.isSelected() && coverRadioBtn.isSelected();
		pd.fz_ClearChecksum = clearCompareRadioBtn.isSelected();
		// 生成校验码且不覆盖，则不生成，不清空
		if (genCompareRadioBtn.isSelected() && unCoverRadioBtn.isSelected()) {
			pd.fz_RegenChecksum = false;
			pd.fz_ClearChecksum = false;
		}
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramdata, IProperties props) {
		DotCompareParamData pd = (DotCompareParamData) paramdata;
		// Reverse mapping: clear true selects the clear option and deselects generate; otherwise
		// regen true selects overwrite, and regen false selects no-overwrite.
		this.clearCompareRadioBtn.setSelected(pd.fz_ClearChecksum);
		this.clearCompareRadioBtn
				.setEnabled(pd.fz_RegenChecksum || (!pd.fz_RegenChecksum && !pd.fz_RegenChecksum));
		// The overwrite pair is only meaningful under the generate option, so it is disabled
		// whenever the clear flag is set.
		this.coverRadioBtn.setEnabled(!pd.fz_ClearChecksum);
		this.unCoverRadioBtn.setEnabled(!pd.fz_ClearChecksum);
		this.coverRadioBtn.setSelected(pd.fz_RegenChecksum && !pd.fz_ClearChecksum);
		this.unCoverRadioBtn.setSelected((!pd.fz_ClearChecksum && !pd.fz_RegenChecksum));
		this.genCompareRadioBtn.setSelected(!pd.fz_ClearChecksum);
	}

	@ImplementsInterface
	public void regListeners() {
		// Picking generate re-enables the overwrite pair and picking clear disables it, matching
		// the enabled states that setParamDataToUI derives from fz_ClearChecksum.
		this.genCompareRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (genCompareRadioBtn.isSelected()) {
					coverRadioBtn.setEnabled(true);
					unCoverRadioBtn.setEnabled(true);
				}
			}
		});
		this.clearCompareRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (clearCompareRadioBtn.isSelected()) {
					coverRadioBtn.setEnabled(false);
					unCoverRadioBtn.setEnabled(false);
				}
			}
		});
	}

	@ImplementsInterface
	public void removeListeners() {
		// Only the two top-level buttons have action listeners, so these are the only ones
		// cleared.
		UIUtil.removeAllActionListeners(new JRadioButton[] { this.genCompareRadioBtn, this.clearCompareRadioBtn });
	}
}
