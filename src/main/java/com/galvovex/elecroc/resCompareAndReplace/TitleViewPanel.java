/*
 * View whose title bar callers fill with buttons, toggle buttons, separators and glue, all placed
 * on the titleBar inherited from View. The one-argument constructor uses a fixed title icon loaded
 * from the classpath.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.View;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;

// 只显示一个title的面板
public class TitleViewPanel extends View {

	/** Creates a new instance of TitleViewPanel */
	public TitleViewPanel(String title) {
		super(title, ResourceLoader.getImageIcon("/images/gangingplanjtp/title.png"));
	}

	public TitleViewPanel(String title, Icon icon) {
		super(title, icon);
	}

	/**
	 * Border and opaque background are removed so the button shows only its icon or text on the
	 * bar.
	 */
	public void addButton(JButton button) {
		titleBar.add(button);
		button.setBorder(null);
		button.setOpaque(false);
	}

	public void removeToggleButtons(JToggleButton... buttons) {
		for (JToggleButton jButton : buttons) {
			titleBar.remove(jButton);
		}
	}

	public void removeButtons(JButton... buttons) {
		for (JButton jButton : buttons) {
			titleBar.remove(jButton);
		}
	}

	public void addToggleButton(JToggleButton button) {
		titleBar.add(button);
		button.setBorder(null);
		button.setOpaque(false);
	}

	public void removeSepetators() {
		if (titleBar.getComponents().length == 0)
			return;
		// getComponents returns a copy of the child array, so removing children inside this loop
		// does not skip entries.
		for (Component compent : titleBar.getComponents()) {
			if (compent instanceof JSeparator)
				titleBar.remove(compent);
		}
	}

	public void addSeperator() {
		titleBar.addSeparator();
	}

	public void addSeperator(JSeparator sep) {
		titleBar.add(sep);
	}

	/**
	 * Adds glue, which has no fixed width and takes up spare space under box-style layouts.
	 */
	public void addHoriHorizontalStrut() {
		titleBar.add(Box.createHorizontalGlue());
	}
}
