/*
 * Builds the strategy step of a restore wizard as a one-column grid: a title label and two radio
 * buttons that exclude each other. getUploadPolicy turns the current choice into an UploadPolicy.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * 恢复向导的策略步骤：与服务器上同名的作业和资源是被替换还是保留
 */
public class PolicyPane extends ECGridPanel {
	private SystemParam param = SystemParam.getInstance();
	private JRadioButton overwriteBtn = new JRadioButton();
	private JRadioButton appendBtn = new JRadioButton();

	public PolicyPane() {
		super(new GridLayout(0, 1, 0, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 17, 10, 17));
		overwriteBtn.setText(param.getString("backup.policy.overwrite", "Replace the jobs and resources that already exist"));
		appendBtn.setText(param.getString("backup.policy.append", "Keep the jobs and resources that already exist"));
		overwriteBtn.setOpaque(false);
		appendBtn.setOpaque(false);
		ButtonGroup group = new ButtonGroup();
		group.add(overwriteBtn);
		group.add(appendBtn);
		// Keeping the existing data is the default, so a user who skips this choice never replaces
		// jobs or resources on the server.
		appendBtn.setSelected(true);
		add(new JLabel(param.getString("backup.policy.title", "When restored data already exists on the server:")));
		add(overwriteBtn);
		add(appendBtn);
	}

	public UploadPolicy getUploadPolicy() {
		// Only the overwrite button is read: the group holds just these two buttons and one starts
		// selected, so "not overwrite" means keep.
		return new UploadPolicy(overwriteBtn.isSelected());
	}

	/**
	 * 恢复策略
	 */
	public static class UploadPolicy {
		/**
		 * Set once in the constructor; there is no setter.
		 */
		private boolean overwrite;

		public UploadPolicy(boolean overwrite) {
			this.overwrite = overwrite;
		}

		/**
		 * @return true替换已存在的数据，false保留
		 */
		public boolean isOverwrite() {
			return overwrite;
		}
	}
}
