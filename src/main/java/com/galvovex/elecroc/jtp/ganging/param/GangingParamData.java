/*
 * Holds the ganging settings as fields and reads or writes them in the "Ganging" section of an INI
 * accessor. Construction and reset apply one set of hard-coded defaults. loadParam falls back to a
 * different set of values for keys missing from the file. toString renders the current values by
 * saving them into a fresh accessor and dumping it. The getters expose the fields through
 * IGangingParam.
 */
package com.galvovex.elecroc.jtp.ganging.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.ganging.automatism.IGangingParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 拼版工程参数
 */
public class GangingParamData extends JtpParamData implements IGangingParam {
	
	public final static int MAX_MEDIA_WIDTH = 42520;
	public final static int MAX_MEDIA_HEIGHT = 42520;

    /**
     * 是否自动保存输出媒体
     */
    protected boolean isMediaSaveAutoMode;

    /**
     * 是否有自动模板
     */
    protected boolean isTemplateAutoMode;

    /**
     * 到草稿还是到车间（有些版本没有）
     */
    protected boolean isWorkMode;

    /**
     * 页面名
     */
    protected String mediaName;

    /**
     * 页面宽度，单位：点
     */
    protected float mediaWdith;

    /**
     * 页面高度，单位：点
     */
    protected float mediaHeight;

    /**
     * 上白边，单位：点
     */
    protected float topMargin;

    /**
     * 左白边，单位：点
     */
    protected float leftMargin;

    /**
     * 底白边，单位：点
     */
    protected float bottomMargin;
    
    /**
     * 右白边，单位：点
     */
    protected float rightMargin;

    /**
     * 水平方向页面间隔距离，单位：点
     */
    protected float horizontalPageGap;

    /**
     * 垂直方向页面间隔距离，单位：点
     */
    protected float verticalPageGap;

    /**
     * 是否为X方向优先，否则为y方向优先
     */
    protected boolean isXPriority;
    
    /**
     * 是否显示面标注，包括面标和页标
     */
    protected boolean isEnableSurfaceMark;

    /**
     * 是否显示页标注
     */
    protected boolean isEnablePageMark;
    
    /**
     * 模板路径
     */
    protected String templatePath;
    
    /**
     * 分辨率
     */
    protected int resolution;
    
    /**
     * 字体是否内嵌
     */
    protected boolean embedFont;
    
    
    /**
     * A new instance differs from one loaded from an empty file. Here isWorkMode is true and the
     * page is 3000 by 2000 with 100-point margins. After loadParam it would be false, with a
     * 1683.7795 by 2381.1023 page and 10-point margins.
     */
    public GangingParamData () {
    	defaultInit();
    }
    
	/**
	 * Each key falls back to its own value when missing, and the fallback size matches the A1
	 * entry in GangingProperties. MediaName and the two size keys are read independently. A file
	 * holding MediaName "A4" but no size keys therefore keeps the A1 width and height.
	 */
	public void loadParam(INIFileAccessor iniFile) {
		isMediaSaveAutoMode = iniFile.getBoolean("Ganging", "MediaSaveAutoMode", true);
		isTemplateAutoMode = iniFile.getBoolean("Ganging", "TemplateAutoMode", false);
		isWorkMode = iniFile.getBoolean("Ganging", "WorkMode", false);
		mediaName = iniFile.get("Ganging", "MediaName", "A1");
		mediaWdith = iniFile.getFloat("Ganging", "MediaWidth", 1683.7795f);
		mediaHeight = iniFile.getFloat("Ganging", "MediaHeight", 2381.1023f);
		topMargin = iniFile.getFloat("Ganging", "TopMargin", 10.0f);
		leftMargin = iniFile.getFloat("Ganging", "LeftMargin", 10.0f);
		bottomMargin = iniFile.getFloat("Ganging", "BottomMargin", 10.0f);
		rightMargin = iniFile.getFloat("Ganging", "RightMargin", 10.0f);
		horizontalPageGap = iniFile.getFloat("Ganging", "HorizontalPageGap", 0f);
		verticalPageGap = iniFile.getFloat("Ganging", "VerticalPageGap", 0f);
		isXPriority = iniFile.getBoolean("Ganging", "XPriority", true);
		isEnableSurfaceMark = iniFile.getBoolean("Ganging", "EnableSurfaceMark", false);
		isEnablePageMark = iniFile.getBoolean("Ganging", "EnablePageMark", false);
		templatePath = iniFile.get("Ganging", "TemplatePath", "");
		resolution = iniFile.getInt("Ganging", "Resolution", 72);
		embedFont = iniFile.getBoolean("Ganging", "EmbedFont", false);
	}
	
