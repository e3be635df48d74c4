package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.ProofDeviceType;

/**
 * Advanced parameters for proof device.
 * 
 *   
 */
public abstract class AdvancedParam extends JtpParamData{
	 
	protected ProofDeviceType deviceType;
	
	protected String fz_resolution;

	/**
	 * 获取fz_resolution值。
	 * @return 获取fz_resolution值。
	 */
	public String getFz_resolution() {
		return fz_resolution;
	}	
	
	/**
	 * 设置fz_resolution值。
	 * @param fz_resolution 设置fz_resolution值。
	 */
	public void setFz_resolution(String fz_resolution) {
		this.fz_resolution = fz_resolution;
	}

	/**
	 * Starts empty so getDeviceName never returns null before loadParam runs.
	 */
	protected String fz_deviceName = "";
	
	/**
	 * Gets the type value of printer. 
	 * @return Type of printer.
	 */
	public ProofDeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * Gets printer name.
	 * @return printer name
	 */
	public String getDeviceName() {
		return fz_deviceName;
	}

	/**
	 * Loads advanced parameters.
	 */
	public void loadAdvancedParam(INIFileAccessor iniFile) {
		loadParam(iniFile);
	}
	
	protected void loadParam(INIFileAccessor iniFile)
	{
		// A missing key yields an empty name rather than null.
		fz_deviceName = iniFile.get("Proof2_AdvancedParams", "FZ_DeviceName", "");
	}

	/**
	 * Saves advanced parameters.
	 */
	public void saveAdvancedParam(INIFileAccessor iniFile) {
		saveParam(iniFile);
	}
	
	protected void saveParam(INIFileAccessor iniFile)
	{
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceName",fz_deviceName);
	}
	
	/**
	 * Gets an instance of advanced parameters depends their type.
	 * 
	 * @param deviceType type of proof as an object.
	 * @return param instance of advanced parameters otherwise null.
	 */
	public static AdvancedParam getInstance(ProofDeviceType deviceType) {
		// Types without a case, including any new enum value, return null, so callers must check.
		AdvancedParam wrapper = null;
		// A null deviceType throws NullPointerException at the switch.
		switch (deviceType) {
		case Canon:
			wrapper = new CanonParamData();
			break;
		case Canon2:
			wrapper = new Canon2ParamData();
			break;
		case HP:
			wrapper = new HpParamData();
			break;
		case HP2:
			wrapper = new Hp2ParamData();
			break;
		case HP3:
			wrapper = new Hp3ParamData();
			break;
		case Epson:
			wrapper = new EpsonParamData();
			break;
		case Epson2:
			wrapper = new Epson2ParamData();
			break;
		case Winprint:
			wrapper = new WinprintParamData();
			break;
		default:
			break;
		}
		// The type is set by the factory, so instances built directly keep a null deviceType.
		if (wrapper != null)
			wrapper.deviceType=deviceType;
		return wrapper;
	}

}
