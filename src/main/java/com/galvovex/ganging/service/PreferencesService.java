package com.galvovex.ganging.service;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;

import java.util.prefs.Preferences;

/**
 * 属性设置服务
 */
public abstract class PreferencesService {

	/**
	 * 获得当前用户的属性根节点
	 * 
	 * @return Preferences
	 */
	public abstract Preferences userRootNode();

	/**
	 * 获得任务属性设置的根节点
	 * 
	 * @return Preferences
	 */
	public abstract Preferences jobRootNode();

	/**
	 * 获得全局属性设置的根节点
	 * 
	 * @return Preferences
	 */
	public abstract Preferences globalRootNode();

	/**
	 * 获取默认系统单位
	 * 
	 * @return UnitEnum
	 */
	public abstract UnitEnum getDefaultSystemUnit();

	/**
	 * 获取默认系统单位显示字符串
	 * 
	 * @return String
	 */
	public abstract String getDefaultSystemUnitDisplayText();

	/**
	 * 获取默认语言
	 * 
	 * @return LanguageEnum
	 */
	public abstract LanguageEnum getDefaultLanguage();

	/**
	 * 获取默认语言显示字符串
	 * 
	 * @return String
	 */
	public abstract String getDefaultLanguageDisplayText();

}
