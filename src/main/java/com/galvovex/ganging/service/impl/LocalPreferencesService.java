/*
 * Locates preference nodes under the java.util.prefs user tree for this class's package, with
 * separate global, per-job and per-user branches, and supplies system-derived defaults for unit
 * and language along with their display labels.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.ganging.service.PreferencesService;

import java.util.prefs.Preferences;

public class LocalPreferencesService extends PreferencesService {

	private int jobID;
	private String userName;
	
	public LocalPreferencesService(int jobID,String userName){
		this.jobID = jobID;
		this.userName = userName;
	}
	
	
	public Preferences globalRootNode(){
		return Preferences.userNodeForPackage(LocalPreferencesService.class).node("global");
	}
	
	public Preferences jobRootNode(){
		// Node names are built from the IDs: job 12 gives node job_12, and user name op gives
		// user_op.
		return Preferences.userNodeForPackage(LocalPreferencesService.class).node("job_"+jobID);
	}
	
	public Preferences userRootNode(){
		return Preferences.userNodeForPackage(LocalPreferencesService.class).node("user_"+userName);
	}
	
	public UnitEnum getDefaultSystemUnit(){
		return UnitEnum.getSystemUnit();
	}
	public String getDefaultSystemUnitDisplayText(){
		// The label is the system-settings text followed by the unit in parentheses.
		return R.GANGING_SYSTEM_SETTINGS+"("+getDefaultSystemUnit()+")";
	}
	public LanguageEnum getDefaultLanguage(){
		return LanguageEnum.getSystemLanguage();
	}
	public String getDefaultLanguageDisplayText(){
		return R.GANGING_SYSTEM_SETTINGS+"("+getDefaultLanguage()+")";
	}

}
