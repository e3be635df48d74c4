/*
 * Supplies the ink-saving processor's parameter view: a header with title and type icon, and a
 * tabbed area whose one tab is AdvancedParamsPanel. Construction makes both transparent, then
 * creates the proxy returned by getJTPProxy. showEditDialog builds its dialog once and reopens it
 * on the first tab at a fixed size.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class InkSave extends JtpParamView {
	AdvancedParamsPanel advancedParamsPanel;

	public InkSave(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		paramProxy = new InkSaveParamProxy(this);
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString("PDFInkSaveJTP.InkSaveParamsSetup", "省油墨处理器参数设置"),JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	protected JComponent createContentPane() {
		advancedParamsPanel = new AdvancedParamsPanel();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(
				param.getString("PDFInkSaveJTP.panel.Title", "常规"),
				advancedParamsPanel);

		return tabbedPane;
	}

	/**
	 * These fields have no initializers; any added initializer would run after super(classInfo)
	 * returns and overwrite values assigned during it.
	 */
	InkSaveParamProxy paramProxy;
	JTabbedPane tabbedPane;

	public JtpParamProxy getJTPProxy() {
		return paramProxy;
	}

	public void showEditDialog() {
		if (editDialog == null) {
			initEditDialog(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.Tiltle",
					"省油墨处理器参数设置"));
		}
		// Resets the view to the first tab on every opening.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696, 465);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}

	public AdvancedParamsPanel getAdvancedParamsPanel() {
		return advancedParamsPanel;
	}

	public void setAdvancedParamsPanel(AdvancedParamsPanel advancedParamsPanel) {
		this.advancedParamsPanel = advancedParamsPanel;
	}
	private void initUI(){
		// Dereferences tabbedPane and advancedParamsPanel, which only createContentPane assigns in
		// this class.
		UIUtil.setAllTransparent(tabbedPane);
		UIUtil.setAllTransparent(advancedParamsPanel);
	}
}
