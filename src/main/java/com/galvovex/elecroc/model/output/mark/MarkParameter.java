/*
 * Holds a job's mark settings: on/off flags for standard marks, user marks and appended
 * information items, plus comment text, font, colour bar scale, word size, information position
 * and the lists of standard and user marks. loadSavedInstance reads these from the MarkInfo,
 * StandardMark and CustomMark sections of an INI accessor, and saveCurrentInstance writes them
 * back under the same keys. The five information flags travel as one hexadecimal bit mask. clone
 * and copyFrom give copies whose mark lists hold clones of each element, and reset puts every
 * field back to its declared default while emptying both lists in place.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class MarkParameter encapsulates the parameter related to mark 
 */
public class MarkParameter implements Serializable, Cloneable, IParamData{
	boolean isEnableStandardMark = true;       //enabled standard mark
	boolean isEnableAppendInfo   = false;      //enable append information
	boolean isEnableUserMark     = false;      //enable User mark
	boolean isEnableFileInfo     = false;      //enable file information display
	boolean isEnableColorBar     = false;      //enable color bar display
	boolean isEnableCurrentTime  = false;      //enable currenttime information display
	boolean isEnableComments     = false;      //enable comments display
	boolean isEnableRIP          = false;      //enable RIP information display
	String  strComments          = "www.markvendor.example";  //comments
	String  strFont              = "Arial";
	float   colorBarScaleRate    = 10;         //the color bar scale rate
	/**
	 * Kept as an int here and turned to and from its string form by MarkConstants when saving and
	 * loading.
	 */
	int     nMarkInfoPos         = 0;          //Mark information display position
	/**
	 * Saved as the number from getSize() and turned back into the enum by WordSizeEnum.paser when
	 * loading.
	 */
	MarkParamPane.WordSizeEnum wordSize = MarkParamPane.WordSizeEnum.EIGHT_BOUND;	//字号
	/**
	 * The getters hand out these live vectors and the setters store the given reference. reset and
	 * loadSavedInstance empty them in place, while copyFrom swaps in new vectors.
	 */
	Vector<StandardMark> standardMarkVector = new Vector<StandardMark>();//standard mark
	Vector<UserMark>     userMarkVector     = new Vector<UserMark>();
	public Vector<StandardMark> getStandardMarkVector() {
		return standardMarkVector;
	}

	public void setStandardMarkVector(Vector<StandardMark> standardMarkVector) {
		this.standardMarkVector = standardMarkVector;
	}

	public Vector<UserMark> getUserMarkVector() {
		return userMarkVector;
	}

	/**
	 * Set Information Type Parameters
	 */
	private void setInfoTypeParam(String param){
		// Bit layout: 0x01 file info, 0x02 current time, 0x04 colour bar, 0x08 comments, 0x10 RIP,
		// the same as in getInfoTypeParam.
		int nTemp;
		// A null or too-short value leaves all five flags as they were.
		if (param == null || param.length() < 3)
			return;

		// substring(2) drops the two-character prefix written by getInfoTypeParam and parses the
		// rest as hexadecimal. For example, "0x6" gives 6, which turns current time and colour bar
		// on and the other three off. Bits above 0x10 are ignored, and non-hexadecimal text throws
		// NumberFormatException.
		nTemp = Integer.parseInt(param.substring(2), 16);

		if((nTemp & 0x01) != 0)
			isEnableFileInfo = true;
		else
			isEnableFileInfo = false;

		if((nTemp & 0x02) != 0)
			isEnableCurrentTime = true;
		else
			isEnableCurrentTime = false;

		if((nTemp & 0x04) != 0)
			isEnableColorBar = true;
		else
			isEnableColorBar = false;

		if((nTemp & 0x08) != 0)
			isEnableComments = true;
		else
			isEnableComments = false;

		if((nTemp & 0x10) != 0)
			isEnableRIP = true;
		else
			isEnableRIP = false;
		
	}
	
