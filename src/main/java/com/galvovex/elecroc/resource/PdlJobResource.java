/*
 * Returns the icon that JobResourceUtil.parseIcon picks from the file name when thumbnails are
 * turned on, otherwise null.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;

import javax.swing.Icon;

/**
 * 表示一个PDL文件的资源对象。
 * 
 * 
 */
public class PdlJobResource extends DefaultJobResource {

	/**
	 * 获得资源的预缩放图片。
	 */
	public Icon getIcon() {

		if (SystemParam.getInstance().showThumbnail()) {
			return JobResourceUtil.parseIcon(this.name);
		} else {
			return null;
		}

	}

}
