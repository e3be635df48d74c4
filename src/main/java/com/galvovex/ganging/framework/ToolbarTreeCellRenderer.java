/*
 * Renders toolbar tree nodes by their name and icon.
 */
package com.galvovex.ganging.framework;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a toolbar or toolbar button node with its name and icon.
 */
public class ToolbarTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 3985466434101528218L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass call sets the selection colors and the value's default text. Values that
		// are not IToolBarControlable keep that result.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof IToolBarControlable) {
			IToolBarControlable control = (IToolBarControlable) value;
			setText(control.getName());
			setIcon(control.getIcon());
		}
		return this;
	}
}
