package com.galvovex.elecroc.model;

/**
 * 可预览的图像来源，即合版工具的ImageSource。
 */
public interface ImageSource extends com.galvovex.ganging.etools.ImageSource {
}
