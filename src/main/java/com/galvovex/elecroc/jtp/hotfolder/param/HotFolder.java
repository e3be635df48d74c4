/*
 * Builds the hot folder parameter view. The base view supplies the dialog frame, and this class
 * adds three things: a single-tab content pane holding a HotFolderPanel, a header with a title and
 * icon, and a HotFolderParamProxy that moves values between that panel and the stored parameters.
 * The proxy reads the panel through the package-visible hotFolderPane field, so the panel must
 * already exist when the proxy copies values. showEditDialog creates its dialog on first use and
 * reuses it afterwards.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.button.ImageButton;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/*
 * elecroc_star产品中，热文件夹jtp类
 */

public class HotFolder extends JtpParamView {
	HotFolderPanel hotFolderPane;

	JTabbedPane tabbedPane;

	ImageButton saveButton;

	HotFolderParamProxy hotFolderProxy;

	/**
	 * @param classInfo 类信息
	 */
	public HotFolder(JtpConfigInfo classInfo) {
		// 调用JtpParamView类的构造函数
		super(classInfo);
		initUI();
		hotFolderProxy = new HotFolderParamProxy(this);
	}

	/**
	 * 创建要显示的内容面板
	 * */
	@Override
	protected JComponent createContentPane() {
		// 创建热文件夹界面
		hotFolderPane = new HotFolderPanel();
		// 创建分开窗格
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		// 向分开窗格添加 热文件夹选项卡
		tabbedPane.addTab(param.getResourceString("framework.JobList.HotFolder"), hotFolderPane);
		tabbedPane.setSelectedIndex(0);
		// 设置要显示的面板大小
		tabbedPane.setPreferredSize(new Dimension(600, 350));
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return hotFolderProxy;
	}

	/**
	 * 创建标题面板
	 * */
	@Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getResourceString("holdFolder.paramtitle"), JTPTypeIcons
			.getMiddleIcon(jtpType, true));
	}

	private void initUI() {
		UIUtil.setAllTransparent(tabbedPane);
		// 隐藏保存模板按钮
		btnTpl.setVisible(false);
	}

	/**
	 * 显示编辑框
	 * */
	@Override
	public void showEditDialog() {
		if (editDialog == null) {
			initEditDialog(param.getResourceString("holdFolder.paramtitle"));
		}
		// Each opening starts on the first tab, whichever tab was selected last time.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.pack();
		// pack runs first so the components are laid out. The dialog is then fixed at 696 by 500
		// and cannot be resized.
		editDialog.setSize(696, 500);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}
}
