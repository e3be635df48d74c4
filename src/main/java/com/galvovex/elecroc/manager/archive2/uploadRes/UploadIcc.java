/*
 * Uploads ICC profile entries through the generic importRes endpoint, rewriting JTP ids in Proof2
 * paths the same way as color correction. preExtract sets relativeFilePath, which both the upload
 * URL and existOnServer use, so it must run before either. Existence is checked against the
 * inherited resOnserver list rather than a list loaded here.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.JDialog;

/**
 * 上传IccProfile.
 */
public class UploadIcc extends UploadResource {

	/**
	 * This field shadows any inherited jtpIdMap and is assigned in both constructors,
	 * so preExtract uses this field.
	 */
	HashMap<Integer, Integer> jtpIdMap;

	UploadIcc(JDialog owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
		this.jtpIdMap = jtpIdMap;
	}
	public UploadIcc(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
		this.jtpIdMap = jtpIdMap;
	}

	boolean preExtract() {
		// Only names starting with "proof2/" in any case are rewritten, and the substring assumes
		// the 23-character "Proof2/ColorCorrection/" prefix; "Proof2/ColorCorrection/7/p.icc" with
		// 7 mapped to 9 gives "9/p.icc".
		if(entryName.toLowerCase().startsWith("proof2/")){//Proof2/ColorCorrection/
			int prefixLength = "Proof2/ColorCorrection/".length();
			String tempStr = entryName.substring(prefixLength);
			int slashIndex = tempStr.indexOf('/');
			int oldJtpId = Integer.parseInt(tempStr.substring(0, slashIndex));
			if(!jtpIdMap.containsKey(oldJtpId)){
				return false;
			}
			int newJtpId = jtpIdMap.get(oldJtpId);
			this.relativeFilePath = newJtpId + tempStr.substring(slashIndex);
		}
		// Other entries leave relativeFilePath unchanged, and a null value passes the check.
		return this.relativeFilePath == null || staysInFolder(this.relativeFilePath);
	}

	private static boolean staysInFolder(String path) {
		if (path.startsWith("/") || path.startsWith("\\") || path.indexOf(':') >= 0) {
			return false;
		}
		for (String part : path.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}


	boolean initVar() {
		return true;
	}
	
	boolean uploadFileToServer(File tempFile) {
		// Unlike the default uploader, this method makes no cancel check of its own and sends no
		// follow-up request; an IOException yields false.
		String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=importRes&refType=" + this.refType.toSavedString() + "&path=" + Coder.encodeUTF8(relativeFilePath);
		try {
			return HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	boolean existOnServer() {
		// Compares the rewritten path exactly, without separator conversion.
		return resOnserver.contains(this.relativeFilePath);
	}
}
