/*
 * Holds the state that the restore steps share: one pane per UploadStep, built lazily and cached
 * in wizardMap, the chosen backup directory, and a sibling JTP map loaded once. RestorePane gets
 * panes through getWiardPane. At upload time it reads the policy from the cached PolicyPane and
 * the old-to-new JTP id mapping, which comes from the JtpMatchPane when sibling JTPs exist and
 * from BackupUtils otherwise.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JTPMap;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class RestoreWizard {

	private HashMap<UploadStep, JPanel> wizardMap = new HashMap<UploadStep, JPanel>();
	private Map<Integer, List<JTPObject>> siblingJtpMap;
	private String localDir;

	RestoreWizard() {
	}

	public void setLocalDir(String localDir) {
		// A null-safe comparison: any change of directory, including to or from null, drops the
		// cached JtpMatch pane.
		if (localDir == null ? this.localDir != null : !localDir.equals(this.localDir)) {
			wizardMap.remove(UploadStep.JtpMatch);
		}
		this.localDir = localDir;
	}

	public String getLocalDir() {
		return localDir;
	}

	/**
	 * Get wizard pane for current step.
	 * 
	 * @param step
	 * @param preferredSize
	 * @return
	 */
	public JPanel getWiardPane(UploadStep step, Dimension preferredSize) {
		// A cached pane is reused; a cached JtpMatchPane is dropped when another backup's localDir
		// is set, so it is rebuilt for the new backup.
		JPanel pane = wizardMap.get(step);
		if (pane != null) {
			// The size is applied again on reuse, so a caller's current Dimension always wins.
			pane.setPreferredSize(preferredSize);
			return pane;
		}

		switch (step) {
		case Select:
			pane = new ItemSelectPane(BackupUtils.getBackupList());
			break;
		case JtpMatch:
			Map<Integer, List<JTPObject>> map = getSiblingJtpMap();
			pane = new JtpMatchPane(localDir, map);
			break;
		case Policy:
			pane = new PolicyPane();
			break;
		case Upload:
			pane = new UploadingPane();
			break;
		}
		wizardMap.put(step, pane);
		pane.setPreferredSize(preferredSize);
		return pane;
	}

	public Map<Integer, List<JTPObject>> getSiblingJtpMap() {
		if (siblingJtpMap == null) {
			// Loaded on the first call only and kept for the wizard's lifetime, even when localDir
			// changes.
			siblingJtpMap = ArchiveDataManager.getSiblingJtpMap(new int[] { -1 });
		}
		return siblingJtpMap;
	}

	public HashMap<Integer, Integer> getJtpIdMap(String oldVersion) {// 获取JTP编号映射
		List<JtpMatchPane.OldJtpInfo> oldJtpList = BackupUtils.getOldJtpList(localDir);
		// When a JTPMap exists for the old version, old type ids are translated to the current
		// version's; otherwise they are kept unchanged.
		JTPMap jtpMap = JTPMap.getInstace(oldVersion, SystemParam.getInstance().getVersion());
		if (jtpMap != null) {
			for (JtpMatchPane.OldJtpInfo oldJtpInfo : oldJtpList) {
				oldJtpInfo.oldJtpType = jtpMap.getJtpTypeId(oldJtpInfo.oldJtpType);
			}
		}
		// With no sibling JTPs the JtpMatch step was skipped and has no pane. Otherwise the pane's
		// assignments are used, and it exists because Policy was reached through it.
		if ((siblingJtpMap == null) || (siblingJtpMap.size() == 0)) {
			return BackupUtils.getUniqJtpIdMap(oldJtpList);
		} else {
			JtpMatchPane pane = (JtpMatchPane) wizardMap.get(UploadStep.JtpMatch);
			HashMap<Integer, Integer> assignedJtpIdMap = pane.getJtpIdMap();
			return BackupUtils.getAllJtpIdMap(oldJtpList, assignedJtpIdMap);
		}

	}

	public PolicyPane.UploadPolicy getUploadPolicy() {
		// The Policy pane is cached by the time Upload is requested, since Upload is reached only
		// from Policy.
		PolicyPane pane = (PolicyPane) wizardMap.get(UploadStep.Policy);
		return pane.getUploadPolicy();
	}

}
