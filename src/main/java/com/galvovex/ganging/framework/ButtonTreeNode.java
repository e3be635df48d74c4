/*
 * Wraps a toolbar button as a tree node so it can be listed and shown or hidden. Its name, label
 * and icon all come from the button and its Action.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.annotation.ImplementsInterface;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class ButtonTreeNode extends DefaultMutableTreeNode implements IToolBarControlable {

	private AbstractButton button;
	
	public ButtonTreeNode(AbstractButton button) {
		this.button = button;
		setUserObject(button);
	}

	public String toString() {
		return (String) button.getAction().getValue(Action.NAME);
	}

	@ImplementsInterface
	public Icon getIcon() {
		return button.getIcon();
	}

	@ImplementsInterface
	public String getKey() {
		// The key is the action class's simple name followed by the name's hash, e.g. an
		// OpenAction named Open gives "OpenAction" then "Open".hashCode().
		return button.getAction().getClass().getSimpleName() + getName().hashCode();
	}

	@ImplementsInterface
	public String getName() {
		return (String) button.getAction().getValue(Action.NAME);
	}
	
	public boolean isVisible() {
		return button.isVisible();
	}
	
	public void setVisible(boolean b) {
		button.setVisible(b);
	}
}
