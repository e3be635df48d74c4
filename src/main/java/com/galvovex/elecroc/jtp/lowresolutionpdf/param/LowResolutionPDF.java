/*
 * Shows the low-resolution PDF settings as a step view. jbInit wraps one GeneralPan in a
 * single-tab pane, creates the LowResolutionPDFProxy bound to this view, then makes each tab's
 * panel transparent. getJTPProxy hands out that proxy, and showEditDialog displays the view in a
 * fixed-size dialog.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class LowResolutionPDF extends JtpParamView {
	public static final String IMAGE_PATH = "/images/normalizerjtp/";

	// Controls
	JTabbedPane tabbedPane;

	GeneralPan compressPane;

	LowResolutionPDFProxy lowResolutionProxy;;

	/**
	 * 构造函数
	 * 
	 * @param classInfo
	 *            JtpConfigInfo
	 */
	public LowResolutionPDF(JtpConfigInfo classInfo) {
		super(classInfo);
		// Type code 64 is passed to the icon lookup in createTitlePane to pick this view's header
		// icon.
		jtpType=64;
		
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		
		compressPane = new GeneralPan();
		tabbedPane = new JTabbedPane();
		tabbedPane.setOpaque(false);
		tabbedPane.setFont(param.getBigFont());
		tabbedPane.addTab(param.getResourceString("normalizerjtp.PSToPDFPanel.Title"), compressPane);
		tabbedPane.setPreferredSize(new Dimension(565, 450));
		add(tabbedPane, BorderLayout.CENTER);

		// The proxy is built with this view after the settings tab exists, and getJTPProxy returns
		// this same instance.
		lowResolutionProxy=new LowResolutionPDFProxy(this);
		initUI();
	}

	public JtpParamProxy getJTPProxy() {
		return lowResolutionProxy;
	}
	

	/**
	 * 生成View头
	 * 
	 * @return JPanel
	 */
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param
				.getResourceString("lowresolutionpdf.title"), JTPTypeIcons
				.getMiddleIcon(jtpType,true));
	}

	private void initUI(){
	    int count=tabbedPane.getTabCount();
	    JComponent comp;
	    for(int i=0;i<count;i++){
	        // The cast assumes every tab holds a JComponent; clearing opacity lets the tabbed
	        // pane's background show through each panel.
	        comp=(JComponent) tabbedPane.getComponentAt(i);
	        comp.setOpaque(false);
	    }
	}

	/**
	 * 加载内容面板
	 * 
	 * @return JComponent
	 */
	protected JComponent createContentPane() {
		return new JPanel();
	}

	/**
	 * Create Edit dialog
	 */
	public void showEditDialog() {
		// The dialog is created on the first call only and reused afterwards, and the first tab is
		// selected each time it opens.
		if (editDialog == null) {
			initEditDialog(param.getString("lowresolutionpdf.title",
					"LowResolutionPDF"));
		}

		tabbedPane.setSelectedIndex(0);

		// set dialog size
		editDialog.setContentPane(this);
		editDialog.pack();
		// The fixed 646 by 500 size, from 628 + 18 and 450 + 50, replaces the size that pack
		// computed, and resizing is turned off below.
		editDialog.setSize(628 + 18, 450 + 50);

		// locate dialog
		centerWindow(editDialog);

		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}

}
