/*
 * Parameter view for 8-bit TIFF output that assembles a tabbed editor and exposes its settings
 * proxy. createContentPane builds the RIP, device, optional output and mark tabs. The constructor
 * then makes the tabs transparent and creates the Tiff8BitParamProxy, which RipPanel reaches
 * through the outputProxy field when the color mode changes. showEditDialog reuses one dialog and
 * always reopens on the RIP tab.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Tiff8Bit extends JtpParamView {
	RipPanel ripPanel;
	DevicePanel devicePanel;
	OutputPanel outputPanel;
	MarkParamPane markPane;
	Tiff8BitParamProxy outputProxy;
	JTabbedPane tabbedPane;

	public Tiff8Bit(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		// Built last, after initUI; RipPanel only reads it when a color mode event fires.
		outputProxy = new Tiff8BitParamProxy(this);
	}

	/**
	 * Adds the RIP tab first and selects it; the mark tab comes last, so its index is 2 or 3
	 * depending on whether the output tab is shown.
	 */
	protected JComponent createContentPane() {
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		ripPanel = new RipPanel(this);
		devicePanel = new DevicePanel();
		outputPanel = new OutputPanel();
		tabbedPane.addTab(param.getResourceString("output.ripPanel"),
				ripPanel);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.addTab(param.getResourceString("output.devicePanel"),
				devicePanel);
        // the output tab is only shown in work mode 0
        if(param.getWorkMode()==0)
        	tabbedPane.addTab(param.getResourceString("output.outputPane"),
				outputPanel);
        markPane = new MarkParamPane();
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);
		return tabbedPane;
	}

	public Tiff8BitParamProxy getOutputProxy() {
		return outputProxy;
	}

	/**
	 * Returns the same proxy as getOutputProxy, typed as the base view's generic proxy.
	 */
	public JtpParamProxy getJTPProxy() {
		return outputProxy;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getResourceString("output.8BitTiff.paramTitle"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	private void initUI()
	{
		// Depends on tabbedPane already having been set by createContentPane.
		UIUtil.setAllTransparent(tabbedPane);
	}

	public void showEditDialog() {

		// The dialog is built on the first call and reused after that.
		if (editDialog == null) {
			initEditDialog(param.getResourceString("output.8BitTiff.paramTitle"));
		}
		// Each opening resets to the RIP tab, wherever the user left off.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		// Fixed size with resizing turned off; the panels use absolute bounds and would not
		// reflow.
		editDialog.setSize(696, 625);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}
}
