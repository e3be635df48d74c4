/*
 * Empty marker interface that declares no methods or constants.
 */
package com.galvovex.elecroc.model.output;

public interface IDeviceType {
}
