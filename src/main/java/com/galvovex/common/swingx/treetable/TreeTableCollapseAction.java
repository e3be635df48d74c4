/*
 * Swing action that collapses every node of the given JXTreeTable; its name and tooltip come from
 * R.COMMAND_FOLD and its icon is the look and feel's Tree.expandedIcon.
 */
package com.galvovex.common.swingx.treetable;

import com.galvovex.common.R;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTreeTable;

/**
 * 树形表格全部收拢动作
 */
public class TreeTableCollapseAction extends AbstractAction {

	private static final long serialVersionUID = 2517246697337435967L;
	
	private JXTreeTable tree = null;
	
	public TreeTableCollapseAction(JXTreeTable tree) {
        this.putValue(Action.NAME, R.COMMAND_FOLD);
        this.putValue(Action.SHORT_DESCRIPTION, R.COMMAND_FOLD);
        this.putValue(Action.SMALL_ICON, UIManager.getIcon("Tree.expandedIcon"));
        this.tree = tree;
	}

	/**
	 * Each trigger calls collapseAll on the table passed to the constructor.
	 */
	public void actionPerformed(ActionEvent e) {
		this.tree.collapseAll();
	}

}
