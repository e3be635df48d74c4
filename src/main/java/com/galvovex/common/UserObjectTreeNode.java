/*
 * Tree node whose equality and hash code follow its user object instead of node identity, so
 * distinct nodes holding equal objects compare equal.
 */
package com.galvovex.common;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 对Swing的DefaultMutableTreeNode的扩展，该类可以根据内容判定是否相等。 
 */
public class UserObjectTreeNode extends DefaultMutableTreeNode {
	public UserObjectTreeNode() {
		super();
	}
	public UserObjectTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}
	
	public UserObjectTreeNode(Object userObject) {
		super(userObject);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Requires the exact same class, so a subclass node never equals a plain one; two nodes
		// with null user objects are equal and hash to 17.
		if (obj == null || obj.getClass() != getClass())
			return false;
		
		UserObjectTreeNode node = (UserObjectTreeNode)obj;
		if (node.userObject == null)
			return userObject == null;
		else
			return node.userObject.equals(userObject);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return userObject == null ? 17 : userObject.hashCode();
	}
}
