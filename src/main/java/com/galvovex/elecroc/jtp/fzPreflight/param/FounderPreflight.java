/*
 * Edit view for preflight parameters that puts a PreflightPane in a single tab and links it to a
 * DefaultJtpParamProxy holding PreflightParamData. The constructor needs contentPane and
 * tabbedPane to be set by createContentPane before initUI and the proxy use them. showEditDialog
 * creates its dialog only on the first call and reuses it after that.
 */
package com.galvovex.elecroc.jtp.fzPreflight.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.DefaultJtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FounderPreflight extends JtpParamView {

	private PreflightPane contentPane;

	private JtpParamProxy paramProxy;

	private JTabbedPane tabbedPane;

	public FounderPreflight(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		paramProxy = new DefaultJtpParamProxy(contentPane,
				new PreflightParamData());
		// Gives the pane its owning view only after the proxy exists, so the pane and the proxy
		// are linked in the same constructor.
		contentPane.setView(this);
	}

	protected JComponent createContentPane() {
		contentPane = new PreflightPane();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.add(param.getString("founderPreflight.common", "常规"),
				contentPane);
		return tabbedPane;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param
				.getResourceString("founderPreflight.title"), JTPTypeIcons
				.getMiddleIcon(jtpType, true));
	}

	public JtpParamProxy getJTPProxy() {
		return paramProxy;
	}

	private void initUI() {
		UIUtil.setAllTransparent(tabbedPane);
	}

	protected void showEditDialog() {
		if (editDialog == null) {
			initEditDialog(param
					.getResourceString("founderPreflight.title"));
		}
		
		// Opening the dialog always returns to the first tab, whichever tab was showing when it
		// was last closed.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		// The size is fixed at 715 by 660, and the line below turns off resizing, so this size is
		// the one the content must fit.
		editDialog.setSize(715, 660);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}
}
