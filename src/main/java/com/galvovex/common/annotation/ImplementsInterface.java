/*
 * Defines a method-only marker annotation with no members, kept in class files but not readable
 * through reflection at run time.
 */
package com.galvovex.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ImplementsInterface {
}
