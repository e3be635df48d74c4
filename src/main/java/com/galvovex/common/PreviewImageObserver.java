package com.galvovex.common;

import java.awt.image.ImageObserver;

/**
 * 实现该接口的ImageObserver，如果在加载实际的图像时，那么应该调用imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
 * 方法并且参数(infoflags & FRAMEBITS) != 0 为true。如果应该绘制预览图像，那么上边的表达式结果应该为false。
 *
 */
public interface PreviewImageObserver extends ImageObserver {
	/**
	 * @return 是否使用实际的图片，如果值为FALSE，应该绘制预览图像
	 */
	boolean useRealPreviewImage();
}
