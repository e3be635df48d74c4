/*
 * Builds the print-parameter editor view. createContentPane assembles a tabbed pane holding a
 * print panel, a mark-options panel and a tune-curve panel, and showEditDialog places this view
 * inside a fixed-size, centered dialog. The constructor makes the tab pages transparent and then
 * creates the PrintParamProxy, which getJTPProxy and getPrintProxy both hand out. Until that step
 * finishes, both getters return null.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.button.ImageButton;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <p>
 * Jtp打印参数管理视图类
 * </p>
 */
public class Print extends JtpParamView {
	PrintPanel printPane;

	MarkParamPane markPane;

	TuneCurvePan curvePane;

	PrintParamProxy printProxy;

	JTabbedPane tabbedPane;

	ImageButton saveButton;

	/**
	 * 指定JtpConfigInfo 构造函数
	 * @param classInfo - 描述jtp的类信息
	 */
	public Print(JtpConfigInfo classInfo) {
		// initUI on the next line reads tabbedPane, and only createContentPane assigns it, so that
		// method must already have run during this superclass call. The fields have no
		// initializers, so values assigned while super runs are kept.
		super(classInfo);
		initUI();
		printProxy = new PrintParamProxy(this);
	}

	/**
	 * 创建打印参数对象的内容面板
	 */
	protected JComponent createContentPane() {
		printPane = new PrintPanel(this);
		curvePane = new TuneCurvePan();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getResourceString("printjtp.PrintPanelTitle"), printPane);
		markPane = new MarkParamPane();
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);
		tabbedPane.addTab(param.getResourceString("printjtp.curve"), curvePane);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setPreferredSize(new Dimension(670, 300));
		return tabbedPane;
	}

	/**
	 * 获取打印参数对象的数据代理
	 * @return 打印参数对象的数据代理
	 */
	public JtpParamProxy getJTPProxy() {
		return printProxy;
	}

	/**
	 * 获取打印参数对象的数据代理
	 * @return 打印参数对象的数据代理
	 */
	public PrintParamProxy getPrintProxy() {
		return printProxy;
	}

	/**
	 * 创建jtp参数的面板标题
	 */
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getResourceString("printjtp.paramTitle"), JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	/**
	 * 初始化内容面板
	 */
	private void initUI() {
		// Turning off opacity on each tab page lets whatever lies behind the tabbed pane show
		// through.
		int count = tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {
			JComponent comp = (JComponent) tabbedPane.getComponentAt(i);
			comp.setOpaque(false);
		}
	}

	/** (non-Javadoc)
	 * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamView#showEditDialog()
	 */
	public void showEditDialog() {
		// The dialog is built once and reused, and each opening switches back to the first tab,
		// the print panel.
		if (editDialog == null)
			initEditDialog(param.getResourceString("printjtp.paramTitle"));
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 630);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
