/*
 * Gives the text that becomes a method's return value when its HTTP call fails or returns a
 * nonzero status.
 */
package com.galvovex.elecroc.common.util.web;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注返回值错误时的返回
 * 
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ErrorReturnValue {
    String value();
}
