package com.galvovex.elecroc.model.output.screen;

import com.galvovex.elecroc.common.SystemParam;

public class ScreenConst {
	public static final int SuperFmAm = 1;
	public static final int MoreBetterFmAm = 2;
	public static final int AccurateFmAm = 3;
	public static final int BetterFmAm = 4;
	public static final int NormalFmAm = 5;
	
	public static final String strSuperFmAm=SystemParam.getInstance().getResourceString("output.screen.fmamtype.SuperFmAm");
	public static final String strMoreBetterFmAm=SystemParam.getInstance().getResourceString("output.screen.fmamtype.MoreBetterFmAm");
	public static final String strAccurateFmAm=SystemParam.getInstance().getResourceString("output.screen.fmamtype.AccurateFmAm");
	public static final String strBetterFmAm=SystemParam.getInstance().getResourceString("output.screen.fmamtype.BetterFmAm");
	public static final String strNormalFmAm=SystemParam.getInstance().getResourceString("output.screen.fmamtype.NormalFmAm");
	
	/**
	 * An unknown index, such as 0 or 6, matches no case and keeps the initial value, so it yields
	 * the SuperFmAm label.
	 */
	public static String getFmAmFreqDisplay(int index){
		String strRet=strSuperFmAm;
		switch (index){
		case SuperFmAm:
			strRet=strSuperFmAm;
			break;
		case MoreBetterFmAm:
			strRet=strMoreBetterFmAm;
			break;
		case AccurateFmAm:
			strRet=strAccurateFmAm;
			break;
		case BetterFmAm:
			strRet=strBetterFmAm;
			break;
		case NormalFmAm:
			strRet=strNormalFmAm;
			break;
		}
		return strRet;
	}
	
	/**
	 * Compares against the loaded labels in order, so the first equal label wins. An unmatched
	 * string returns SuperFmAm (1), and a null string throws NullPointerException.
	 */
	public static int getFmAmFreqIndex(String str){
		int nRet=SuperFmAm;
		if(str.equals(strSuperFmAm)){
			nRet=SuperFmAm;
		}
		else if (str.equals(strMoreBetterFmAm)){
			nRet=MoreBetterFmAm;
		}
		else if (str.equals(strAccurateFmAm)){
			nRet=AccurateFmAm;
		}
		else if (str.equals(strBetterFmAm)){
			nRet=BetterFmAm;
		}
		else if (str.equals(strNormalFmAm)){
			nRet=NormalFmAm;
		}
		return nRet;
	}
	
}