	public void reset(){
		isEnableStandardMark = true;       //enabled standard mark
		isEnableAppendInfo   = false;      //enable append information
		isEnableUserMark     = false;      //enable User mark
		isEnableFileInfo     = false;      //enable file information display
		isEnableColorBar     = false;      //enable color bar display
		isEnableCurrentTime  = false;      //enable currenttime information display
		isEnableComments     = false;      //enable comments display
		isEnableRIP          = false;      //enable RIP information display
		strComments          = "www.markvendor.example";  //comments
		strFont              = "Arial";
		colorBarScaleRate    = 10;         //the color bar scale rate
		wordSize             =MarkParamPane.WordSizeEnum.EIGHT_BOUND;
		nMarkInfoPos         = 0;          //Mark information display position
		// The existing vector objects are emptied, so any caller still holding them sees them
		// cleared.
		standardMarkVector.removeAllElements(); //standard mark
		userMarkVector.removeAllElements();
	}
	/**
	 * Get Informtion Type Param
	 */
	private String getInfoTypeParam(){
		String param;
		// Each enabled flag ORs in its bit, so the value ranges from 0 to 0x1F.
		int value = 0;
		//File Info.
		if(isEnableFileInfo)
			value |= 0x01;
		//Current Time
		if(isEnableCurrentTime)
			value |= 0x02;
		//Color Bar
		if(isEnableColorBar)
			value |= 0x04;
		//Comments
		if(isEnableComments)
			value |= 0x08;
		//RIP Info.
		if(isEnableRIP)
			value |= 0x10;
		// Below 10 the decimal and hexadecimal digit are the same, so 6 becomes "0x6" either way.
		// From 10 up, toString(value, 16) gives lower-case hexadecimal: file info, comments and
		// RIP give 1+8+16 = 25, which is written as "0x19".
		if(value < 10){
			param = "0x" + value;
			return param;
		}
		String s = Integer.toString(value, 16);
		param = "0x" + s;
		return param;
	}
	/**
	 * Set  User Mark Vector
	 */
	public void setUserMarkVector(Vector<UserMark> userMarkVector) {
		this.userMarkVector = userMarkVector;
	}
	/**
	 * Initialize with Saved Instance
	 */
	public void loadSavedInstance(INIFileAccessor templateFile){
		// Each get call falls back to the supplied default when the key is missing.
		isEnableStandardMark = StringUtils.getBoolean(templateFile.get("MarkInfo", "EnabledStandard", "true"));
		isEnableUserMark     = StringUtils.getBoolean(templateFile.get("MarkInfo", "EnabledCustom", "false"));
		isEnableAppendInfo   = StringUtils.getBoolean(templateFile.get("MarkInfo", "EnableInfo", "false"));

		// The default mask 0x6 turns on current time and colour bar and turns the other three
		// items off.
		setInfoTypeParam(templateFile.get("MarkInfo", "InfoType", "0x6"));

		strComments         = templateFile.get("MarkInfo", "Comment", "");
		strFont             = templateFile.get("MarkInfo", "InfoFont", "Arial");
		colorBarScaleRate   = templateFile.getFloat("MarkInfo", "ColorBarScaleRate", 10);
		int size=templateFile.getInt("MarkInfo","wordSize",8);
		this.wordSize = MarkParamPane.WordSizeEnum.paser(size);
		
				
		nMarkInfoPos = MarkConstants.getInfoPos(templateFile.get("MarkInfo", "InfoPos", "Default"));
		// A missing count gives 0 and an empty list; a non-numeric count makes parseInt throw
		// NumberFormatException.
		int nStandardMarkNumber = Integer.parseInt(templateFile.get("StandardMark", "Number", "0"));
		StandardMark standardMark;
		// The list is cleared before refilling, so loading replaces the marks rather than adding
		// to them.
		standardMarkVector.removeAllElements();
		for(int i=0; i<nStandardMarkNumber;i++){
			// Entries are read from keys StandardMark0, StandardMark1 and so on, up to the count,
			// and each string is handed to the mark's constructor.
			standardMark = new StandardMark(templateFile.get("StandardMark", "StandardMark" + i));
			standardMarkVector.addElement(standardMark);
		}

		int nUserMarkNumber = Integer.parseInt(templateFile.get("CustomMark", "Number", "0"));
		UserMark userMark;
		userMarkVector.removeAllElements();
		for(int i=0; i<nUserMarkNumber; i++){
			userMark = new UserMark(templateFile.get("CustomMark", "CustomMark" + i));
			userMarkVector.addElement(userMark);
		}
	
	}
	/**
	 * Save Current Instance
	 */
	public void saveCurrentInstance(INIFileAccessor templateFile){
		// Uses the same section and key names that loadSavedInstance reads, and InfoType goes
		// through getInfoTypeParam, so a saved template loads back into the same flags.
		templateFile.add("MarkInfo","EnabledStandard",String.valueOf(isEnableStandardMark));
		templateFile.add("MarkInfo","EnabledCustom",String.valueOf(isEnableUserMark));
		templateFile.add("MarkInfo","EnableInfo",String.valueOf(isEnableAppendInfo));
		templateFile.add("MarkInfo","InfoType",getInfoTypeParam());
		templateFile.add("MarkInfo","Comment",strComments);
		templateFile.add("MarkInfo", "InfoFont", strFont);
		templateFile.add("MarkInfo", "ColorBarScaleRate", colorBarScaleRate);
		templateFile.add("MarkInfo", "InfoPos", MarkConstants.getInfoPosString(nMarkInfoPos));
		templateFile.add("MarkInfo", "wordSize",wordSize.getSize());
		int nStandardMarkNumber = standardMarkVector.size();
		StandardMark standardMark ;
		// The count is written first because loading reads exactly that many indexed keys.
		templateFile.add("StandardMark", "Number", String.valueOf(nStandardMarkNumber));
		for(int i=0; i<nStandardMarkNumber; i++){
			standardMark = standardMarkVector.elementAt(i);
			// Each mark writes itself under the given section and the indexed key that loading
			// reads back.
			standardMark.saveCurrentInstance(templateFile, "StandardMark", "StandardMark" + i);
		}
		
		int nUserMarkNumber = userMarkVector.size();
		UserMark userMark ;
		templateFile.add("CustomMark", "Number", String.valueOf(nUserMarkNumber));
		for(int i=0; i<nUserMarkNumber; i++){
			userMark = userMarkVector.elementAt(i);
			userMark.saveCurrentInstance(templateFile, "CustomMark", "CustomMark" + i);
		}
	}
	/**
	 * Get printable description string
	 */
	public String toString(){
		// Standard and user marks are listed one per line only when their flag is on and the list
		// is non-empty; otherwise a single "None" line is written.
		String strRet = "";

		if(isEnableStandardMark && standardMarkVector.size() > 0){
			for(int i = 0; i < standardMarkVector.size(); i++){
				strRet += ("Job Standard Mark: " + standardMarkVector.elementAt(i).toString() + "\n");
			}
		}else
			strRet += ("Job Standard Mark: None \n");

		if(isEnableUserMark && userMarkVector.size() > 0){
			for(int i = 0; i < userMarkVector.size(); i++){
				strRet += ("Job User Mark: " + userMarkVector.elementAt(i).toString() + "\n");
			}
		}else
			strRet += ("Job User Mark: None \n");

		// The information item lines appear only when appended information is enabled.
		if(isEnableAppendInfo){
			strRet += ("FileInfo Mark: " + (isEnableFileInfo? "true" : "false") + "\n");
			strRet += ("ColorBar Mark: " + (isEnableColorBar? "true" : "false") + "\n");
			strRet += ("Current Time Mark: " + (isEnableCurrentTime? "true" : "false") + "\n");
			strRet += ("RIP Mark:" + (isEnableRIP? "true" : "false") + "\n");
			strRet += ("Comments Mark: " + (isEnableComments? "true" : "false") + "\n");
			if(isEnableComments)
				strRet += ("Comments: " + strComments);
			strRet += ("Mark Font: " + strFont);
			strRet +=("Word SizeIndex:"+wordSize);
			
		}
		else{
			strRet += ("Job Additional Mark: None \n");		
		}
		return strRet;
	}
	/**
	 * Clone
	 */
	public Object clone() {
	    try {
	    	// super.clone already copies every field shallowly, wordSize included. The lines below
	    	// then give the clone new vectors filled with clones of each mark, so editing the
	    	// clone's lists leaves this object's marks untouched.
	    	MarkParameter markParameterClone = (MarkParameter)super.clone();

	    	markParameterClone.isEnableStandardMark = isEnableStandardMark;
	    	markParameterClone.isEnableAppendInfo   = isEnableAppendInfo;
	    	markParameterClone.isEnableUserMark     = isEnableUserMark;
	    	markParameterClone.isEnableFileInfo     = isEnableFileInfo;
	    	markParameterClone.isEnableColorBar     = isEnableColorBar;
	    	markParameterClone.isEnableCurrentTime  = isEnableCurrentTime;
	    	markParameterClone.isEnableComments     = isEnableComments;
	    	markParameterClone.isEnableRIP          = isEnableRIP;
	    	markParameterClone.strComments          = strComments;
	    	markParameterClone.strFont              = strFont;
	    	markParameterClone.colorBarScaleRate    = colorBarScaleRate;
	    	markParameterClone.nMarkInfoPos         = nMarkInfoPos;
	    	markParameterClone.standardMarkVector   = new Vector<StandardMark>(standardMarkVector.size());
	    	markParameterClone.standardMarkVector.removeAllElements();
	    	for (StandardMark sm : standardMarkVector) {
	    		markParameterClone.standardMarkVector.add((StandardMark)sm.clone());
	    	}
	    	markParameterClone.userMarkVector = new Vector<UserMark>(userMarkVector.size());
	    	markParameterClone.userMarkVector.removeAllElements();
	    	for (UserMark um : userMarkVector) {
	    		markParameterClone.userMarkVector.add((UserMark)um.clone());
	    	}

	    	return markParameterClone;
	    } catch(CloneNotSupportedException e) {
	    	// The class implements Cloneable, so super.clone cannot throw here; the checked
	    	// exception is turned into an InternalError.
	    	throw new InternalError();
	    }

	}
	/**
	 * Copy from a MarkParameter instance
	 */
	public void copyFrom(MarkParameter mp){
		// mp must not be null. Scalars are copied directly, and both lists are rebuilt from clones
		// of mp's marks into new vectors, so vectors fetched earlier through the getters are no
		// longer part of this object.
		isEnableStandardMark = mp.isEnableStandardMark;
    	isEnableAppendInfo   = mp.isEnableAppendInfo;
    	isEnableUserMark     = mp.isEnableUserMark;
    	isEnableFileInfo     = mp.isEnableFileInfo;
    	isEnableColorBar     = mp.isEnableColorBar;
    	isEnableCurrentTime  = mp.isEnableCurrentTime;
    	isEnableComments     = mp.isEnableComments;
    	isEnableRIP          = mp.isEnableRIP;
    	strComments          = mp.strComments;
    	strFont              = mp.strFont;
    	colorBarScaleRate    = mp.colorBarScaleRate;
    	nMarkInfoPos         = mp.nMarkInfoPos;
    	wordSize             =mp.wordSize;
    	
    	standardMarkVector   = new Vector<StandardMark>(mp.standardMarkVector.size());
    	standardMarkVector.removeAllElements();
    	for (StandardMark sm : mp.standardMarkVector) {
    		standardMarkVector.add((StandardMark)sm.clone());
    	}
    	userMarkVector = new Vector<UserMark>(mp.userMarkVector.size());
    	userMarkVector.removeAllElements();
    	for (UserMark um : mp.userMarkVector) {
    		userMarkVector.add((UserMark)um.clone());
    	}
	}
}
