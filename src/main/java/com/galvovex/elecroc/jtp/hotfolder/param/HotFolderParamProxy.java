/*
 * Copies hot folder settings between the HotFolderParamData it owns and the HotFolder view's
 * panel. It also hands out that same data object through getJTPParam, so any values read from the
 * panel are visible to whoever holds it.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class HotFolderParamProxy extends JtpParamProxy {

	// HotFolder类型 的jtp
	HotFolder hotFolder;

	HotFolderParamData hpd;

	/**
	 * @param jtpView 热文件jtp
	 */
	public HotFolderParamProxy(HotFolder jtpView) {
		hotFolder = jtpView;
		hpd = new HotFolderParamData();
	}

	@Override
	public boolean setParamDataToUI() {
		HotFolderPanel hpdPanel = hotFolder.hotFolderPane;
		hpdPanel.setHotFolderPathList(hpd.FZ_Path);
		hpdPanel.setHotFolderFilter(hpd.FZ_Filter);
		hpdPanel.setSubDir(hpd.FZ_SubDir);
		hpdPanel.setPrioity(hpd.FZ_HFPriority);
		return true;
	}

	/**
	 * 从UI 中获得JTP 参数数据
	 */
	@Override
	public boolean getParamDataFromUI() {
		HotFolderPanel hpdPanel = hotFolder.hotFolderPane;
		hpd.FZ_Path = hpdPanel.getHotFolderPathList();
		hpd.FZ_Filter = hpdPanel.getHotFolderFilter();

		hpd.FZ_SubDir = hpdPanel.getIsSelectedSubDir();
		
		// Path, filter and subfolder values are stored before the priority is checked. When the
		// priority is blank, those three are already updated, false is returned and the priority
		// keeps its previous value.
		if (hpdPanel.priorityNull()) {
			DialogUtil.showInfoDlg(hpdPanel, "Priority can't be null!");
			return false;
		}
		hpd.FZ_HFPriority = hpdPanel.getPriority();

		return true;
	}

	@Override
	public JtpParamData getJTPParam() {
		return hpd;
	}
}
