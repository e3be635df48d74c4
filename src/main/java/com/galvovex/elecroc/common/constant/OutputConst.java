/*
 * Two int output kinds: CTP is 0 and ONE_BIT_TIFF is 1.
 */
package com.galvovex.elecroc.common.constant;

public interface OutputConst {
    public static final int ONE_BIT_TIFF = 1;
    public static final int CTP = 0;
}
