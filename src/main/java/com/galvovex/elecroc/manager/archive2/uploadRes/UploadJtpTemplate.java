/*
 * Uploads JTP templates, which the server stores per JTP id, and maps each archive's old id to the
 * new one through jtpIdMap. existOnServer splits the entry name, maps its leading id and looks the
 * file name up in the per-id lists loaded into newJtpTpl when the object is built. Uploading
 * delegates to ArchiveDataManager.upLoadJtpTpl with the same id map.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;

// 上传JTP，或者JTP模板，需要查找对应关系
public class UploadJtpTemplate extends UploadResource {
	/**
	 * Fetched once at construction and keyed by the new JTP id; each value lists file names stored
	 * under that id.
	 */
	private HashMap<Integer, ArrayList<String>> newJtpTpl = ArchiveDataManager.getJtpTpl();
	private List<JTPObject> newJtpList;
	private HashMap<Integer, ArrayList<String>> oldJtpRes;

	UploadJtpTemplate(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	UploadJtpTemplate(JDialog owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, HashMap<Integer, ArrayList<String>> oldJtpRes, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
		this.oldJtpRes = oldJtpRes;
	}

	boolean initVar() {
		return true;
	}

	boolean uploadFileToServer(File tempFile) {
		try {
			return ArchiveDataManager.upLoadJtpTpl(this.relativeFilePath, this.jtpIdMap, tempFile, this.zipIs, true);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	boolean existOnServer() {
		// Splits on forward slash or backslash: the first part must be a numeric old JTP id and the last part is
		// the file name looked up for the mapped id.
		String[] tmp = entryName.split("[/\\\\]");
		// Example: "12/sub/a.jtp" with 12 mapped to 40 checks whether the list for 40 contains
		// "a.jtp"; a non-numeric first segment throws NumberFormatException.
		Integer newJtpId = jtpIdMap.get(new Integer(tmp[0]));
		List<String> ResList = (List<String>) newJtpTpl.get(newJtpId);
		// If there is no list for the mapped id, the file counts as not present.
		if (ResList == null) {
			return false;
		} else {
			return ResList.contains(tmp[tmp.length - 1]);
		}
	}

	boolean preExtract() {
		// Strips the leading id segment, so "12/sub/a.jtp" becomes "sub/a.jtp" before the folder
		// check.
		this.relativeFilePath = entryName.substring(entryName.indexOf('/') + 1);
		return staysInFolder(this.relativeFilePath);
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

}
