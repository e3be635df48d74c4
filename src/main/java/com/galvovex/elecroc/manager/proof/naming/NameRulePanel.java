/*
 * Manage pane that hosts a single BasicPane and forwards the IParamUI calls to it. The constructor
 * runs initialize, then setParamDataToUI, then regListeners. That order matters: the basic pane
 * must exist before it is filled from the server and before its Edit button gets a listener.
 */
package com.galvovex.elecroc.manager.proof.naming;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;

/**
 * 显示基本命名规则配置文件
 */
public class NameRulePanel extends AbstractManagePane {
	protected static SystemParam param = SystemParam.getInstance();

	private BasicPane basicPane;

	/**
	 * Constructor
	 */
	public NameRulePanel() {
		initialize();
		// Null arguments are enough here, since BasicPane ignores both and fetches its rows
		// itself.
		setParamDataToUI(null, null);
		regListeners();
	}

	/*
	 * (非 Javadoc)
	 * @see com.galvovex.elecroc.manager.AbstractManagePane#initialize()
	 */
	public void initialize() {
		basicPane = new BasicPane();
		setLayout(new BorderLayout());
		add(basicPane, BorderLayout.CENTER);
	}

	/*
	 * (非 Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#setParamDataToUI(com.galvovex.elecroc.model.control.IParamData,
	 *      com.galvovex.elecroc.model.control.IProperties)
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		basicPane.setParamDataToUI(null, null);
	}

	/*
	 * (非 Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#getParamDataFromUI(com.galvovex.elecroc.model.control.IParamData)
	 */
	public void getParamDataFromUI(IParamData paramData) {

	}

	/*
	 * (非 Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#regListeners()
	 */
	public void regListeners() {
		// Only the basic pane's listeners are registered, and removeListeners does not take them
		// off.
		basicPane.regListeners();
		
	}

	/*
	 * (非 Javadoc)
	 * @see com.galvovex.elecroc.model.control.IParamUI#removeListeners()
	 */
	public void removeListeners() {

	}
}
