package com.galvovex.elecroc.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于对项目中的新功能/相关改动进行标注.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE, ElementType.METHOD})
public @interface NewFunction {
	/**
	 * @return 版本号
	 */
	String edition();
	
	/**
	 * 功能/改动描述.
	 */
	String description();
}
