/*
 * UploadManager subclass that runs the inherited upload flow for spot rule files, sending its
 * name-clash check and same-name file removal to RuleDataManager and accepting any file type.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.http.UploadManager;
import com.galvovex.elecroc.common.util.http.UploadStrategy;

import java.io.File;

import javax.swing.JFrame;

/**
 * 维护专色规则文件的上传功能,判断文件是否有重名,删除同名文件
 */
@SuppressWarnings("unchecked")
public class SpotRuleUploadManager extends UploadManager {

	public SpotRuleUploadManager(JFrame owner, Object fileProperties,
			UploadStrategy strategy) {
		super(owner, fileProperties, strategy );
	}

	@Override
	protected String[] checkExists(File[] files) {
		// Only the short file names are checked, and RuleDataManager's result array is returned
		// unchanged.
		return RuleDataManager.checkExists(FileUtil.getShortName(files));
	}

	@Override
	protected boolean checkFileType(File[] files) {
		// No type filter applies: every file array passes.
		return true;
	}

	@Override
	protected void removeFile(String fileName) {
		RuleDataManager.deleteSpotRuleFile(fileName);
	}
}
