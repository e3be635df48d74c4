package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Image;

/***
 * 图片加载回调
 */
public interface ImageLoadCallBack {

	/***
	 * 当图块图片加载完成的时候回调本方法，传递图块及其图片。
	 * @param imageTile 瓦片
	 * @param scaledThumb 加载得到的图片
	 */
	public void tileImageLoaded(ImageTile imageTile, Image scaledThumb);
	
	/***
	 * 当图块图片无法加载的时候回调，
	 * @param imageTile 瓦片
	 */
	public void tileImageLoadFailed(ImageTile imageTile);
	
}
