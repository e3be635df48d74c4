/*
 * Marks types whose public clone is expected to produce a deep copy.
 */
package com.galvovex.common;

/**
 * 可以真正实现深度克隆的Cloneable接口
 */
public interface RealCloneable extends Cloneable {
	Object clone() throws CloneNotSupportedException;
}
