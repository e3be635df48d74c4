/*
 * Builds the replate settings view: a single-tab tabbed pane holding a ReplatePanel, a header with
 * the replate title and icon, and an edit dialog created on first use. The constructor wires a
 * ReplateParamProxy to this view, and that proxy moves values between the panel and a
 * ReplateParamData.
 */
package com.galvovex.elecroc.jtp.replate.param;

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

public class Replate extends JtpParamView {
	
	
	private JTabbedPane tabbedPane;
	protected ReplatePanel replatePane;
	public ReplateParamProxy replateProxy;		
	

	public Replate(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		
		// Keep this after the panel exists, because the proxy reads replatePane once in its
		// constructor and keeps that reference.
		replateProxy = new ReplateParamProxy(this);
	}	
	
	public JtpParamProxy getJTPProxy() {		
		return replateProxy;
	}
	
	public void showEditDialog() {
		// The dialog is built only once and then reused, so later calls just return it to the
		// first tab and show it again.
		if (editDialog == null) {
			initEditDialog(param.getResourceString("replate.setup"));			
		}		
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(696,515);	
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}

	protected JComponent createContentPane() {		
		replatePane = new ReplatePanel();
			
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();        
        // Only one tab is added, so the index 0 chosen in showEditDialog is always this panel.
        tabbedPane.addTab(param.getResourceString("replate.replatePane.Title"), 
        		replatePane);       
		
    	return tabbedPane;    		    
	}

	protected JPanel createTitlePane() {			
		return new JtpParamViewHeaderPane(param.getResourceString("replate.setup"), 
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	/**
	 * Makes the tabbed pane and its children transparent.
	 */
	private void initUI(){
		// Relies on tabbedPane having been assigned by createContentPane before this runs.
		UIUtil.setAllTransparent(tabbedPane);		
	}
}
