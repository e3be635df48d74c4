/*
 * Holds the replate job settings: media size, splitting and overlap, gang layout directions and
 * spacing, automatic marks, and thumbnail resolution and rotation. Values start from defaultInit.
 * loadParam can replace them from the "Replate" section of an INI file, and saveParam writes them
 * back under the same sixteen keys. copyDataFrom copies them field by field, and both clone and
 * the proxy use it. A new setting has to be added to defaultInit, loadParam, saveParam and
 * copyDataFrom together, or it is lost on load, save or copy.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class ReplateParamData extends JtpParamData {
	
	/**
     * 最大介质宽度
     */
    public static final int MAX_MEDIA_WIDTH = 42520;
    
    /**
     * 最大介质高度
     */
    public static final int MAX_MEDIA_HEIGHT = 42520;
	
	/**
	 * 介质宽度
	 */
	private double mediaWdith;
	
	
	/**
	 * 介质高度
	 */
	private double mediaHeight;
	
	/**
	 * 自动拼接模式，标识喷印时是否进行作业切分、拼接
	 */
	private boolean isEnableSplit;
	
	/**
	 * 重叠宽度
	 */
	private double overlapWidth;
	
	/**
	 * 重叠高度
	 */
	private double overlapHeight;
	
	/**
	 * 是否允许多页拼印
	 */
	private boolean isEnableGang;
	
	/**
	 * 是否允许页面X方向排列
	 */
	private boolean isEnableXDirectory;
	
	
	/**
	 * 是否允许页面Y方向排列
	 */
	private boolean isEnableYDirectory;
	
	
	/**
	 * 是否X方向优先
	 */
	private boolean isXPriority;
	
	/**
	 * 页间距X
	 */
	private double interpageWidth;
	
	/**
	 * 页间距Y
	 */
	private double interpageHeight;

	/**
	 * 是否启用系统自动标注X标记
	 */
	private boolean isEnableSurfaceMark;
	
	/**
	 * 是否启用系统自动标注页标记
	 */
	private boolean isEnablePageMark;
	
	/**
	 * 
	 * 是否启用自动重叠模式
	 */
	private boolean isAutoOverlap;
	
	/**
	 * 缩略图像的输出分辨率
	 */
	private int resolution;
	
	/**
	 * 缩略图像顺时针旋转角度
	 */
	private int rotate = 0;
	

	/**
	 * Starts from the same state that reset() later restores.
	 */
	public ReplateParamData() {
		defaultInit();
	}
	
	
	/**
	 * Each key falls back to its own default when absent, and these defaults differ from
	 * defaultInit. For example, a file without MediaWidth gives 0 rather than 720, and one without
	 * Resolution gives 72 rather than 30. Sizes and distances are parsed with getFloat, flags with
	 * getBoolean and whole numbers with getInteger.
	 */
	public void loadParam(INIFileAccessor iniFile) {
		this.isEnableGang 	    = StringUtils.getBoolean(iniFile.get("Replate", "FZ_EnableGang", "false"));
		this.isEnableSplit 	    = StringUtils.getBoolean(iniFile.get("Replate", "FZ_EnableSplit", "false"));		
		this.mediaWdith 	    = StringUtils.getFloat  (iniFile.get("Replate", "MediaWidth", "0"));
		this.mediaHeight 	    = StringUtils.getFloat  (iniFile.get("Replate", "MediaHeight", "0"));
		this.isEnableXDirectory = StringUtils.getBoolean(iniFile.get("Replate", "EnableXGang", "false"));
		this.isEnableYDirectory = StringUtils.getBoolean(iniFile.get("Replate", "EnableYGang", "false"));
		this.isXPriority 	    = StringUtils.getBoolean(iniFile.get("Replate", "XPriority", "false"));		
		this.interpageWidth 	= StringUtils.getFloat  (iniFile.get("Replate", "InterpageX", "0"));
		this.interpageHeight    = StringUtils.getFloat  (iniFile.get("Replate", "InterpageY","0"));
		this.overlapWidth 	    = StringUtils.getFloat  (iniFile.get("Replate", "OverlapX", "0"));
		this.overlapHeight 	    = StringUtils.getFloat  (iniFile.get("Replate", "OverlapY","0"));
		// These two mark flags default to true when the key is missing, unlike the other boolean
		// keys.
		this.isEnableSurfaceMark = StringUtils.getBoolean(iniFile.get("Replate", "EnableSurfaceMark","true"));
		this.isEnablePageMark   = StringUtils.getBoolean(iniFile.get("Replate", "EnablePageMark","true"));
		this.isAutoOverlap      = StringUtils.getBoolean(iniFile.get("Replate", "AutoOverlap","false"));
		this.resolution			= StringUtils.getInteger(iniFile.get("Replate", "Resolution","72"));
		this.rotate			= StringUtils.getInteger(iniFile.get("Replate", "Rotation","0"));
	}
	
	
	/**
	 * Values are written through String.valueOf, so doubles keep a decimal part (720 becomes
	 * "720.0") and flags become "true" or "false". loadParam reads back exactly these keys.
	 */
	public void saveParam(INIFileAccessor iniFile) {
		iniFile.add("Replate", "FZ_EnableGang",  String.valueOf(this.isEnableGang)); 
		iniFile.add("Replate", "FZ_EnableSplit", String.valueOf(this.isEnableSplit)); 
		iniFile.add("Replate", "MediaWidth",     String.valueOf(this.mediaWdith)); 
		iniFile.add("Replate", "MediaHeight",    String.valueOf(this.mediaHeight));
		iniFile.add("Replate", "EnableXGang",    String.valueOf(this.isEnableXDirectory)); 
		iniFile.add("Replate", "EnableYGang",    String.valueOf(this.isEnableYDirectory));
		iniFile.add("Replate", "XPriority",      String.valueOf(this.isXPriority));
		iniFile.add("Replate", "InterpageX",     String.valueOf(this.interpageWidth));
		iniFile.add("Replate", "InterpageY",     String.valueOf(this.interpageHeight));
		iniFile.add("Replate", "OverlapX",       String.valueOf(this.overlapWidth)); 
		iniFile.add("Replate", "OverlapY",       String.valueOf(this.overlapHeight)); 
		iniFile.add("Replate", "EnableSurfaceMark", String.valueOf(this.isEnableSurfaceMark));
		iniFile.add("Replate", "EnablePageMark", String.valueOf(this.isEnablePageMark));
		iniFile.add("Replate", "AutoOverlap",    String.valueOf(this.isAutoOverlap));
		iniFile.add("Replate", "Resolution",     String.valueOf(this.resolution));
		iniFile.add("Replate", "Rotation",       String.valueOf(this.rotate));
	}
	
	/**
	 * Restores the defaultInit values, not the values last read by loadParam.
	 */
	public void reset() {		
		defaultInit();
	}
	
	protected String getTestFilePath() {		
		return "test/jtpparam/Replate.param";
	}

	/**
	 * Copies only the sixteen fields declared here and nothing held by JtpParamData. A null obj
	 * throws NullPointerException on the first read, before any field changes.
	 */
	public void copyDataFrom(ReplateParamData obj) {
		mediaWdith	         = obj.mediaWdith;
		mediaHeight	         = obj.mediaHeight;
		isEnableSplit 	     = obj.isEnableSplit;		
		overlapWidth 	     = obj.overlapWidth;
		overlapHeight	     = obj.overlapHeight;
		isEnableGang 	     = obj.isEnableGang;
		isEnableXDirectory   = obj.isEnableXDirectory;
		isEnableYDirectory	 = obj.isEnableYDirectory;
		isXPriority			 = obj.isXPriority;
		interpageWidth       = obj.interpageWidth;
		interpageHeight      = obj.interpageHeight;
		isEnableSurfaceMark  = obj.isEnableSurfaceMark;
		isEnablePageMark     = obj.isEnablePageMark;
		isAutoOverlap        = obj.isAutoOverlap;
		resolution			 = obj.resolution;
		rotate				 = obj.rotate;
	}
	

	@Override
	public Object clone()  {
		// copyDataFrom then sets all sixteen declared fields from this object. All of them are
		// primitives, so later changes to either object do not show in the other.
		ReplateParamData obj = (ReplateParamData)super.clone();
		
		obj.copyDataFrom(this);

		return obj;
	}	
	
	@Override
	public String toString() {
		// Serialises through a fresh INIFileAccessor, so the text lists the same keys and values
		// that saveParam would store.
		INIFileAccessor iniFile = new INIFileAccessor();
		saveParam(iniFile);
		return iniFile.dumpObject();
	}


	public double getInterpageHeight() {
		return interpageHeight;
	}	
	
	
	public double getInterpageWidth() {
		return interpageWidth;
	}


	public double getOverlapWidth() {
		return overlapWidth;
	}


	
	public boolean isEnableGang() {
		return isEnableGang;
	}

	
	/**
	 * 返回自动拼接状态
	 */
	public boolean isEnableSplit() {
		return isEnableSplit;
		
	}


	/**
	 * 返回是否允许页面在X方向排列
	 */
	public boolean isEnableXDirectory() {
		return isEnableXDirectory;
	}


	/**
	 * 返回是否允许页面在Y方向排列
	 */
	public boolean isEnableYDirectory() {
		return isEnableYDirectory;
	}


	/**
	 * 返回是否X方向优先
	 */
	public boolean isXPriority() {
		return isXPriority;
	}
	
	/**
	 * 返回介质宽度
	 */
	public double getMediaWdith() {
		return mediaWdith;
	}


	/**
	 * 返回重叠高度
	 */
	public double getOverlapHeight() {
		return overlapHeight;
	}

	
	/**
	 * 返回介质长度
	 */
	public double getMediaHeight() {
		return mediaHeight;
	}
	

	
	/**
	 * Setters store values as given. The only range check in these files is the proxy's resolution
	 * check before it copies from the panel.
	 */
	public void setInterpageWidth(double interpageWidth) {
		this.interpageWidth = interpageWidth;
	}


	public void setInterpageHeight(double interpageHeight) {
		this.interpageHeight = interpageHeight;
	}


	public void setOverlapWidth(double overlapWidth) {
		this.overlapWidth = overlapWidth;
	}	
	
	
	public void setEnableGang(boolean enable) {
		this.isEnableGang = enable;
	}
	
	
	public void setEnableSplit(boolean enable) {
		this.isEnableSplit = enable;		
	}

	/**
	 *设置是否页面在X方向排列
	 */
	public void setEnableXDirectory(boolean enable) {
		this.isEnableXDirectory = enable;
	}

	/**
	 *设置是否页面在Y方向排列
	 */
	public void setEnableYDirectory(boolean enable) {
		this.isEnableYDirectory = enable;
	}

	
	/**
	 * 设置是否X方向优先
	 */
	public void setXPriority(boolean enable) {
		this.isXPriority = enable;
	}
	
	/**
	 * 设置介质宽度
	 */
	public void setMediaWdith(double mediaWdith) {
		this.mediaWdith = mediaWdith;
	}

	/**
	 * 设置重叠高度
	 */
	public void setOverlapHeight(double overlapHeight) {
		this.overlapHeight = overlapHeight;
	}
	
	
	/**
	 * 设置介质长度
	 */
	public void setMediaHeight(double mediaHeight) {
		this.mediaHeight = mediaHeight;
	}

	/**
	 * 返回是否启用系统自动标注X标记
	 */
	public boolean isEnableSurfaceMark() {
		return isEnableSurfaceMark;
	}
	
	/**
	 *返回是否启用系统自动标注页标记
	 */
	public boolean isEnablePageMark() {
		return isEnablePageMark;
	}
	
	/**
	 *设置是否启用系统自动标注X标记
	 */
	
	public void setEnableSurfaceMark(boolean enable) {
		isEnableSurfaceMark = enable;
	}
	
	/**
	 *设置是否启用系统自动标注页标记
	 */
	public void setEnablePageMark(boolean enable) {
		isEnablePageMark = enable;
	} 
	

	/**
	 *返回是否启用自动重叠模式
	 */
	public boolean isAutoOverlap() {
		return this.isAutoOverlap;
	}
	
	
	/**
	 *设置是否启用自动重叠模式
	 */
	public void setAutoOverlap(boolean enable) {
		this.isAutoOverlap = enable;
	}


	public int getResolution() {
		return resolution;
	}


	public void setResolution(int resolution) {
		this.resolution = resolution;
	}


	public int getRotate() {
		return rotate;
	}


	/**
	 * Any int is kept as given, including negative values or values above 360.
	 */
	public void setRotate(int rotate) {
		this.rotate = rotate;
	}


	/**
	 * Used by the constructor and by reset(). It gives 720 by 720 media, overlaps and page spacing
	 * of 1, gang layout on in both directions with X first, splitting and auto overlap off, both
	 * marks on, resolution 30 and no rotation.
	 */
	private void defaultInit() {
		mediaWdith	         = 720;
		mediaHeight	         = 720;
		isEnableSplit 	     = false;		
		overlapWidth 	     = 1;
		overlapHeight	     = 1;
		isEnableGang 	     = true;
		isEnableXDirectory   = true;
		isEnableYDirectory	 = true;
		isXPriority			 = true;
		interpageWidth       = 1;
		interpageHeight      = 1;
		isEnableSurfaceMark  = true;
		isEnablePageMark     = true;
		isAutoOverlap        = false;
		resolution			= 30;
		rotate				= 0;
	}

	

}
