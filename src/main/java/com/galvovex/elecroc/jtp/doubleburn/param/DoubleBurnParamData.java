/*
 * Holds the double-sided burn settings: position and x/y offsets, content and ad name marks with
 * page-matching rules, output postfix options, the manual submit mode, thumbnail and keep-input
 * flags, and an ad clip box given by four corner values. loadParam fills the fields from an INI
 * accessor across the DoubleBurnParams, FlowRule and ManualRule sections, and saveParam writes
 * them back under the same keys. reset restores in-memory defaults. The UI moves values in and out
 * through the getters and setters, and equals compares most of the settings field by field.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import java.util.Objects;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 双面开发包功能参数数据
 */
public class DoubleBurnParamData extends JtpParamData
{ 
	/**
	 * Rule values kept in smRule and mmRule and written verbatim as FlowRule SMRule and MMRule;
	 * FIRST_PAGE and MATCHED_PAGES are the defaults used by the field initializers, loadParam and
	 * reset.
	 */
	public static final String  FIRST_PAGE                  = "FIRST_PAGE";
    public static final String  ALL_PAGES                   = "ALL_PAGES";
    public static final String  MATCHED_PAGES                = "MATCHED_PAGES";    
    public static final String  EQUAL_PAGES                  = "EQUAL_PAGES";
    /**
     * Values for manualSubmitMode, persisted as ManualRule ManualSubmitMode; DEFAULT_MANUAL_MODE
     * is the default in all three places the field is set.
     */
    public static final String  DEFAULT_MANUAL_MODE         = "DefaultManualSubmit";
    public static final String  CUSTOM_MANUAL_MODE          = "FirstCombinateOthers";
    public static final String  COMBINATE_ALL_MODE          = "CombinateAll";
    public static final String  USE_AUTO_RULE               = "UseAutoRule";    
    
    // for binding between ui and sysdata
    private int                     position                        = 1;     
    private float 					deltx							= 0;
    private float 					delty							= 0;  
    private boolean  				inputPrefixSame                 = false;    
    private boolean                 postfixEnable                   = false;    
    private String                  content                         = "_A";
    private String                  ad                              = "_B";
    private String                  smRule                          = FIRST_PAGE;
    private String                  mmRule                          = MATCHED_PAGES;
    private int                     reservePostfix                  = 1;
    /**
     * Neither field has an initializer, so strFixedAddPostfix is null and bNofixedPassNext false
     * until loadParam or reset assigns them; equals compares the string with Objects.equals, so a
     * null there does not throw.
     */
    private String                  strFixedAddPostfix;
    private boolean                 bNofixedPassNext;
    private String                  manualSubmitMode                = DEFAULT_MANUAL_MODE;
    private boolean 				genPreviewThumbnail				= true;
    private boolean 				reserveInput					= false;
    private boolean					enableAdClip					= false;   
    /**
     * Ad clip box corners, persisted as LowerLeftX/Y and UpperRightX/Y in DoubleBurnParams and
     * exposed through getLLX, getLLY, getURX and getURY; all are zero until loaded or set.
     */
    private float                   lowerLeftX                      = 0;
    private float                   lowerLeftY                      = 0;
    private float                   upperRightX                     = 0;
    private float                   upperRightY                     = 0;    

    @SuppressWarnings("nls")
	protected void loadParam( INIFileAccessor iniFile )
    {    
    	// Each key falls back to its default string when absent. Fields are assigned in order, so
    	// if a NumberFormatException escapes from a parse, the keys read before it keep their new
    	// values, the rest keep what they held, and the exception is swallowed without being
    	// reported.
    	try
    	{
    		position             = StringUtils.getInteger(iniFile.get( "DoubleBurnParams", "Pos", "1"));    		
    		deltx      			 = StringUtils.getFloat(iniFile.get( "DoubleBurnParams", "Deltx", "0.0f"));
    		delty      			 = StringUtils.getFloat(iniFile.get( "DoubleBurnParams", "Delty", "0.0f"));
    		genPreviewThumbnail  = StringUtils.getBoolean(iniFile.get( "DoubleBurnParams", "GenPreviewThumbnail", "true"));
		    reserveInput 		 = StringUtils.getBoolean(iniFile.get( "DoubleBurnParams", "ReserveInput", "false"));
		    
	        // The flow rule keys live in the FlowRule section, not DoubleBurnParams; the key for
	        // reservePostfix is spelled OutputReserverPostfix here and in saveParam, and the two
	        // must stay identical for a saved value to be read back.
	        inputPrefixSame      = StringUtils.getBoolean(iniFile.get( "FlowRule", "InputPrefixSame", "true"));
	        postfixEnable        = StringUtils.getBoolean(iniFile.get( "FlowRule", "PostfixEnable", "false"));
	        content              = iniFile.get( "FlowRule", "ContentMark", "._A");
	        ad                   = iniFile.get( "FlowRule", "AdMark", "._B");
	        smRule               = iniFile.get( "FlowRule", "SMRule", FIRST_PAGE);
	        mmRule               = iniFile.get( "FlowRule", "MMRule", MATCHED_PAGES);
	        reservePostfix       = StringUtils.getInteger(iniFile.get( "FlowRule", "OutputReserverPostfix", "1"));	        
	        strFixedAddPostfix   = iniFile.get( "FlowRule", "strFixedAddPostfix", "_P");
	        bNofixedPassNext   = StringUtils.getBoolean(iniFile.get( "FlowRule", "bNofixedPassNext", "false"));
	        
	        // The manual submit mode is the only value read from ManualRule; enableAdClip and the
	        // clip corners come from DoubleBurnParams again.
	        manualSubmitMode 	= iniFile.get("ManualRule", "ManualSubmitMode", DEFAULT_MANUAL_MODE);
	        enableAdClip        = StringUtils.getBoolean(iniFile.get("DoubleBurnParams", "EnableAdClip", "false"));
	        lowerLeftX          = StringUtils.getFloat(iniFile.get("DoubleBurnParams", "LowerLeftX", "0.0f"));
	        lowerLeftY          = StringUtils.getFloat(iniFile.get("DoubleBurnParams", "LowerLeftY", "0.0f"));
	        upperRightX         = StringUtils.getFloat(iniFile.get("DoubleBurnParams", "UpperRightX", "0.0f"));
	        upperRightY         = StringUtils.getFloat(iniFile.get("DoubleBurnParams", "UpperRightY", "0.0f"));	        
    	}
    	catch (NumberFormatException e)
    	{    		    		
    	}    	         
    }

