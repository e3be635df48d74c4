/*
 * Ticket templates extract every non-directory entry, and the base loop keeps their full entry
 * name as the relative path.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.util.HashMap;

import javax.swing.JDialog;

/**
 *
 * 导入印票模版子类（不需要检查JTP文件即可导入）
 */
public class UploadTicketTemplate extends UploadDefaultResource {

	UploadTicketTemplate(JDialog owner, RefResourceType refType,MyZipInputStream zipIs, HashMap<Integer,Integer> jtpIdMap,String versionNum) {
		super(owner, refType, zipIs, jtpIdMap,versionNum);
	}

	public UploadTicketTemplate(RefResourceType refType, MyZipInputStream zipIs, HashMap<Integer, Integer> jtpIdMap,boolean isOverride,String versionNum) {
		super(refType, zipIs,jtpIdMap,isOverride,versionNum);
	}
	/**
	 * 预解压文件,所有文件均需解压
	 */
	@Override
	boolean preExtract(){
		// Never filters, so each entry reaches the conflict check and upload.
		return true;
	}
}
