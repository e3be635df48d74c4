/*
 * Uploads proof spot catalog files by supplying the hooks that the UploadManager base class calls.
 * One hook asks the server which files already exist, one accepts every file type, and one deletes
 * a catalog by name through ProofSpotDataManager.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;

/**
 * 打样印色上传管理器
 * 
 * 
 */
public class ProofSpotUploadManager extends UploadManager {

	/**
	 * 构造方法
	 * 
	 * @param owner
	 *            父窗口
	 * @param fileProperties
	 *            待上传的文件
	 * @param strategy
	 *            上传策略对象
	 */
	public ProofSpotUploadManager(JFrame owner, String[] fileProperties, UploadStrategy strategy) {
		super(owner, fileProperties, strategy);
	}

	@Override
	protected String[] checkExists(File[] files) {
		String aspx = "/elecroc/ProofManager.aspx?act=checkExists";
		// Posts the files' short names to the ProofManager checkExists action. The response text
		// is split on newlines into one name per line, so an empty response yields a single empty
		// string.
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, FileUtil.getShortName(files));
		return result.getResponBuffer().toString().split("\n");
	}

	@Override
	protected boolean checkFileType(File[] files) {
		return true;
	}

	@Override
	protected void removeFile(String fileName) {
		ProofSpotDataManager.deleteCatalog(fileName);
	}

}
