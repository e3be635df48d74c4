/*
 * Routes curve files from the archive to the curve import endpoint instead of the generic resource
 * upload. preExtract accepts only .crv entries and fills deviceID and colorMode from the entry
 * path. uploadFileToServer puts those two fields into the request query, so preExtract must run
 * before it.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.model.curve.DeviceProperties;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JDialog;

public class UploadCurve extends UploadDefaultResource {

	private String colorMode = "";
	private int deviceID;

	UploadCurve(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	public UploadCurve(JDialog owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}

	boolean preExtract() {
		if(!entryName.endsWith(".crv")){
			return false;
		}
		
		// Example: "Curve/Calibration/12/CMYK/a.crv" with 12 mapped to 40 gives deviceID 40 and
		// colorMode "CMYK".
		if(entryName.startsWith("Curve/Calibration/")){
			int prefixLength = "Curve/Calibration/".length();
			String tempStr = entryName.substring(prefixLength);
			int slashIndex = tempStr.indexOf('/');
			int oldJtpId = Integer.parseInt(tempStr.substring(0, slashIndex));
			if(!jtpIdMap.containsKey(oldJtpId)){
				// An unmapped JTP id returns false, so the entry is skipped.
				return false;
			}
			deviceID = jtpIdMap.get(oldJtpId);
			colorMode = tempStr.split("/")[1];
		}else{//curve/Tone/4Color/ (Press/4Color/)
			String[] parts = entryName.split("/");
			// Any second segment other than Tone, compared ignoring case, counts as press;
			// "Curve/Tone/4Color/a.crv" gives TONE_ID and colorMode "4Color".
			deviceID = parts[1].equalsIgnoreCase("Tone") ? DeviceProperties.TONE_ID : DeviceProperties.PRESS_ID;
			colorMode = parts[2];
		}
		
		return true;
	}
	
	boolean initVar() {
		return true;
	}

	boolean uploadFileToServer(File tempFile) {
		// The file name is sent with its postfix trimmed and UTF-8 encoded; an IOException is
		// printed and reported as false.
		String aspx = "/elecroc/CurveManager2.aspx?act=importCurve&deviceID=" + deviceID + "&colorMode=" + colorMode + "&fileName=" + Coder.encodeUTF8(StringUtils.trimPostfix(tempFile.getName()));
		 
		try {
			HttpUtil.uploadSmallFile(aspx, tempFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
