/*
 * Names the page a call is sent to; on an interface it covers all its methods, and a method's own
 * PageName overrides it.
 */
package com.galvovex.elecroc.common.util.web;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 映射到Web页面标注
 * 当用在接口上时，表示该接口所有的方法都映射到该页面
 * 当用在方法上时，表示在过滤PageName的情况下映射到该页面
 * 
 *
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PageName {
    String value();
}
