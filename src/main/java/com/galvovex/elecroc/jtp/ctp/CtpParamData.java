/*
 * Holds two CTP output options and stores them in the OutputParams section of an INI file through
 * INIFileAccessor. loadParam and saveParam use the same two keys. saveParam writes each flag as
 * "true" or "false", so a saved value is read back on the next load.
 */
package com.galvovex.elecroc.jtp.ctp;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class CtpParamData extends JtpParamData {
	private boolean isRemoveProcessedTiff = false;
	private boolean reserverJobName;
	/**
	 * @return Returns the isRemoveProcessedTiff.
	 */
	public boolean isRemoveProcessedTiff() {
		return isRemoveProcessedTiff;
	}

	/**
	 * @param isRemoveProcessedTiff
	 *            The isRemoveProcessedTiff to set.
	 */
	public void setRemoveProcessedTiff(boolean isRemoveProcessedTiff) {
		this.isRemoveProcessedTiff = isRemoveProcessedTiff;
	}

	protected void loadParam(INIFileAccessor iniFile) {
		// Only the exact lowercase text "true" sets the flag, so "TRUE", "yes" or a missing key
		// all give false.
		isRemoveProcessedTiff = iniFile.get("OutputParams",
				"FZ_DeleteDotFile", "false").equals("true");
		
		reserverJobName = iniFile.getBoolean("OutputParams",
				"FZ_ReserverJobName", false);
	}

	public void reset() {
		// Only the remove flag goes back to its default here; reserverJobName keeps its current
		// value.
		isRemoveProcessedTiff = false;
	}

	protected void saveParam(INIFileAccessor iniFile) {

		iniFile.add("OutputParams", "FZ_DeleteDotFile",
				isRemoveProcessedTiff + "");
		
		iniFile.add("OutputParams", "FZ_ReserverJobName",
				reserverJobName + "");
	}

	protected String getTestFilePath() {
		return null;
	}

	/**
	 * @return the reserverJobName
	 */
	public boolean isReserverJobName() {
		return reserverJobName;
	}

	/**
	 * @param reserverJobName
	 *            the reserverJobName to set
	 */
	public void setReserverJobName(boolean reserverJobName) {
		this.reserverJobName = reserverJobName;
	}

	
}
