/*
 * Uploads gang-group entries under their full zip entry name, reusing the default upload and
 * existence check.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.util.HashMap;

import javax.swing.JDialog;

// 拼版分组：以完整的条目路径上传
public class UploadGang extends UploadDefaultResource {

	UploadGang(JDialog owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}

	public UploadGang(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	boolean preExtract() {
		// Unlike the default, the first segment is kept, so "Gang/x.xml" is uploaded as
		// "Gang/x.xml".
		relativeFilePath = entryName;
		return staysInFolder(relativeFilePath);
	}

	/**
	 * Applies the same rule as the default helper: paths that are absolute, contain a colon, or
	 * have a ".." segment return false.
	 */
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
