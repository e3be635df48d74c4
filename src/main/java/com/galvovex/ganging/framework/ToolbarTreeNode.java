/*
 * Tree node that wraps one GangingToolBar, also set as its user object, and forwards name, icon,
 * key and visibility to it. Checking the node in ToolBarControlTree therefore shows or hides the
 * real toolbar, and toString supplies the tree label.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.annotation.ImplementsInterface;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *	树状节点
 */

class ToolbarTreeNode extends DefaultMutableTreeNode implements
		IToolBarControlable {

	private GangingToolBar toolBar;

	public ToolbarTreeNode(GangingToolBar toolBar) {
		this.toolBar = toolBar;
		setUserObject(toolBar);
	}

	public String toString() {
		return toolBar.getName();
	}

	@ImplementsInterface
	public Icon getIcon() {
		return toolBar.getIcon();
	}

	@ImplementsInterface
	public String getKey() {
		return toolBar.getKey();
	}

	@ImplementsInterface
	public String getName() {
		return toolBar.getName();
	}

	@Override
	public boolean isVisible() {
		return toolBar.isVisible();
	}

	@Override
	public void setVisible(boolean b) {
		toolBar.setVisible(b);
	}

}
