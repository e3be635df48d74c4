/*
 * Gives an internal frame's minimized icon the desktop icon border from the frame's
 * "DefaultInternalFrameStyle" and fills it with the internal frame UI's title pane. When no style
 * is found, the border installed by the base class is kept.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.internalframe.InternalFrameStyle;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

public class ElecrocDesktopIconUI extends BasicDesktopIconUI {

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocDesktopIconUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		InternalFrameStyle style = (InternalFrameStyle) StyleManager.getStyle(
				frame, "DefaultInternalFrameStyle");

		if (style != null) {
			desktopIcon.setBorder(style.getDesktopIconBorder());
		}
	}

	@Override
	protected void installComponents() {
		// The base method is not called, so the icon holds only this title pane, centered in a
		// BorderLayout.
		iconPane = new ElecrocInternalFrameUI.ElecrocInternalFrameTitlePane(frame);
		desktopIcon.setLayout(new BorderLayout());
		desktopIcon.add(iconPane, BorderLayout.CENTER);
	}
}
