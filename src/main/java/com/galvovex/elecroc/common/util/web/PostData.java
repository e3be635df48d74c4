/*
 * Marks the argument sent as the POST body; value is the content type, application/octet-stream
 * unless given.
 */
package com.galvovex.elecroc.common.util.web;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用在传输POST数据上
 * POST的数据的ContentType
 * 
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PostData {
    String value() default "application/octet-stream";    
}
