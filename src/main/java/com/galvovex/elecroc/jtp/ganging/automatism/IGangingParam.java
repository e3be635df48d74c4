/*
 * Read-only contract for the ganging settings: output-media and template modes, page name and
 * size, margins and page gaps in points, layout direction, mark switches, template path,
 * resolution and font embedding. No setters are declared, so a caller sees whatever values the
 * implementation holds. GangingParamData implements it, and ElecrocGangingParamService returns
 * one.
 */
package com.galvovex.elecroc.jtp.ganging.automatism;

public interface IGangingParam {
	
	/**
	 * 是否自动保存输出媒体
	 */
	public boolean isMediaSaveAutoMode();
	
	/**
	 * 是否有自动模板
	 */
	public boolean isTemplateAutoMode();
	
	/**
	 * 到草稿还是到车间（有些版本没有）
	 */
	public boolean isWorkMode();
	
	/**
	 * 页面名
	 */
	public String getMediaName();
	
	/**
	 * 页面宽度，单位：点
	 */
	public float getMediaWdith();
	
	/**
	 * 页面高度，单位：点
	 */
	public float getMediaHeight();
	
	/**
	 * 上白边，单位：点
	 */
	public float getTopMargin();
	
	/**
	 * 左白边，单位：点
	 */
	public float getLeftMargin();
	
	/**
	 * 底白边，单位：点
	 */
	public float getBottomMargin();
	
	/**
	 * 右白边，单位：点
	 */
	public float getRightMargin();
	
	/**
	 * 水平方向页面间隔距离，单位：点
	 */
	public float getHorizontalPageGap();
	
	/**
	 * 垂直方向页面间隔距离，单位：点
	 */
	public float getVerticalPageGap();
	
	/**
	 * 是否为X方向优先，否则为y方向优先
	 */
	public boolean isXPriority();
	
	/**
	 * 是否显示面标注，包括面标和页标
	 */
	public boolean isEnableSurfaceMark();
	
	/**
	 * 是否显示页标注
	 */
	public boolean isEnablePageMark();
	
	/**
	 * 模板路径
	 */
	public String getTemplatePath();
	
	/**
	 * 分辨率
	 */
	public int getResolution();
	
	/**
	 * 字体是否内嵌
	 */
	public boolean isEmbedFont();
}
