package com.galvovex.elecroc.impostpl.template.elements;

/**
 * 标记接口,表示本元素处于底层
 */
public interface BottomSheetElement {

}
