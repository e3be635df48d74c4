/*
 * Parameter editor view for the ganging step. It places a single general tab holding a
 * GangingPanel inside a tabbed pane and shows it in a fixed-size edit dialog. A
 * DefaultJtpParamProxy ties the view to a GangingParamData. Moving data between parameters and UI,
 * and registering or removing listeners, are all passed straight to the panel, so the panel must
 * exist before any of them is called.
 */
package com.galvovex.elecroc.jtp.ganging.param;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.DefaultJtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FounderGanging extends JtpParamView implements IParamUI {
	private static final long serialVersionUID = -7100117600702347785L;
	
	private JTabbedPane tabbedPane;
	private GangingPanel gangingPanel;
	private DefaultJtpParamProxy gangingProxy;

    /**
     * initUI and regListeners use tabbedPane and gangingPanel, which only createContentPane
     * assigns, so both calls depend on that method having run before this point.
     */
    public FounderGanging (JtpConfigInfo classInfo) {
		super(classInfo);
        initUI ();
		regListeners();
		// Until this assignment runs, getJTPProxy returns null.
		gangingProxy = new DefaultJtpParamProxy(this, new GangingParamData());
    }
    
    @Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(
				param.getResourceString("ganging.setup"), JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

    @Override
	protected JComponent createContentPane() {
		gangingPanel = new GangingPanel();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getResourceString("word.general"), gangingPanel);
		return tabbedPane;
	}
    
    @Override
	public JtpParamProxy getJTPProxy() {
		return gangingProxy;
	}

	private void initUI () {
		UIUtil.setAllTransparent(tabbedPane);
    }

    @Override
	protected void showEditDialog() {
    	// The dialog is built once with the setup title and then reused on later opens.
    	if (editDialog == null) {
			initEditDialog(param.getResourceString("ganging.setup"));
		}
    	// Each opening starts on the first, and only, tab.
    	tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.pack();
		// This is set after pack, so the fixed 590 by 700 size replaces the packed size.
		editDialog.setSize(590, 700);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}
    
	@ImplementsInterface
	public void setParamDataToUI (IParamData paramData, IProperties properties) {
		gangingPanel.setParamDataToUI(paramData, properties);
	}
	
	@ImplementsInterface
	public void getParamDataFromUI (IParamData paramData) {
		gangingPanel.getParamDataFromUI(paramData);
	}
	
	@ImplementsInterface
    public void regListeners () {
		gangingPanel.regListeners();
    }

	@ImplementsInterface
	public void removeListeners () {
		gangingPanel.removeListeners();
	}
}
