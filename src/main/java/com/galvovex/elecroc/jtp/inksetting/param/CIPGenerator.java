/*
 * Builds the edit view for CIP ink-file parameters: createContentPane puts a CIPGeneratorPanel
 * into a single tab labelled "常规", and createTitlePane builds a header with a title and an icon
 * chosen from jtpType. showEditDialog creates the dialog once, then reopens it on the first tab at
 * a fixed size. getJTPProxy returns the CIPGeneratorProxy that the constructor builds around this
 * view.
 */
package com.galvovex.elecroc.jtp.inksetting.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CIPGenerator extends JtpParamView {
	CIPGeneratorPanel cipGeneratorPanel;
	CIPGeneratorProxy cipGeneratorProxy;
	JTabbedPane tabbedPane;
	SystemParam param;
	
	public CIPGenerator(JtpConfigInfo classInfo) {
		super(classInfo);
		param = SystemParam.getInstance();
		// initUI reads tabbedPane, so it needs createContentPane to have assigned it first; the
		// proxy is created last, once the UI fields are in place.
		initUI();
		cipGeneratorProxy = new CIPGeneratorProxy(this);
	}

	private void initUI() {
		UIUtil.setAllTransparent(tabbedPane);
	}

	/**
	 * 创建内容面板
	 */
	@Override
	protected JComponent createContentPane() {
		cipGeneratorPanel = new CIPGeneratorPanel();
		
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		// This is the only tab, so every setSelectedIndex(0) call in this class points at it.
		tabbedPane.addTab(SystemParam.getInstance().getString("cip_genertor.common", "常规"), cipGeneratorPanel);
		
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setPreferredSize(new Dimension(600, 350));
		return tabbedPane;
	}

	/**
	 * 创建标题面板
	 */
	@Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(
				SystemParam.getInstance().getString("ink_setting.paraTitle", "印源油墨预置参数设置"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	/**
	 * 获取代理
	 */
	@Override
	public JtpParamProxy getJTPProxy() {
		return cipGeneratorProxy;
	}

	/**
	 * 显示对话框
	 */
	@Override
	protected void showEditDialog() {
		// The dialog is built lazily on the first call and reused afterwards. Each later call only
		// reselects tab 0, reattaches this view, resizes to 696x500, recenters and shows it.
		if (editDialog == null) {
			initEditDialog(param.getString("ink_setting.paraTitle", "印源油墨预置参数设置"));
		}
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 500);
		centerWindow(editDialog);
		// Resizing is locked because the dialog is always given the fixed 696x500 size above.
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}

	public CIPGeneratorPanel getCipGeneratorPanel() {
		return cipGeneratorPanel;
	}

	public void setCipGeneratorPanel(CIPGeneratorPanel cipGeneratorPanel) {
		this.cipGeneratorPanel = cipGeneratorPanel;
	}

}
