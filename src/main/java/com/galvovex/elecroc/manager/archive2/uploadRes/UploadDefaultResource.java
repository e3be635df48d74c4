/*
 * Provides the shared upload path for most reference resource types and for the color-correction
 * and gang subclasses. preExtract turns the zip entry name into a server-relative path and rejects
 * paths that would leave the target folder. existOnServer checks the entry name against a server
 * list loaded on first use. uploadFileToServer sends the file in chunks and then runs
 * type-specific follow-up requests. Subclasses override preExtract and existOnServer to change how
 * paths are derived and matched.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;

/**
 * 上传除了JTP、拼版分组、拼版模板、IccProfile外的资源
 * @Function: UploadDefaultResource
 */
public class UploadDefaultResource extends UploadResource {
	
	List<String> resourceOnServer; // server上所有该资源类型的资源清单
	SystemParam param = SystemParam.getInstance();

	UploadDefaultResource(JDialog owner, RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, String versionNum) {
		super(owner, refType, zipIs, jtpIdMap, versionNum);
	}
	
	
	
	public UploadDefaultResource(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap, boolean isOverride, String versionNum) {
		super(refType, zipIs, jtpIdMap, isOverride, versionNum);
	}

	boolean initVar() {
		return true;// nothing to do
	}

	boolean uploadFileToServer(File tempFile) {
		// A canceled extraction stops here, before any request is made.
		if (zipIs.isCanceled()) {
			return false;
		}
		
		String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=importRes&refType=" + this.refType.toSavedString() + "&path=" + Coder.encodeUTF8(relativeFilePath);
		boolean ret1;
		boolean ret2;
		
		try {
			// ret2 stays true unless the custom-mark step runs, and the method returns true only
			// when both the upload and that step succeed.
			ret1 = HttpUtil.uploadChunkFile(aspxURL, tempFile, this.zipIs);
			ret2 = true;
			if (refType.equals(RefResourceType.CustomMark) && relativeFilePath.toLowerCase().endsWith("pdf")) {
				ret2 = saveMarksToDB();
			}
			
			//若上传成功，且为INKSAVEFILE，则删除server里的原始文件
			if(ret1 && this.refType.equals(RefResourceType.INKSAVEFILE)){
				// The delete request is skipped for paths ending in "/".
				String file = "profile/" + relativeFilePath;
				if(!file.endsWith("/")){
					String asp = "/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=del&file=" + Coder.encodeUTF8(file);
					HttpUtil.getHttpRequest(asp);
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return ret1 && ret2;
	}
	
	private boolean saveMarksToDB(){
		boolean ret = true;
		String aspxURL = "/elecroc/archive/ReferenceArchive.aspx?act=saveMarksToDB&refType=" + this.refType.toSavedString() + "&path=" + Coder.encodeUTF8(relativeFilePath);
		URL url = null;
		URLBufferedReader reader = null;
		try {
			// Only the first line of the server reply is read; any exception is printed to stderr,
			// and the reader is closed in finally on every path.
			url = param.getURL(aspxURL);
			reader = new URLBufferedReader(url);
			String line = reader.readLine();
			if (!line.equals("0")) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(reader);
		}
		return ret;
	}
	
	

	boolean existOnServer() {
		if(resourceOnServer == null){
			resourceOnServer = ArchiveDataManager.getResFilePath(refType);
		}
		// Entry names use "/", while the server list uses "\", so separators are converted before
		// the lookup.
		return resourceOnServer.contains(entryName.replace("/", "\\"));
	}

	boolean preExtract() {
		// Drops the first path segment, so "Fonts/a/b.ttf" becomes "a/b.ttf"; a name with no "/"
		// gives indexOf -1 and is kept whole.
		this.relativeFilePath = entryName.substring(entryName.indexOf('/') + 1);
		return staysInFolder(this.relativeFilePath);
	}

	/**
	 * Rejects paths that start with either separator, any path containing ":", and any ".."
	 * segment split on either separator; "a/../b" fails and "a/b" passes.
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
