/*
 * Enumerates four colour intent choices, in declaration order.
 */
package com.galvovex.elecroc.jtp.inksave.param;

public enum ColorIntent {
	Perceptual, Saturation, Relative, Absolute
}
