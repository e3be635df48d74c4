package com.galvovex.elecroc.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注对应的Method为非系统逻辑的工具方法或者某系统逻辑中的辅助方法(副方法),该方法可能会出现重构,属于非稳定方法.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface UtilMethod {
}
