package com.galvovex.elecroc.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为由方法已经实现但其所属类有声明实现某个接口时,就将此注解声明在对应的方法上.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ImplementsInterface {
}
