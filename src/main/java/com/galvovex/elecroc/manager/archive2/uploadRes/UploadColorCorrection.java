/*
 * Handles archive entries for color-correction resources by rewriting the JTP id embedded in each
 * entry path to the id it maps to on this server. preExtract derives relativeFilePath from the
 * entry name and jtpIdMap. existOnServer then looks that rewritten path up in the server's
 * resource list, which is fetched on first use and kept in resourceOnServer.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.util.HashMap;

import javax.swing.JDialog;

//color correction
public class UploadColorCorrection extends UploadDefaultResource {

	UploadColorCorrection(JDialog owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}
	
	public UploadColorCorrection(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	boolean preExtract() {
		if(entryName.toLowerCase().startsWith("proof2/")){
			// Example: "Proof2/ColorCorrection/12/a.colStrip" with 12 mapped to 40 gives tempStr
			// "12/a.colStrip", slashIndex 2 and relativeFilePath "40/a.colStrip"; an unmapped id
			// skips the entry.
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
		
		// Entries outside Proof2 leave relativeFilePath as it was, and a null path passes.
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

	boolean existOnServer() {
		if(resourceOnServer == null){
			resourceOnServer = ArchiveDataManager.getResFilePath(refType);
		}
		
		// The server list stores backslash-separated paths, so the lookup key is rebuilt with
		// backslashes.
		entryName = entryName.replace("/", "\\");
		//Proof2/ColorCorrection/0301/色头249AM.colStrip
		return resourceOnServer.contains(("Proof2/ColorCorrection/" + this.relativeFilePath).replace("/", "\\"));
	}
}
