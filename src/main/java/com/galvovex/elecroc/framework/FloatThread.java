/*
 * Background loop that reads the remaining days of the time-limited license every four hours. It
 * shows the given FloatWin when 30 days or fewer remain and hides it when more remain. A
 * non-numeric reply leaves the window unchanged. getDongleInfoStr wraps a day count in a plain
 * text notice (type 0) or an HTML notice (type 1).
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.Verify;

class FloatThread extends Thread {
	public FloatThread(FloatWin floatw){
		win = floatw;
	}
	private FloatWin win;
	/**
	 * 4 × 60 × 60 × 1000 = 14,400,000 ms between checks.
	 */
	private int INTERNALTIME = 4*60*60*1000;//4H
	 
	@Override
	public void run(){
		while(true){
			String days = updateDays();
			if(StringUtils.isNumber(days)){
				int day = Integer.valueOf(days);
				if(day <= 30){
					win.setVisible(true);
				}else {
					win.setVisible(false);
				}
			}
			try{
				sleep(INTERNALTIME);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * reads the remaining days of the time-limited license
	 */
	public static String updateDays() {
		return Verify.getTimeDongleInfoDays();
	}
	
	/**
	 * processing information
	 */
	public static String getDongleInfoStr(String days, int type) {
		String res = "This timer version ElecRoc 5.1 will be expired in 15 days";
		String res1 = "", res2 = "";
		if (type == 0) { // for About dialog
			res1 = "This timer version ElecRoc 5.1 will be expired in ";
			res2 = " days.";
		}
		else if (type == 1) { // for dead time dialog
			res1 = "<html>This timer version ElecRoc 5.1 will be expired in ";
			res2 = " days, please<br>  contact your service provider" + " for upgrade as soon as possible.</html>";
		}
		// The initial value of res is always replaced. For example, days "12" with type 0 gives
		// "...expired in 12 days.", while any type other than 0 or 1 returns just "12".
		res = res1 + days + res2;
		return res;
	}
}
