/*
 * Loads images from the classpath, relative to this class, as Swing icons and keeps each one in a
 * static map keyed by the requested name, so repeated requests return the same icon.
 */
package com.galvovex.swing.bookviewer.resources;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * 资源文件加载类
 */
public class IconLoader {
	private static final Map<String, ImageIcon> iconMap = new HashMap<String, ImageIcon>();

	private static ImageIcon getImageIcon(Class root, String name) {
		String imagePath = name;
		try {
			// A failed load is printed and returns null without being cached, so each later call
			// for that name tries to read it again.
			ImageIcon icon = iconMap.get(name);
			if (icon == null) {
				Image img = ImageIO.read(root.getResource(imagePath));
				icon = new ImageIcon(img);
				iconMap.put(name, icon);
			}
			return icon;

		} catch (Exception e) {
			System.out.println("ImageIcon: " + root.getName() + "." + name
					+ " cann't be loaded!");
		}
		return null;
	}

	public static ImageIcon getImageIcon(String name) {
		return getImageIcon(IconLoader.class, name);
	}
}
