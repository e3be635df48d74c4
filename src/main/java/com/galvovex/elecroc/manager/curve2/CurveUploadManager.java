package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;

/**
 * 输出曲线上传管理器；文件属性为{设备ID, 颜色模式}
 */
public class CurveUploadManager extends UploadManager {

	public CurveUploadManager(JFrame owner, String[] deviceInfo, UploadStrategy strategy) {
		super(owner, deviceInfo, strategy);
	}

	private int getDeviceID() {
		// fileProperties must be a String[] with the device ID as a decimal string first;
		// otherwise this throws.
		return Integer.parseInt(((String[]) fileProperties)[0]);
	}

	private String getColorMode() {
		return ((String[]) fileProperties)[1];
	}

	/**
	 * Returns the names already among the curves of this device and color mode.
	 */
	@Override
	protected String[] checkExists(File[] files) {
		// The names checked are the short names of the chosen files.
		return CurveDataManager.checkExists(FileUtil.getShortName(files), getDeviceID(), getColorMode());
	}

	/**
	 * Only curve files (".crv") are uploaded; archives are unpacked before.
	 */
	@Override
	protected boolean checkFileType(File[] files) {
		for (File f : files) {
			// The check ignores case, so "A.CRV" passes; one other file rejects the whole batch,
			// and an empty array passes.
			if (!f.getName().toLowerCase().endsWith(".crv")) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void removeFile(String fileName) {
		CurveDataManager.removeCurve(getDeviceID(), getColorMode(), fileName);
	}
}
