/*
 * Abstract Swing panel whose single tab, titled from the "dot_storage.common" resource, holds a
 * RipPanel; reading values, filling values and listener handling are all passed on to that panel.
 * createContentPane builds the proxy and the RipPanel together, so both stay null until it has
 * run.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 网点比较参数面板
 */
public abstract class DotCompareParamView extends JtpParamView implements
		IParamUI {

	protected JPanel headPane;

	private RipPanel ripPanel;

	protected JTabbedPane tabbedPane;
	private DotCompareParamProxy paramProxy;

	public DotCompareParamView(JtpConfigInfo classInfo) {
		super(classInfo);
		initUI();
		// tabbedPane is assigned only in createContentPane, so that method has to have run before
		// this point for the call to reach the tabs.
		UIUtil.setAllTransparent(tabbedPane);

	}

	private void initUI() {
	}

	/**
	 * JtpParamView 封装具体面板控件 *
	 */
	protected JComponent createContentPane() {
		// The proxy is given this view so its get and set calls come back to getParamDataFromUI
		// and setParamDataToUI here.
		paramProxy = new DotCompareParamProxy(this);
		ripPanel = new RipPanel(paramProxy, param.getLocale());

		// 输出参数面板
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(SystemParam.getInstance().getString(
				"dot_storage.common", "常规"), ripPanel);
		tabbedPane.setSelectedIndex(0); // 常规参数面板
		return tabbedPane;
	}

	/**
	 * 参数UI "接口"
	 */
	public JtpParamProxy getJTPProxy() {
		return paramProxy;
	}

	public void getParamDataFromUI(IParamData paramData) {
		ripPanel.getParamDataFromUI(paramData);
	}

	public void setParamDataToUI(IParamData paramData,	//较已存在的参数数据
			IProperties properties) {					//较初始化的参数数据(均从ini中读)
		
		ripPanel.setParamDataToUI(paramData, properties);
		// Listeners are attached only after the panel has been filled, and each call to this
		// method registers them again.
		regListeners();
	}

	//IParamUI:
	public void regListeners() {
		ripPanel.regListeners();
	}

	public void removeListeners() {
		ripPanel.removeListeners();
	}
}
