/*
 * Event carrying the component and index of a tab being closed; the JCloseableTabbedPane is its
 * source.
 */
package com.galvovex.ganging.common;

import java.awt.Component;
import java.util.EventObject;

public class TabCloseEvent extends EventObject {
	private Component closeTabComponent;
	private int closeTabIndex;

	public TabCloseEvent(JCloseableTabbedPane source, Component closeTabComponent,
			int closeTabIndex) {
		super(source);
		this.closeTabComponent = closeTabComponent;
		this.closeTabIndex = closeTabIndex;
	}

	public Component getCloseTabComponent() {
		return closeTabComponent;
	}

	public int getCloseTabIndex() {
		return closeTabIndex;
	}
}
