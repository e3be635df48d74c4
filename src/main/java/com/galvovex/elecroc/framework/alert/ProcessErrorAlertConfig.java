/*
 * Holds the process-error alert settings as one lazily created shared object. It loads them from
 * the Preferences node "alert" under MainFrame's package when it is first built, and writes them
 * back only when saveAlertConfig is called. The three ID lists are kept as arrays in memory but
 * stored as comma-joined strings. An empty list is written as "All", so a saved empty filter reads
 * back as the single ID "All". Accessors are synchronized, and the array accessors copy in both
 * directions, so callers do not share the internal arrays.
 */
package com.galvovex.elecroc.framework.alert;

import com.galvovex.elecroc.framework.MainFrame;

import java.util.StringTokenizer;
import java.util.prefs.Preferences;

public class ProcessErrorAlertConfig{
    private static ProcessErrorAlertConfig instance = null;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static ProcessErrorAlertConfig getSharedInstance(){
	if(instance == null){
	    instance = new ProcessErrorAlertConfig();
	}
	return instance;
    }

    private boolean showAlertButton = true;
    private boolean popupAlertDlg = false;
    private boolean playAlertSound = true;
    private boolean ignoreWarningMessage = false;
    private String[] jobIDs = null;
    private String[] jtpIDs = null;
    private String[] userIDs = null;
    private String soundFilePath;

    /**
     * The constructor body runs after the field initializers, so the stored values, or the
     * defaults passed to the Preferences getters, replace the initial field values.
     */
    private ProcessErrorAlertConfig(){
	initAlertConifg();
    }

    public synchronized boolean isIgnoreWarningMessage() {
        return ignoreWarningMessage;
    }

    public synchronized void setIgnoreWarningMessage(boolean ignoreWarningMessage) {
        this.ignoreWarningMessage = ignoreWarningMessage;
    }
    
    /**
     * Returns a copy, so edits made by the caller leave the stored filter unchanged.
     */
    public synchronized String[] getJobIDs() {
	return jobIDs.clone();
    }

    /**
     * A null argument throws NullPointerException from clone. The array is copied, so later
     * changes to the caller's array do not reach this object.
     */
    public synchronized void setJobIDs(String[] jobIDs) {
        this.jobIDs = jobIDs.clone();
    }

    public synchronized String[] getJtpIDs() {
	return jtpIDs.clone();
    }

    public synchronized void setJtpIDs(String[] jtpIDs) {
        this.jtpIDs = jtpIDs.clone();
    }

    public synchronized boolean isPlayAlertSound() {
        return playAlertSound;
    }

    public synchronized void setPlayAlertSound(boolean playAlertSound) {
        this.playAlertSound = playAlertSound;
    }

    public synchronized boolean isPopupAlertDlg() {
        return popupAlertDlg;
    }

    public synchronized void setPopupAlertDlg(boolean popupAlertDlg) {
        this.popupAlertDlg = popupAlertDlg;
    }

    public synchronized boolean isShowAlertButton() {
        return showAlertButton;
    }

    public synchronized void setShowAlertButton(boolean showAlertButton) {
        this.showAlertButton = showAlertButton;
    }
    
    public synchronized String[] getUserIDs() {
	return userIDs.clone();
    }

    public synchronized void setUserIDs(String[] userIDs) {
        this.userIDs = userIDs.clone();
    }

    public synchronized String getSoundFilePath() {
        return soundFilePath;
    }

    public synchronized void setSoundFilePath(String soundFilePath) {
        this.soundFilePath = soundFilePath;
    }

    public synchronized String getJobIDStr(){
	return getIDstr(jobIDs);
    }

    public synchronized String getJtpIDStr(){
	return getIDstr(jtpIDs);
    }

    public synchronized String getUserIDStr(){
	return getIDstr(userIDs);
    }

    /**
     * Writes each field under the same node and keys that initAlertConifg reads. A null sound path
     * is stored as an empty string because Preferences.put rejects null values.
     */
    public void saveAlertConfig(){
	Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
	pref = pref.node("alert");
	pref.putBoolean("IgnoreWarning", ignoreWarningMessage);
	pref.putBoolean("ShowAlertButton",showAlertButton);
	pref.putBoolean("PopupAlertDialog",popupAlertDlg);
	pref.putBoolean("PlayAlertSound",playAlertSound);
	pref.put("JobIDs",getIDstr(jobIDs));
	pref.put("JtpIDs",getIDstr(jtpIDs));
	pref.put("UserIDs",getIDstr(userIDs));
	pref.put("SoundFilePath",soundFilePath==null?"":soundFilePath);
    }

    private void initAlertConifg(){
	Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
	pref = pref.node("alert");
	// When a key is absent, the second argument is used: IgnoreWarning then defaults to true and
	// each ID list to "All".
	ignoreWarningMessage = pref.getBoolean("IgnoreWarning",true);
	showAlertButton = pref.getBoolean("ShowAlertButton", true);
	popupAlertDlg = pref.getBoolean("PopupAlertDialog",false);
	playAlertSound = pref.getBoolean("PlayAlertSound",true);
	String jobIDstr = pref.get("JobIDs","All");
	String jtpIDstr = pref.get("JtpIDs","All");
	String userIDstr = pref.get("UserIDs","All");
	jobIDs = splitIDstr(jobIDstr);
	jtpIDs = splitIDstr(jtpIDstr);
	userIDs = splitIDstr(userIDstr);
	soundFilePath = pref.get("SoundFilePath","");
    }
    
    /**
     * Joins with commas and then drops the trailing comma: ["3","7"] builds "3,7," and becomes
     * "3,7". An empty array yields "All", which matches the ID carried by each column's "All"
     * button in the dialog.
     */
    private String getIDstr(String[] ids){
	StringBuilder sb = new StringBuilder();
	for(String id : ids){
	    sb.append(id).append(',');
	}
	if(sb.length() > 0){
	    sb.setLength(sb.length()-1);
	}else{
	    sb.append("All");
	}
	return sb.toString();
    }
    
    // 取得的数组有可能是空的
    private String[] splitIDstr(String idStr){
	// StringTokenizer skips empty tokens, so "3,,7" gives ["3","7"] and a string of only commas
	// gives a zero-length array. countTokens sizes the array exactly before the loop fills it.
	StringTokenizer st = new StringTokenizer(idStr,",");
	String[] ids = new String[st.countTokens()];
	int i=0;
	while(st.hasMoreTokens()){
	    ids[i] = st.nextToken();
	    i++;
	}
	return ids;
    }
}
