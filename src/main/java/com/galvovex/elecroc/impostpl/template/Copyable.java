package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.RealCloneable;

/**
 * 表示类B中有需要在复制是需要重新计算的字段，比如B在Z2-A对象树中，因为其中有一个A类型的引用指向对象A，
 * 在复制中需要确保这个A类型的引用字段指向的是被复制的A，而不是原有的A，则此时就需要让B实现这样的接口
 */
public interface Copyable extends RealCloneable {

    /**
     * 复制自身到destObject上
     * @param destObject 复制到的目标对象
     * @param helper 配合复制对象树使用，用于复制自身引用的其他对象
     */
    void copyTo(Object destObject, CopyHelper helper);
}
