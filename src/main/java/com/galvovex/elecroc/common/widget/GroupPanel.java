/*
 * Stacks named groups, each a header button followed by its component, into an accordion. Child
 * order always alternates button then component, and btnCompMap links each button to its
 * component. Clicking a header either toggles its own component or, in one-expansion mode, shows
 * only that one, and every header then gets the tree's expanded or collapsed icon to match.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GroupPanel extends JPanel {
	
	/**
	 * Lets a header find the component it opens and closes.
	 */
	protected Map<GroupPanelButton, Component> btnCompMap = new HashMap<GroupPanelButton, Component>();
	private boolean oneExpansion = true;
	
	public GroupPanel() {
		this(true);
	}
	
	public GroupPanel(boolean oneExpansion) {
		
		super(new GroupPanelLayout());
		this.oneExpansion = oneExpansion;
		setBackground(Color.WHITE);
				
		Border border = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(Color.LIGHT_GRAY), 	
			BorderFactory.createLineBorder(Color.WHITE, 1)
			);
		
		setBorder(border);
	}
	
	public void addGroup(String name, Component component) {
		
		// In one-expansion mode only the first group added starts open; later ones start hidden.
		if(oneExpansion && getComponentCount() != 0) {
			component.setVisible(false);
		}
		else {
			component.setVisible(true);
		}
		
		GroupPanelButton btn = new GroupPanelButton(name);
		
		customGroupPaneButton(btn);
		btnCompMap.put(btn, component);
		
		updateIcon(btn);
		
		add(btn);
		add(component);

		revalidate();
		repaint();
	}

	/**
	 * @return Returns the oneExpansion.
	 */
	public boolean isOneExpansion() {
		return oneExpansion;
	}
	
	/**
	 * @param oneExpansion The oneExpansion to set.
	 */
	public void setOneExpansion(boolean oneExpansion) {
		this.oneExpansion = oneExpansion;
		
		if(oneExpansion) {
			
			// Index 1 is the first group's component, so switching the mode on leaves only the
			// first group open.
			for(int i = 0, n = getComponentCount(); i < n; i++) {
				Component c = getComponent(i);
				if(!(c instanceof GroupPanelButton)) {
					c.setVisible(i == 1);
				}				
			}
			revalidate();
			repaint();
		}
	}

	protected void customGroupPaneButton(GroupPanelButton btn) {
		btn.setHorizontalAlignment(SwingConstants.CENTER);
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setFocusPainted(false);
	}
	
	protected void updateIcon(GroupPanelButton btn) {
		
		// Borrows the tree look-and-feel icons so headers look like tree nodes.
		Icon expandedIcon = (Icon)UIManager.get("Tree.expandedIcon");
		Icon collapsedIcon = (Icon)UIManager.get("Tree.collapsedIcon");

		Component comp = btnCompMap.get(btn);
		btn.setIcon(comp.isVisible() ? expandedIcon : collapsedIcon);
	}
	
	protected class GroupPanelButton extends JButton implements ActionListener {
		
		public GroupPanelButton(String text) {
			super(text);
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent e) {
			GroupPanelButton btn = (GroupPanelButton)e.getSource();
			Component comp = btnCompMap.get(btn);
			int n = GroupPanel.this.getComponentCount();
			
			// Without the one-expansion rule, the clicked group simply toggles.
			if(!oneExpansion) {
				comp.setVisible(!comp.isVisible());
			}
			else {
				for(int i = 0; i < n; i++) {
					Component c = GroupPanel.this.getComponent(i);
					if(!(c instanceof GroupPanelButton)) {
						// Shows the clicked group's component and hides every other one, so
						// clicking an open group keeps it open.
						c.setVisible(c == comp);
					}
				}
			}
			
			// All headers are refreshed because other groups may have closed.
			for(int i = 0; i < n; i++) {
				Component c = GroupPanel.this.getComponent(i);
				if(c instanceof GroupPanelButton) {
					updateIcon((GroupPanelButton)c);
				}
			}
			revalidate();
			repaint();
		}
	}

	public void removeAllGroup() {
		removeAll();
		btnCompMap.clear();
		revalidate();
		repaint();
	}
	
	public void setGroupText(int groupIndex, String groupText) {
		GroupPanelButton groupPanelButton = getGroupPanelButton(groupIndex);
		if(groupPanelButton != null) {
			groupPanelButton.setText(groupText);
		}
	}
	
	/**
	 * Counts only header buttons, so index 0 is the first group; returns null when the index is
	 * out of range.
	 */
	protected GroupPanelButton getGroupPanelButton(int groupIndex) {
		int count = 0;
		
		for(int i = 0, n = getComponentCount(); i < n; i++) {
			Component c = getComponent(i);
			if(c instanceof GroupPanelButton) {
				if(count == groupIndex) {
					return (GroupPanelButton)c;
				}
				count++;
			}
		}
		
		return null;
	}
}
