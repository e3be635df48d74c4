/*
 * Holds the hot folder settings in their stored string form and reads and writes them under the
 * HotFolder section of an INI file. The defaults appear in three places: the field initializers,
 * the loadParam fallbacks and reset. A changed default must be changed in all three.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class HotFolderParamData extends JtpParamData {
	String FZ_Enabled = "True";

	/**
	 * Folders separated by '|', in the form produced by HotFolderPanel.getHotFolderPathList.
	 */
	String FZ_Path = "";

	public String getFZ_Path() {
		return FZ_Path;
	}

	/**
	 * Format names separated by '|'. TIFF and TIF both appear because the panel's TIFF check box
	 * writes both.
	 */
	String FZ_Filter = "PS|EPS|PRN|TIFF|TIF|PDF";

	/**
	 * Either yes or no, as written by HotFolderPanel.getIsSelectedSubDir.
	 */
	String FZ_SubDir = "no";

	int FZ_HFPriority = 50;

	public void loadParam(INIFileAccessor iniFile) {
		FZ_Path = iniFile.get("HotFolder", "FZ_Path", "");
		FZ_Filter = iniFile.get("HotFolder", "FZ_Filter", "PS|EPS|PRN|TIFF|TIF|PDF");
		FZ_SubDir = iniFile.get("HotFolder", "FZ_SubDir", "no");
		FZ_HFPriority = iniFile.getInt("HotFolder", "FZ_HFPriority", 50);
	}

	public void saveParam(INIFileAccessor iniFile) {
		// 给section“HotFolder”下字段“FZ_Path”赋值为FZ_Path
		iniFile.add("HotFolder", "FZ_Path", FZ_Path);

		iniFile.add("HotFolder", "FZ_Filter", FZ_Filter);

		iniFile.add("HotFolder", "FZ_SubDir", FZ_SubDir);

		iniFile.add("HotFolder", "FZ_HFPriority", FZ_HFPriority);

	}

	public void reset() {
		FZ_Enabled = "True";
		FZ_Path = "";
		FZ_Filter = "PS|EPS|PRN|TIFF|TIF|PDF";
		FZ_SubDir = "no";
		FZ_HFPriority = 50;
	}

	@Override
	public Object clone() {
		HotFolderParamData obj = null;
		obj = (HotFolderParamData) super.clone();
		return obj;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galvovex.elecroc.jtp.jtpparam.JtpParamData#getTestFilePath()
	 */
	@Override
	protected String getTestFilePath() {
		return "test/jtpparam/HotFolder.param";
	}

}
