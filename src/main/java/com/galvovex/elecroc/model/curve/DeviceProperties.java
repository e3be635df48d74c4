/*
 * Describes the device a curve belongs to: its ID, display name, RJ flag, and the colour modes,
 * resolutions and dot shapes it offers. For output devices, loadParam fills the three lists from
 * the Resolution, ProcessColorModel and ScreeningFamily sections of an INI file. The tone and
 * press devices are built instead with fixed IDs and only the CMYK and Gray colour modes. The list
 * getters return the live lists, so changes made by callers affect this object.
 */
package com.galvovex.elecroc.model.curve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.IProperties;

import java.net.URL;
import java.util.ArrayList;

/**
 * 曲线所属设备的属性：设备ID、名称，以及设备支持的颜色模式、分辨率和网点形状。
 * <p>
 * 输出设备的属性与其它设备属性的格式相同：[Resolution]中Number个"ResolutionN"(如"2400 2400")，
 * [ProcessColorModel]中Number个"ProcessColorModelN"(如"CMYK/..."，DeviceN记为"N")，
 * [ScreeningFamily]中Number个"ScreeningFamilyN"(如"Round/Round/Ctf/0"，第一项为网点形状)。
 * 阶调曲线和印刷机曲线不属于输出设备，用两个固定的设备ID表示。
 */
public class DeviceProperties implements IProperties {

	/**
	 * 阶调曲线的设备ID
	 */
	public static final int TONE_ID = -1;

	/**
	 * 印刷机曲线的设备ID
	 */
	public static final int PRESS_ID = 0;

	private int deviceID;

	private String jtpName = "";

	/**
	 * 是否为RJ输出设备(类型163)
	 */
	private boolean renjiao = false;

	private ArrayList<String> colorModeList = new ArrayList<String>();

	private ArrayList<DeviceResolution> resolutionList = new ArrayList<DeviceResolution>();

	private ArrayList<String> dotTypeList = new ArrayList<String>();

	public DeviceProperties() {
	}

	public DeviceProperties(int deviceID, String jtpName) {
		this.deviceID = deviceID;
		this.jtpName = jtpName;
	}

	/**
	 * 读取输出设备的属性
	 */
	public static DeviceProperties loadDeviceParam(URL url) {
		DeviceProperties prop = new DeviceProperties();
		prop.loadParam(new INIFileAccessor(url));
		return prop;
	}

	/**
	 * 从设备属性中读取颜色模式、分辨率和网点形状
	 */
	public void loadParam(INIFileAccessor iniFile) {
		// Clears the lists first so that reloading replaces the earlier contents instead of
		// appending to them.
		colorModeList.clear();
		resolutionList.clear();
		dotTypeList.clear();
		int count = iniFile.getInt("ProcessColorModel", "Number", 0);
		for (int i = 0; i < count; i++) {
			// Keeps only the text before the first '/'. A missing key falls back to Gray, and a
			// value such as "DeviceN/..." is stored as N.
			String mode = iniFile.get("ProcessColorModel", "ProcessColorModel" + i, "Gray").split("/")[0];
			colorModeList.add(mode.equals("DeviceN") ? "N" : mode);
		}
		count = iniFile.getInt("Resolution", "Number", 0);
		for (int i = 0; i < count; i++) {
			String res = iniFile.get("Resolution", "Resolution" + i, "");
			// 含'/'的项为自定义分辨率的范围，不是可选的分辨率
			if (res.length() > 0 && res.indexOf('/') == -1) {
				// Empty entries are skipped, and the text is trimmed before it is passed to
				// DeviceResolution.
				resolutionList.add(new DeviceResolution(res.trim()));
			}
		}
		count = iniFile.getInt("ScreeningFamily", "Number", 0);
		for (int i = 0; i < count; i++) {
			String dot = iniFile.get("ScreeningFamily", "ScreeningFamily" + i, "");
			if (dot.length() > 0) {
				// Keeps the first field, the dot shape, of each entry. Duplicate shapes are not
				// removed.
				dotTypeList.add(dot.split("/")[0]);
			}
		}
	}

	/**
	 * 阶调曲线的设备
	 */
	public static DeviceProperties getToneDevice() {
		// The display name comes from the system parameters and falls back to Tone. No resolutions
		// or dot shapes are added, so those lists stay empty.
		DeviceProperties prop = new DeviceProperties(TONE_ID,
				SystemParam.getInstance().getString("curve.device.tone", "Tone"));
		prop.colorModeList.add("CMYK");
		prop.colorModeList.add("Gray");
		return prop;
	}

	/**
	 * 印刷机曲线的设备
	 */
	public static DeviceProperties getPressDevice() {
		// Built the same way as the tone device but with the press ID and a fallback name of
		// Press.
		DeviceProperties prop = new DeviceProperties(PRESS_ID,
				SystemParam.getInstance().getString("curve.device.press", "Press"));
		prop.colorModeList.add("CMYK");
		prop.colorModeList.add("Gray");
		return prop;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public String getJTPName() {
		return jtpName;
	}

	public void setJTPName(String jtpName) {
		this.jtpName = jtpName;
	}

	public boolean isRenjiao() {
		return renjiao;
	}

	public void setRenjiao(boolean renjiao) {
		this.renjiao = renjiao;
	}

	public ArrayList<String> getColorModeList() {
		return colorModeList;
	}

	public ArrayList<DeviceResolution> getResolutionList() {
		return resolutionList;
	}

	public ArrayList<String> getDotTypeList() {
		return dotTypeList;
	}

	/**
	 * 设备列表中显示设备名称
	 */
	@Override
	public String toString() {
		return jtpName;
	}
}
