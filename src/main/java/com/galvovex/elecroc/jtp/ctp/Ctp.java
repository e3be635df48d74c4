/*
 * Builds the parameter view of a CTP processor: createContentPane places a CtpParamPane as the
 * only tab, reading and writing IParamData passes straight to that pane, and showEditDialog shows
 * the view in a dialog that is created once and then reused.
 */
package com.galvovex.elecroc.jtp.ctp;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * CTP处理器参数设置视图：一个页签，放置CtpParamPane，参数经CtpParamProxy存取。
 */
public class Ctp extends JtpParamView {

	/**
	 * Null until createContentPane runs; both IParamData methods dereference it.
	 */
	CtpParamPane ctpPane;

	JTabbedPane tabbedPane;

	/**
	 * Set in the constructor only after super returns, so getJTPProxy returns null before that.
	 */
	CtpParamProxy ctpProxy;

	public Ctp(JtpConfigInfo classInfo) {
		super(classInfo);
		// 面板由父类构造时的createContentPane建好后再创建代理
		ctpProxy = new CtpParamProxy(this);
	}

	protected JComponent createContentPane() {
		ctpPane = new CtpParamPane();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getString("word.general", "General"), ctpPane);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return ctpProxy;
	}

	/**
	 * 界面上的参数读入到参数数据中
	 */
	public void getParamDataFromUI(IParamData paramData) {
		ctpPane.getParamDataFromUI(paramData);
	}

	/**
	 * 参数数据显示到界面上
	 */
	public void setParamDataToUI(IParamData paramData) {
		ctpPane.setParamDataToUI(paramData);
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString("param.ctp.title", "CTP Parameter Setup"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	/**
	 * Each call selects the first tab and fixes the dialog at 696 by 508 pixels, centred and not
	 * resizable.
	 */
	protected void showEditDialog() {
		if (editDialog == null)
			initEditDialog(param.getString("param.ctp.title", "CTP Parameter Setup"));
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 508);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}
}
