/*
 * Fixed preference node paths for each ELecroc module, passed to the ECPreferences factory methods
 * as absolute paths.
 */
package com.galvovex.elecroc.common.prefs;

/**
 * ELecroc系统各模块的配置节点路径, 均以'/'开头.
 */
public enum PrefNodeEnum {
	USER_CONFIG_DATA("/elecroc"), GANGING("/elecroc/ganging"), GANGING_PLAN(
	"/elecroc/gangingplan"), MAIN_FRAME("/elecroc/mainframe"), IMPOS_TPL_EDITOR(
	"/elecroc/impostpleditor"), JOB_FILE_DIALOG("/elecroc/jobfiledialog"), JOB_GRAPH(
	"/elecroc/jtgraph"), ALERT("/elecroc/alert"), DMS("/elecroc/dms"), JOB_LIST(
	"/elecroc/joblist"), PDF_CROP_FRAME("/elecroc/pdfcrop"), TIFF_PREVIEW(
	"/elecroc/tiffpreview"), SYSTEM_PARAM("/elecroc/sysparam"), FILE_CHOOSER(
	"/elecroc/filechooser"), LOGIN("/elecroc/login");

	private String nodePath;

	public String getNodePath() {
		return nodePath;
	}

	PrefNodeEnum(String nodePath) {
		this.nodePath = nodePath;
		// The check runs as each constant is built, so a path without a leading slash makes
		// initialization of the enum fail.
		if (!nodePath.startsWith("/"))
			throw new IllegalArgumentException("路径要以/开头");

	}
}
