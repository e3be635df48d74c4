/*
 * Checks that job data can be loaded. First, PolicyDataManager must return a non-empty list of job
 * creators. Then the server's job list page must return text that parses as INI with an integer
 * Job/Number entry.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.policy.PolicyDataManager;

import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

/**
 * 加载Jobs的检查
 * 
 * 
 */
class CheckLoadJobs extends CheckItem {

	public CheckLoadJobs() {
		super(LocaleResource.CHECKITEM_CHECKLOADJOBS);
	}

	@Override
	public void check(CheckContext context) {
		Vector vec = PolicyDataManager.getAllJobCreator();
		// An empty or missing creator list ends the check before any server request is made.
		if (vec == null || vec.isEmpty()){
			setMessage(LocaleResource.CHECK_MSG_JOB_CREATOR_LIST_FAILED);
			setStatus(CheckStatus.ERROR);
			return;
		}
		
		try {
			StringBuffer aspFile = new StringBuffer();
			aspFile.append("/elecroc/job.aspx");
			aspFile.append("?act=").append("listjob");
			URL url = SystemParam.getInstance().getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			INIFileAccessor iniFile=new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			// Success depends only on parsing. The count defaults to "0" when the entry is
			// missing, and its value is not used.
			@SuppressWarnings("unused")
			int cnt = Integer.parseInt(iniFile.get("Job", "Number", "0"));
		} catch (Throwable e) {
			e.printStackTrace();
			setMessage(LocaleResource.CHECK_MSG_JOB_LIST_FAILED);
			setStatus(CheckStatus.ERROR);
			return;
		}
		setStatus(CheckStatus.FINISH);
	}

}
