/*
 * Cloneable with clone made public, so callers can clone through this interface.
 */
package com.galvovex.elecroc.common;

public interface RealCloneable extends Cloneable {
    public Object clone() throws CloneNotSupportedException;
}
