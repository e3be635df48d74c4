/*
 * Shows a summary tree of preflight items that updates as property-change events arrive. The root
 * is hidden, each root child is a group, and each group's leaves wrap ItemNode objects kept in
 * ascending id order. propertyChange takes ConstraintUI.ActionMessage values, picks the group from
 * the message id, and then inserts, updates or removes that id's leaf. It tells treeModel about
 * each change so the tree repaints. StatusRenderer draws each leaf with an icon chosen by its
 * action.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class SummaryPane extends ECGridPanel implements PropertyChangeListener {
	
	private JTree sumTree;
	DefaultMutableTreeNode root;
	/**
	 * Taken from the tree itself so that nodeChanged and nodeStructureChanged reach the model the
	 * JTree is showing.
	 */
	private DefaultTreeModel treeModel;
	private SystemParam param = SystemParam.getInstance();
	
	public SummaryPane(DefaultMutableTreeNode root) {
		this.root = root;
		init();
	}
	
	private void init() {
		setBorder(new TitledBorder(""));
		// JTree(root) wraps the node in a DefaultTreeModel, which the cast on the next line
		// depends on.
		sumTree = new JTree(root);
		treeModel = (DefaultTreeModel) sumTree.getModel();
		sumTree.setCellRenderer(new StatusRenderer());
		// Hiding the root makes the groups the top rows, and root handles let those groups expand
		// and collapse.
		sumTree.setRootVisible(false);
		sumTree.setRowHeight(35);
		sumTree.setShowsRootHandles(true);
		
		JLabel nameLab = new JLabel("  "
				+ param.getString("summaryPane.nameLab", "Summary"));
		
		setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(sumTree);
		sp.setOpaque(false);
		Border emptyBorder = BorderFactory.createEmptyBorder(5, 10, 0, 0);
		sp.setBorder(BorderFactory.createCompoundBorder(sp.getBorder(),
				emptyBorder));
		sp.setPreferredSize(new Dimension(350, 352));
		add(nameLab, BorderLayout.NORTH);
		add(createSeparatorPane(7, -1), BorderLayout.WEST);
		add(createSeparatorPane(7, -1), BorderLayout.EAST);
		add(sp, BorderLayout.CENTER);
	}
	
	public JTree getTree() {
		return sumTree;
	}
	
	public DefaultMutableTreeNode getRootNode() {
		return root;
	}
	
	private class StatusRenderer extends DefaultTreeCellRenderer {
		public StatusRenderer() {
			super();
		}
		
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);
			// Leaf icons come from ActionButton.ICON_MAP, keyed by the lowercased save value of
			// the item's action; group rows keep the default icons.
			if (leaf) {
				PreflightAction act = ((ItemNode) ((DefaultMutableTreeNode) value)
						.getUserObject()).getAction();
				setIcon(ActionButton.ICON_MAP.get(act.getSaveValue()
						.toLowerCase()));
			}
			return this;
		}
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		Object value = evt.getNewValue();
		if (!(value instanceof ConstraintUI.ActionMessage)) {
			return;
		}
		
		ConstraintUI.ActionMessage  msg = (ConstraintUI.ActionMessage) value;		
		ItemNode targetNode = null;
		// the upper bits of the id select the group
		DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode)root.getChildAt(msg.getId() >> 8);
		
		// find the node with this id, or the sorted insert position
		int postion = 0, len = groupNode.getChildCount();
		// Stops at the first child whose id is not lower than the message id, which is either the
		// match or the place that keeps the order; e.g. with ids 3, 7, 9 and message id 8 the loop
		// stops at postion 2 and targetNode stays null.
		while (postion < len) {
			DefaultMutableTreeNode leaf = (DefaultMutableTreeNode )groupNode.getChildAt(postion);
			ItemNode node = (ItemNode) leaf.getUserObject();
			if (node.getId() < msg.getId()) {
				postion++;
				continue;
			}
			else if (node.getId() == msg.getId()) {
				targetNode = node;
			}
			break;
		}
		
		// A new id is added only when its action is not Ignore and it is enabled; otherwise there
		// is nothing to show and nothing to remove.
		if (targetNode == null) {
			if (msg.getAction() == PreflightAction.Ignore
					|| msg.isEnable() == false) {
				return;
			}
			
			ItemNode node = new ItemNode(msg.getId());
			node.setVal(msg.getValue());
			node.setAction(msg.getAction());
			
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
			groupNode.insert(treeNode, postion);
			treeModel.nodeStructureChanged(groupNode);
		}
		else {
			if (msg.getAction() != PreflightAction.Ignore  
					&& msg.isEnable() == true) {
				targetNode.setVal(msg.getValue());
				targetNode.setAction(msg.getAction());
				// Only the label and icon change, so nodeChanged is enough and the group's
				// expansion is left as it is.
				treeModel.nodeChanged(groupNode.getChildAt(postion));
			}
			else {
				// postion is still the index where the loop found the matching id, so this removes
				// exactly that leaf.
				groupNode.remove(postion);
				treeModel.nodeStructureChanged(groupNode);
			}
		}
	}
	
	/**
	 * The per-item state shown in a leaf; toString returns value, so the tree's label for a leaf
	 * is its value text.
	 */
	private class ItemNode {
		private PreflightAction action = PreflightAction.Ignore;
		private String value = "";
		private int id;
		
		public int getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public ItemNode(int id) {
			this.id = id;
		}
		
		public void setAction(PreflightAction act) {
			action = act;
		}
		
		public PreflightAction getAction() {
			return action;
		}
		
		public void setVal(String val) {
			value = val;
		}
		
		public String getVal() {
			return value;
		}
		
		public String toString() {
			return value;
		}
	}
	
}
