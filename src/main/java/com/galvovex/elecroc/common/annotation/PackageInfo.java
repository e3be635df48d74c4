package com.galvovex.elecroc.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * package-info.java中用于数据相应的包的功能情况描述.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PACKAGE)
public @interface PackageInfo {
	/**
	 * @return 版本号
	 */
	String edition();
	
	/**
	 * @return 创建日期
	 */
	String createDate();
	
	/**
	 * @return 包的功能描述
	 */
	String description();
}
