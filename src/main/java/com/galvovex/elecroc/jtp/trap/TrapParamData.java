/*
 * Holds the trap profile name and thumbnail flag, stored in the TrapRealm section of an INI file
 * under FZ_Trap and FZ_Thum.
 */
package com.galvovex.elecroc.jtp.trap;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class TrapParamData extends JtpParamData{
	String fz_Trap = "";
	boolean fz_Thum = false;
	
	public TrapParamData(){
		
	}
	public TrapParamData(int jtName, int jtpCount, int type){
		loadParamData(jtName, jtpCount, type);
	}
	
	protected void loadParam(INIFileAccessor iniFile) {
		fz_Trap = iniFile.get("TrapRealm", "FZ_Trap", "");
		// Only the exact text true sets the flag; anything else, including a missing key, reads as
		// false.
		fz_Thum = iniFile.get("TrapRealm", "FZ_Thum", "false").equals("true");
        // A value starting with two backslashes is a network path; only the part after the last
        // backslash is kept, so \\srv\x\trap\a.tfc becomes a.tfc.
        if (fz_Trap.startsWith("\\\\")){
            //取出profile的名字
            int index = fz_Trap.lastIndexOf('\\');
            if (index > 0)
                fz_Trap = fz_Trap.substring(index + 1);
        }
	}

	protected void saveParam(INIFileAccessor iniFile) {
        // Turns a bare name into a network path under this host's trap profile folder, and
        // overwrites the field with that path. Empty values and values already starting with two
        // backslashes are written unchanged.
        if ( (!fz_Trap.startsWith("\\\\")) && (!fz_Trap.equals("")) )
            fz_Trap = "\\\\" + SystemParam.getInstance().getHostName() + "\\" + "Elecroc\\Resources\\Profile\\trap\\" + fz_Trap;
		iniFile.add("TrapRealm", "FZ_Trap", fz_Trap);
		iniFile.add("TrapRealm", "FZ_Thum", String.valueOf(fz_Thum));
	}
	
	public void reset() {
		fz_Trap = "";
		fz_Thum = false;
	}
	
	public Object clone() {
		TrapParamData obj = null;
		obj = (TrapParamData) super.clone();
		return obj;
	}
	
	public String getTestFilePath() {
		return "";
	}

}
