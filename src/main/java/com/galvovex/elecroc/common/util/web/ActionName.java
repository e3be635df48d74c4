/*
 * Marks an interface method with the action name that HTTPInvocationHandler sends as the act query
 * parameter.
 */
package com.galvovex.elecroc.common.util.web;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Action命令名标注
 * 
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ActionName {
    String value();
}
