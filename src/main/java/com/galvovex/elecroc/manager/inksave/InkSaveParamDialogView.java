package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * 只读地显示一个省墨方案的参数；只有按钮可用
 */
public class InkSaveParamDialogView extends InkSaveParamDialog {

	public InkSaveParamDialogView(Frame parent, InkSaveParam inkSaveParam) {
		super(parent, inkSaveParam);
		// Disables every control so the parameters cannot be edited; only the button pane is
		// enabled again afterwards.
		JPanel contentPane = (JPanel) getContentPane();
		UIUtil.setAllComponentsEnabled(contentPane, false);
		// The button pane is the last component of the content pane.
		UIUtil.setAllComponentsEnabled((JPanel) contentPane.getComponent(contentPane.getComponentCount() - 1), true);
	}
}
