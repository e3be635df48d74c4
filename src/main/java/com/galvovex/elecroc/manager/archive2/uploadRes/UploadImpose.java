/*
 * Uploads imposition templates through ArchiveDataManager.upLoadImposeTpl rather than the generic
 * endpoint. initVar loads a map from user name to id from the server, and uploadFileToServer
 * passes that map along with each template, so initVar must run before any upload. preExtract
 * strips the first path segment, and existExtract-free existOnServer matches that stripped path
 * against the inherited resOnserver list.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

//上传拼版模板
public class UploadImpose extends UploadResource {

	private Map<String, String> userNameIDMap = null;

	UploadImpose(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	public UploadImpose(JDialog owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}

	boolean initVar() {
		String aspxURL;
		// The map is rebuilt on every call, so an empty server reply leaves it empty.
		userNameIDMap = new HashMap<String, String>();
		aspxURL = "/elecroc/Archive/TemplateArchive.aspx?act=getUserNameIdMap";
		List<String> userNameIdList = HttpUtil.getHttpResponseData(aspxURL);
		if (userNameIdList.size() > 0) {
			for (String mapStr : userNameIdList) {
				// Each reply line is read as "name=id" and both sides are trimmed, so " ops = 3 "
				// stores "ops" mapped to "3".
				String[] mapArray = mapStr.split("=");
				userNameIDMap.put( mapArray[0].trim(), mapArray[1].trim());
			}
		}
		return true;
	}

	boolean uploadFileToServer(File tempFile) {
		try {
			// The stripped path, the raw entry name and the user map all go to the manager; an
			// IOException is printed and reported as false.
			return ArchiveDataManager.upLoadImposeTpl(this.relativeFilePath, tempFile, this.zipIs, this.entryName, userNameIDMap, true);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	boolean existOnServer() {
		// Existence is tested by the stripped relative path, not the raw zip entry name.
		return resOnserver.contains(this.relativeFilePath);
	}

	boolean preExtract() {
		// Example: "Impose/A4/t.tpl" becomes "A4/t.tpl".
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