    @SuppressWarnings("nls")
	protected void saveParam( INIFileAccessor iniFile )
    {    		    			    
    	// Every field that loadParam reads is written back under the same section and key, with
    	// numbers and flags converted by String.valueOf, so a float such as 1.5f is written as
    	// "1.5" and a flag as "true" or "false". The order of the add calls does not matter
    	// because entries are addressed by section and key.
    	iniFile.add( "DoubleBurnParams", "Pos",         String.valueOf( position ) );
    	iniFile.add( "DoubleBurnParams", "Deltx",       String.valueOf( deltx ) );
    	iniFile.add( "DoubleBurnParams", "Delty",       String.valueOf( delty ) );
    	iniFile.add( "DoubleBurnParams", "GenPreviewThumbnail", String.valueOf( genPreviewThumbnail ));
    	iniFile.add( "DoubleBurnParams", "ReserveInput", String.valueOf( reserveInput ));
    	iniFile.add( "FlowRule",         "InputPrefixSame", String.valueOf( inputPrefixSame ));
    	iniFile.add( "FlowRule",         "PostfixEnable", String.valueOf( postfixEnable ));
    	iniFile.add( "FlowRule",         "ContentMark",  content );
    	iniFile.add( "FlowRule",         "AdMark",       ad );
    	iniFile.add( "FlowRule",         "SMRule",       smRule );
    	iniFile.add( "FlowRule",         "MMRule",       mmRule );
    	iniFile.add( "FlowRule",         "OutputReserverPostfix",   String.valueOf( reservePostfix ) );
    	iniFile.add( "FlowRule",         "strFixedAddPostfix", strFixedAddPostfix );
    	iniFile.add( "FlowRule",         "bNofixedPassNext",   String.valueOf( bNofixedPassNext ) );
    	iniFile.add( "ManualRule", "ManualSubmitMode", manualSubmitMode );
    	iniFile.add("DoubleBurnParams", "LowerLeftX",   String.valueOf(lowerLeftX));
        iniFile.add("DoubleBurnParams", "LowerLeftY",   String.valueOf(lowerLeftY));
        iniFile.add("DoubleBurnParams", "UpperRightX",  String.valueOf(upperRightX));
        iniFile.add("DoubleBurnParams", "UpperRightY",  String.valueOf(upperRightY));
        iniFile.add("DoubleBurnParams", "EnableAdClip", String.valueOf(enableAdClip));
    }

	@SuppressWarnings("nls")
    protected String getTestFilePath()
	{
		// Fixed relative path of the test parameter file for this data type.
		return "test/jtpparam/DoubleBurn.param";
	}
	
	/**
	 * 将参数重置为默认值
	 */
	public void reset()
	{		
		// Restores in-memory values only; nothing reaches the INI file until saveParam runs.
		position 				= 1;
		deltx                   = 0;
		delty                   = 0;
		genPreviewThumbnail		= true;
		reserveInput			= false;
		
		inputPrefixSame			= true;
		postfixEnable        	= false;
		content               	= "_A";
		ad                    	= "_B";
		smRule                  = FIRST_PAGE;
		mmRule                  = MATCHED_PAGES;
		reservePostfix          = 0;
		strFixedAddPostfix      = "_P";
		bNofixedPassNext        = false;
		manualSubmitMode 		= DEFAULT_MANUAL_MODE;
		
		lowerLeftX              = 0;
		lowerLeftY              = 0;
		upperRightX             = 0;
		upperRightY		        = 0;
		enableAdClip		    = false;
	}	
	

    public float getDeltx() {
		return deltx;
	}


	public void setDeltx(float deltx) {
		this.deltx = deltx;
	}


