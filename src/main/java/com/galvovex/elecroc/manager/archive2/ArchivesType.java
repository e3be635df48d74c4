/*
 * Names the three archive kinds and gives each a display label, Chinese under a Chinese locale and
 * English otherwise.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;

public enum ArchivesType {
	JOB,TIFF,RESOURCE;
	
	public String toString(){
		boolean isChinese=SystemParam.getInstance().isChineseLocale();
		switch(this){
		case JOB:
			return isChinese?"作业":"Job";
		case RESOURCE:
			return isChinese?"特征文件":"Resource";
		case TIFF:
			return isChinese?"点阵文件":"Tiff";
		}
		return "";
	}
}
