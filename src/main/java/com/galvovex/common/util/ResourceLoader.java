package com.galvovex.common.util;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * 从类路径装载图片资源, 路径形如 "/images/framework/mainframe.gif".
 */
public class ResourceLoader {

	protected ResourceLoader() {
	}

	/**
	 * 装载图标
	 *
	 * @param path 以"/"开头的类路径
	 * @return ImageIcon, 资源不存在时为null
	 */
	public static ImageIcon getImageIcon(String path) {
		// A path without a leading "/" is resolved relative to this class's package.
		URL url = ResourceLoader.class.getResource(path);
		if (url == null) {
			// A missing image is reported on stderr and returns null rather than throwing, so
			// callers must check the result.
			System.err.println("Image not found: " + path);
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * 装载图片
	 *
	 * @param path 以"/"开头的类路径
	 * @return Image, 资源不存在时为null
	 */
	public static Image getImage(String path) {
		// Returns null when the resource is missing, matching getImageIcon.
		ImageIcon icon = getImageIcon(path);
		return icon == null ? null : icon.getImage();
	}
}
