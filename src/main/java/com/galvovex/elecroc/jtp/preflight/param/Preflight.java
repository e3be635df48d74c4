/*
 * Builds the preflight parameter view from a single General tab holding a PreflightPanel, a header
 * with the preflight title and icon, and a fixed-size edit dialog. The constructor creates a
 * PreflightProxy, which moves settings between that panel and a PreflightParamData. getJTPProxy
 * and getNormalizerProxy both return that same proxy.
 */
package com.galvovex.elecroc.jtp.preflight.param;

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

public class Preflight extends JtpParamView {

	private JTabbedPane tabbedPane;
	PreflightPanel flyPanel;
	PreflightProxy preflightProxy;

	public Preflight(JtpConfigInfo classInfo) {
		super(classInfo);
		this.initUI();
		// The proxy reads flyPanel in its own constructor, so the content pane must already be
		// built when this line runs.
		preflightProxy = new PreflightProxy(this);
	}

	protected JComponent createContentPane() {
		flyPanel = new PreflightPanel();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.setPreferredSize(new Dimension(625, 400));
		tabbedPane.addTab(param.getResourceString("word.general"), flyPanel); 

		tabbedPane.setPreferredSize(new Dimension(625, 400));

		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return this.preflightProxy;
	}

	public PreflightProxy getNormalizerProxy() {
		return this.preflightProxy;
	}


	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getResourceString("preflight.title"), JTPTypeIcons.getMiddleIcon(this.jtpType,  //$NON-NLS-1$
				true));
	}

	private void initUI() {
		UIUtil.setAllTransparent(this.tabbedPane);

	}


	public void showEditDialog() {

		// The dialog is built once and reused on later calls; the tab selection, content, size and
		// position are reapplied on each call.
		if (this.editDialog == null) {
			this.initEditDialog(param.getResourceString(
					"preflight.title")); //$NON-NLS-1$
		}
		this.tabbedPane.setSelectedIndex(0);

		this.editDialog.setContentPane(this);
		this.editDialog.setSize(696, 520);
		this.centerWindow(this.editDialog);
		this.editDialog.setResizable(false);

		this.editDialog.setVisible(true);
	}
}
