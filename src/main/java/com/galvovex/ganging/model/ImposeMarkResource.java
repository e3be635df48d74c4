package com.galvovex.ganging.model;

import com.galvovex.ganging.etools.ImageSource;

/**
 * 拼版标记资源：折页拼版中用作标记的页面，它本身是其预览图像源
 */
public abstract class ImposeMarkResource extends JobResource implements ImageSource {
}
