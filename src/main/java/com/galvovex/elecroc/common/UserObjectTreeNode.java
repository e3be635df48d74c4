/*
 * A Swing tree node that is equal to another node exactly when both are the same class and hold
 * equal user objects. Distinct nodes with equal contents therefore match in collections and
 * lookups.
 */
package com.galvovex.elecroc.common;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 修改了{@link DefaultMutableTreeNode}的缺陷,并增强了功能.
 */
public class UserObjectTreeNode extends DefaultMutableTreeNode {

	public UserObjectTreeNode() {
		super();
	}
	
	public UserObjectTreeNode(Object userObject, boolean allowsChildren ) {
		super(userObject, allowsChildren);
	}
	
	public UserObjectTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * 修改equals方法实现,当userObject内容相同时,就认为两个node相同. 
	 */
	@Override
	public boolean equals(Object obj) {
		// Requires an exact class match, so a subclass node never equals a node of this class. Two
		// nodes with null user objects are equal.
		if(obj == null || (obj.getClass() != getClass())) {
			return false;
		}
		
		UserObjectTreeNode node = (UserObjectTreeNode)obj;
		if(node.userObject == null) {
			return (userObject == null);
		}
		
		return node.userObject.equals(userObject);
	}
	
	@Override
	public int hashCode() {
		// Uses 17 for a null user object so the hash agrees with equals.
		return userObject == null ? 17 : userObject.hashCode();
	}
		
}
