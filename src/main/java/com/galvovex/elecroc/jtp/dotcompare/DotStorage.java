/*
 * Gives the parent parameter view its own header and edit-dialog title, both read from the
 * "jtp.dotStorage.edit" resource with a Chinese fallback. The header pane is built once, then
 * reused. The dialog is built on its first showing and opened modeless-agnostic on every call with
 * the first tab selected.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JPanel;

public class DotStorage extends DotCompareParamView{
	public DotStorage(JtpConfigInfo classInfo) {
		super(classInfo);
	}
	
	@Override
	protected JPanel createTitlePane() {
		if(headPane==null)
		{
			headPane = new JtpParamViewHeaderPane(param.getString("jtp.dotStorage.edit","校验码生成器参数设置"), JTPTypeIcons
					.getMiddleIcon(jtpType, true));
		}
		return headPane;
	}

	/**
	 * 重载此方法，以实现对话框的设置
	 */
	protected void showEditDialog() {
		if (editDialog == null) {
			initEditDialog(param.getString("jtp.dotStorage.edit","校验码生成器参数设置"));
		}
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		// pack runs before setSize, so the fixed 696 by 550 size replaces the packed size.
		editDialog.pack();
		editDialog.setSize(696, 550);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
	
}
