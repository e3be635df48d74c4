package com.galvovex.ganging.common.checkboxtree;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Tree with a check box before each node. Subclasses tell the state of a node and change it when
 * its check box is clicked; the renderers set on the tree draw the nodes beside the check boxes.
 */
public abstract class CheckBoxTree extends JTree {

	private static final long serialVersionUID = -1822466003567151604L;

	public CheckBoxTree(TreeModel model) {
		super(model);
	}

	/**
	 * Wraps the renderer so that the check box is drawn before what it draws. The wrapper it
	 * replaces stops listening to the tree, so a click toggles a check box once.
	 */
	@Override
	public void setCellRenderer(TreeCellRenderer renderer) {
		if (getCellRenderer() instanceof CheckBoxCellRenderer) {
			removeMouseListener((CheckBoxCellRenderer) getCellRenderer());
		}
		// A renderer that is already a wrapper is set as it is, and null is passed on unwrapped.
		if (renderer != null && !(renderer instanceof CheckBoxCellRenderer)) {
			renderer = new CheckBoxCellRenderer(renderer, true) {
				private static final long serialVersionUID = 1L;

				@Override
				protected SelectionState getSelectionState(Object value) {
					return CheckBoxTree.this.getSelectionState(value);
				}

				@Override
				protected void setValueSelected(Object value, boolean select) {
					CheckBoxTree.this.setValueSelected(value, select);
					// The tree is repainted after the subclass changes the state so the check
					// boxes show it.
					CheckBoxTree.this.repaint();
				}
			};
		}
		super.setCellRenderer(renderer);
	}

	protected abstract SelectionState getSelectionState(Object value);

	protected abstract void setValueSelected(Object value, boolean select);
}