	/**
	 * Writes the same 18 keys that loadParam reads, so a save followed by a load restores every
	 * setting. The width field is stored under the key "MediaWidth".
	 */
	public void saveParam(INIFileAccessor iniFile) {
		iniFile.add("Ganging", "MediaSaveAutoMode", isMediaSaveAutoMode);
		iniFile.add("Ganging", "TemplateAutoMode", isTemplateAutoMode);
		iniFile.add("Ganging", "WorkMode", isWorkMode);
		iniFile.add("Ganging", "MediaName", mediaName);
		iniFile.add("Ganging", "MediaWidth", mediaWdith);
		iniFile.add("Ganging", "MediaHeight", mediaHeight);
		iniFile.add("Ganging", "TopMargin", topMargin);
		iniFile.add("Ganging", "LeftMargin", leftMargin);
		iniFile.add("Ganging", "BottomMargin", bottomMargin);
		iniFile.add("Ganging", "RightMargin", rightMargin);
		iniFile.add("Ganging", "HorizontalPageGap", horizontalPageGap);
		iniFile.add("Ganging", "VerticalPageGap", verticalPageGap);
		iniFile.add("Ganging", "XPriority", isXPriority);
		iniFile.add("Ganging", "EnableSurfaceMark", isEnableSurfaceMark);
		iniFile.add("Ganging", "EnablePageMark", isEnablePageMark);
		iniFile.add("Ganging", "TemplatePath", templatePath);
		iniFile.add("Ganging", "Resolution", resolution);
		iniFile.add("Ganging", "EmbedFont", embedFont);
	}
	
	/**
	 * Restores the constructor defaults, not the fallback values that loadParam uses for missing
	 * keys.
	 */
	public void reset() {
		defaultInit();
	}
	
	protected String getTestFilePath() {
		return "test/jtpparam/Ganging.param";
	}
	
	/**
	 * A new accessor is built on each call, so rendering never touches a caller's accessor.
	 */
	public String toString() {
		INIFileAccessor iniFile = new INIFileAccessor();
		saveParam(iniFile);
		return iniFile.dumpObject();
	}
	
	/**
	 * These are the values used by the constructor and by reset: a 3000 by 2000 page, 100-point
	 * margins, 50-point gaps, X priority, marks off, and resolution 72.
	 */
	private void defaultInit() {
		isMediaSaveAutoMode = false;
		isTemplateAutoMode = false;
		isWorkMode = true;
		mediaName = "A1";
		mediaWdith = 3000f;
		mediaHeight = 2000f;
		topMargin = 100f;
		leftMargin = 100f;
		bottomMargin = 100f;
		rightMargin = 100f;
		horizontalPageGap = 50f;
		verticalPageGap = 50f;
		isXPriority = true;
		isEnableSurfaceMark = false;
		isEnablePageMark = false;
		templatePath = "template/自动模板拼版.gang";
		resolution = 72;
		embedFont = false;
	}

	@Override
	public boolean isMediaSaveAutoMode() {
		return isMediaSaveAutoMode;
	}

	@Override
	public boolean isTemplateAutoMode() {
		return isTemplateAutoMode;
	}

	@Override
	public boolean isWorkMode() {
		return isWorkMode;
	}

	@Override
	public String getMediaName() {
		return mediaName;
	}

	@Override
	public float getMediaWdith() {
		return mediaWdith;
	}

	@Override
	public float getMediaHeight() {
		return mediaHeight;
	}

	@Override
	public float getTopMargin() {
		return topMargin;
	}

	@Override
	public float getLeftMargin() {
		return leftMargin;
	}

	@Override
	public float getBottomMargin() {
		return bottomMargin;
	}

	@Override
	public float getRightMargin() {
		return rightMargin;
	}

	@Override
	public float getHorizontalPageGap() {
		return horizontalPageGap;
	}

	@Override
	public float getVerticalPageGap() {
		return verticalPageGap;
	}

	@Override
	public boolean isXPriority() {
		return isXPriority;
	}

	@Override
	public boolean isEnableSurfaceMark() {
		return isEnableSurfaceMark;
	}

	@Override
	public boolean isEnablePageMark() {
		return isEnablePageMark;
	}

	@Override
	public String getTemplatePath() {
		return templatePath;
	}

	@Override
	public int getResolution() {
		return resolution;
	}

	@Override
	public boolean isEmbedFont() {
		return embedFont;
	}
}
