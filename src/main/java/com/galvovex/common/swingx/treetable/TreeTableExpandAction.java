/*
 * Swing action that expands every node of the given JXTreeTable; its name and tooltip come from
 * R.COMMAND_UNFOLD and its icon is the look and feel's Tree.collapsedIcon.
 */
package com.galvovex.common.swingx.treetable;

import com.galvovex.common.R;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTreeTable;

/**
 * 树形表格全部展开动作
 */
public class TreeTableExpandAction extends AbstractAction {

	private static final long serialVersionUID = 8348273980002125619L;
	
	private JXTreeTable tree = null;
	
    public TreeTableExpandAction(JXTreeTable tree) {
        this.putValue(Action.NAME, R.COMMAND_UNFOLD);
        this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_UNFOLD);    	
        this.putValue(Action.SMALL_ICON, UIManager.getIcon("Tree.collapsedIcon"));
        this.tree = tree;
	}

	/**
	 * Each trigger calls expandAll on the table passed to the constructor.
	 */
	public void actionPerformed(ActionEvent e) {
		this.tree.expandAll();
	}

}