	public float getDelty() {
		return delty;
	}


	public void setDelty(float delty) {
		this.delty = delty;
	}


	public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		this.position = position;
	}

	public String getAd() {
        return ad;
    }


    public void setAd(String ad) {
        this.ad = ad;
    }


    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }
    
    public boolean isEnableAdClip() {
        return enableAdClip;
    }

    public void setEnableAdClip(boolean enable) {
        this.enableAdClip = enable;
    }

    /**
     * Accessors for the clip box corners stored in lowerLeftX/Y and upperRightX/Y; no check is
     * made that the lower-left corner lies below or left of the upper-right one.
     */
    public float getLLX() {
        return lowerLeftX;
    }


    public void setLLX(float llx) {
        this.lowerLeftX = llx;
    }


    public float getLLY() {
        return lowerLeftY;
    }


    public void setLLY(float lly) {
        this.lowerLeftY = lly;
    }


    public float getURX() {
        return upperRightX;
    }


    public void setURX(float urx) {
        this.upperRightX = urx;
    }


    public float getURY() {
        return upperRightY;
    }


    public void setURY(float ury) {
        this.upperRightY = ury;
    }

    public boolean isPrefixSame() {
        return inputPrefixSame;
    }


    public void setPrefixSame(boolean same) {
        this.inputPrefixSame = same;
    }


	public boolean isPostfixEnable() {
		return postfixEnable;
	}


	public void setPostfixEnable(boolean postfixEnable) {
		this.postfixEnable = postfixEnable;
	}


	/**
	 * Any string is stored as given; no check against the rule constants is made.
	 */
	public String getSMRule() {
		return smRule;
	}


	public void setSMRule(String rule) {
		this.smRule = rule;
	}


	public String getMMRule() {
		return mmRule;
	}


	public void setMMRule(String rule) {
		this.mmRule = rule;
	}


	public int getReservePostfix() {
		return reservePostfix;
	}


	public void setReservePostfix(int reserve) {
		this.reservePostfix = reserve;
	}    

    /**
     * 是否生成缩略图
     */
    public boolean isGenPreviewThumbnail()
    {
        return this.genPreviewThumbnail;
    }
    
    /**
     * 设置是否生成缩略图
     */
    public void setGenPreviewThumbnail( boolean thumb )
    {
        this.genPreviewThumbnail = thumb;
    }
    
    /**
     * 是否保留输入
     */
    public boolean isReserveInput()
    {
        return reserveInput;
    }
    
    /**
     * 设置是否保留输入
     */
    public void setReserveInput( boolean reserve )
    {
        this.reserveInput = reserve;
    }

	public String getManualSubmitMode() 
	{
		return manualSubmitMode;
	}

	public void setManualSubmitMode(String manualSubmitMode) 
	{
		this.manualSubmitMode = manualSubmitMode;
	}

    
    public String getFixedAddPostfix() {
        return strFixedAddPostfix;
    }

    public void setFixedAddPostfix(String strFixedAddPostfix) {
        this.strFixedAddPostfix = strFixedAddPostfix;
    }

	public boolean isNofixedPassNext() {
		return bNofixedPassNext;
	}

	public void setNofixedPassNext(boolean bNofixedPassNext) {
		this.bNofixedPassNext = bNofixedPassNext;
	}

	/**
	 * All fields are primitives or Strings, which are immutable, so the copy from super.clone
	 * needs no further field-by-field duplication.
	 */
	public Object clone()
	{
		DoubleBurnParamData param = (DoubleBurnParamData) super.clone();
		
		return param;
	}

    /**
     * Two objects are equal when position, the offsets, the prefix and postfix flags, the marks,
     * both rules, the fixed postfix, the manual mode and the thumbnail and keep-input flags match;
     * reservePostfix, enableAdClip and the clip corners are not part of the comparison. Floats are
     * compared with ==, so 0.0f and -0.0f count as equal.
     */
    public boolean equals(Object otherObject)
    {
        if (this == otherObject)
            return true;
        if (otherObject == null)
            return false;
        // Exact class match, so an instance of a subclass is never equal to a DoubleBurnParamData.
        if (getClass() != otherObject.getClass())
            return false;

        DoubleBurnParamData other = (DoubleBurnParamData) otherObject;

        if ( this.position == other.position &&
             this.deltx == other.deltx &&
             this.delty == other.delty &&
             this.inputPrefixSame == other.inputPrefixSame &&
             this.postfixEnable == other.postfixEnable &&
             Objects.equals(this.strFixedAddPostfix, other.strFixedAddPostfix) &&
             this.bNofixedPassNext == other.bNofixedPassNext &&
             Objects.equals(this.content, other.content) &&
             Objects.equals(this.ad, other.ad) &&
             this.smRule.equals(other.smRule) &&
             this.mmRule.equals(other.mmRule) &&
             this.manualSubmitMode.equals( other.manualSubmitMode ) &&
             this.genPreviewThumbnail == other.genPreviewThumbnail &&
             this.reserveInput == other.reserveInput  
           )
            return true;
        else
            return false;
    }


}
