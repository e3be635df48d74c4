package com.galvovex.elecroc.model.control;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标明一个控件与资源文件关联。
 * <p>
 * Control.assemble按字段名从资源文件中读取该控件的位置、大小和文字，并把控件加入到
 * topContainer指定的容器中(为空时加入到Control本身)。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResAssociated {

	/**
	 * 所在容器的字段名，为空时表示Control本身
	 */
	String topContainer() default "";
}
