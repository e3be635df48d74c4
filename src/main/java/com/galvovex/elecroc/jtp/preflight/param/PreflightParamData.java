/*
 * Holds the preflight settings of one JTP and reads and writes them in the PreflightRealm section
 * of an INI file. Profile and action-list names are kept as bare file names in memory but stored
 * as network paths under the host's Elecroc profile folders. loadParam strips the path and
 * saveParam adds it back. Only the active provider's names are read or written, and both providers
 * share the FZ_Preflight key.
 */
package com.galvovex.elecroc.jtp.preflight.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class PreflightParamData extends JtpParamData {

	// PreflightRealm
	String fz_Provider = ""; //$NON-NLS-1$
	public static final String PROVIDER_ACC = "acc";
	public static final String PROVIDER_PITSTOP = "pitstop";
	String fz_Preflight_pitstop = ""; //$NON-NLS-1$
	String fz_Actionlist_pitstop = "";
	String fz_Preflight_acc = "";
	boolean fz_thum = false;
	
	public PreflightParamData() {
		super();
	}

	public PreflightParamData(int jtName, int jtpCount, int type) {
		this.loadParamData(jtName, jtpCount, type);
	}

	protected void loadParam(INIFileAccessor iniFile) {
		// Only the exact text true sets the thumbnail flag; a missing key or any other value gives
		// false.
		this.fz_thum = iniFile.get("PreflightRealm", "FZ_Thum", "false").equals("true"); //$NON-NLS-1$ //$NON-NLS-2$
		this.fz_Provider = iniFile.get("PreflightRealm", "FZ_Provider", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if(this.fz_Provider.equals("pitstop")){
			this.fz_Preflight_pitstop = iniFile.get("PreflightRealm", "FZ_Preflight", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// A stored network path is cut to the text after its last backslash, so a path ending
			// in preflight\a.ppp becomes a.ppp and matches the combo items.
			if (fz_Preflight_pitstop.startsWith("\\\\")) {
				int index = fz_Preflight_pitstop.lastIndexOf('\\');
				if (index > 0) {
					fz_Preflight_pitstop = fz_Preflight_pitstop.substring(index + 1);
				}
			}
			
			this.fz_Actionlist_pitstop = iniFile.get("PreflightRealm", "FZ_Actionlist", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (fz_Actionlist_pitstop.startsWith("\\\\")) {
				int index = fz_Actionlist_pitstop.lastIndexOf('\\');
				if (index > 0) {
					fz_Actionlist_pitstop = fz_Actionlist_pitstop.substring(index + 1);
				}
			}
		} else if (this.fz_Provider.equals("acc")) {
			this.fz_Preflight_acc = iniFile.get("PreflightRealm", "FZ_Preflight", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (fz_Preflight_acc.startsWith("\\\\")) {
				int index = fz_Preflight_acc.lastIndexOf('\\');
				if (index > 0) {
					fz_Preflight_acc = fz_Preflight_acc.substring(index + 1);
				}
			}
		}
	}

	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add("PreflightRealm", "FZ_Provider", this.fz_Provider); //$NON-NLS-1$ //$NON-NLS-2$
		iniFile.add("PreflightRealm", "FZ_Thum", this.fz_thum ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		// Bare names get the host's profile folder as a prefix, and the fields keep the full path
		// afterwards. The startsWith check stops a second save from adding the prefix again, and
		// empty names are written empty.
		if (this.fz_Provider.equals("pitstop")) {
			if (!fz_Preflight_pitstop.startsWith("\\\\")
					&& !fz_Preflight_pitstop.equals("")) {
				fz_Preflight_pitstop = "\\\\" + param.getHostName()
						+ "\\Elecroc\\Resources\\Profile\\preflight\\"
						+ fz_Preflight_pitstop;
			}
			iniFile.add("PreflightRealm", "FZ_Preflight", fz_Preflight_pitstop);
			if (!fz_Actionlist_pitstop.startsWith("\\\\")
					&& !fz_Actionlist_pitstop.equals("")) {
				fz_Actionlist_pitstop = "\\\\" + param.getHostName()
						+ "\\Elecroc\\Resources\\Profile\\actionlist\\"
						+ fz_Actionlist_pitstop;
			}
			iniFile.add("PreflightRealm", "FZ_Actionlist", fz_Actionlist_pitstop);
		} else if (this.fz_Provider.equals("acc")) {
			if (!fz_Preflight_acc.startsWith("\\\\")
					&& !fz_Preflight_acc.equals("")) {
				fz_Preflight_acc = "\\\\" + param.getHostName()
						+ "\\Elecroc\\Resources\\Profile\\preflight_acc\\"
						+ fz_Preflight_acc;
			}
			iniFile.add("PreflightRealm", "FZ_Preflight", fz_Preflight_acc);
			// acc has no action list, so this key is written empty instead of keeping a pitstop
			// value.
			iniFile.add("PreflightRealm", "FZ_Actionlist", "");
		}

		
	}

	/**
	 * Clears the names and the thumbnail flag but leaves fz_Provider unchanged.
	 */
	public void reset() {
		this.fz_Preflight_pitstop = "";
		this.fz_Actionlist_pitstop = "";
		this.fz_Preflight_acc = "";
		this.fz_thum = false;
	}

	@Override
	public Object clone() {
		PreflightParamData obj = null;
		obj = (PreflightParamData) super.clone();
		return obj;
	}

	protected String getTestFilePath() {
		return "test/jtpparam/Normalizer.param"; //$NON-NLS-1$
	}
}
