package com.galvovex.ganging.node.ui;

import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;

/**
 * Tree model that shows only the template directories; the files of a directory are listed
 * beside the tree.
 */
public class TemplateDirTreeModel extends NodeTreeModel {

	public TemplateDirTreeModel(AbstractNode root) {
		super(root);
	}

	@Override
	protected boolean accept(AbstractNode node) {
		// Template files are hidden; every directory node passes, the root type included.
		return node instanceof TemplateDirNode;
	}
}
