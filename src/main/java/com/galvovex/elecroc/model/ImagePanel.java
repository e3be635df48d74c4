/*
 * Subclass of the ganging tool's image panel that only forwards both of its constructors.
 */
package com.galvovex.elecroc.model;

/**
 * 图像预览面板，即合版工具的ImagePanel。
 */
public class ImagePanel extends com.galvovex.ganging.etools.ImagePanel {

	private static final long serialVersionUID = 1L;

	public ImagePanel() {
		super();
	}

	public ImagePanel(boolean enableQuickView) {
		super(enableQuickView);
	}
}
