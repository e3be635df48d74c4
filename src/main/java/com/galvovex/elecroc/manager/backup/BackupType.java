/*
 * Backup modes whose display text is picked on each toString call from the current locale: Chinese
 * labels for a Chinese locale, English ones otherwise.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.SystemParam;

public enum BackupType {
	ALL,SELECT;
	@Override
    public String toString() {
	    final boolean isChinese=SystemParam.getInstance().isChineseLocale();
	    switch(this){
	        case ALL:
	            return isChinese?"全部备份" :"Backup all";
	        case SELECT:
	            return isChinese?"选择性备份":"Backup selected";
	        default:
	            return "";    
	    }
	};
}
