/*
 * Common view of toolbars and buttons: icon, key, name and visibility.
 */
package com.galvovex.ganging.framework;

import javax.swing.Icon;

interface IToolBarControlable {
	public Icon getIcon();
	public String getKey();
	public String getName();
	public boolean isVisible();
	public void setVisible(boolean b);
}
