/*
 * Shows a stack of collapsible groups. Each addGroup call appends a header button followed by its
 * content component, and btnCompMap ties each button to that content. Clicking a header runs the
 * button's own action listener. That listener either toggles the content or, in one-expansion
 * mode, shows it and hides every other content, then refreshes all header icons from the new
 * visibility. Groups are addressed by index through the order of header buttons among the
 * children.
 */
package com.galvovex.common.components;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;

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
import javax.swing.UIManager;

/**
 * 分组Panel控件Java类
 */
public class GroupPanel extends JPanel {

	//按钮与Panel映射
	protected Map<GroupPanelButton, Component> btnCompMap = new HashMap<GroupPanelButton, Component>();

	//是否只有一个分组展开
	private boolean oneExpansion = true;

	public GroupPanel() {
		this(true);
	}

	/**
	 * 构造方法
	 * @param oneExpansion 是否只有一个分组展开
	 */
	public GroupPanel(boolean oneExpansion) {
		super(new GroupPanelLayout());
		this.oneExpansion = oneExpansion;
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY),
				BorderFactory.createLineBorder(Color.WHITE, 1)));
	}

	/**
	 * 增加一个分组
	 * @param name 分组名称
	 * @param component 要展示的控件
	 */
	public void addGroup(String name, Component component) {
		// Any existing child means a group is already present, since children come in button and
		// content pairs, so in one-expansion mode only the first group starts open.
		if (oneExpansion && getComponentCount() != 0) {
			component.setVisible(false);//如果只有一个展开状态，第一组之后的组都为收缩状态
		} else {
			component.setVisible(true);
		}
		GroupPanelButton btn = new GroupPanelButton(name);
		customGroupPaneButton(btn);//自定义按钮风格
		// The button is mapped before updateIcon runs, because updateIcon looks the content up in
		// this map to choose the icon.
		btnCompMap.put(btn, component);
		updateIcon(btn);
		// Button goes first, then content: setOneExpansion and the index lookups rely on this
		// pairwise order.
		add(btn);
		add(component);
		revalidate();
		repaint();
	}

	public boolean isOneExpansion() {
		return oneExpansion;
	}

	public void setOneExpansion(boolean oneExpansion) {
		this.oneExpansion = oneExpansion;
		if (oneExpansion) {
			int n = getComponentCount();
			for (int i = 0; i < n; i++) {
				Component c = getComponent(i);
				if (!(c instanceof GroupPanelButton)) {
					// Children alternate button and content, so index 1 is the first group's
					// content; switching the mode on reopens the first group and closes all
					// others, while switching it off changes no visibility.
					c.setVisible(i == 1);
				}
			}
			revalidate();
			repaint();
		}
	}

	/**
	 * 自定义Group PaneButton风格
	 * @param btn
	 */
	protected void customGroupPaneButton(GroupPanelButton btn) {
		btn.setHorizontalAlignment(JButton.LEFT);
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setFocusPainted(false);
	}

	/**
	 * 自定义本地的Group PaneButton风格
	 * @param btn
	 */
	@Deprecated
	protected void customGroupPaneButtonLocal(GroupPanelButton btn) {
		btn.setHorizontalAlignment(JButton.LEFT);
		btn.setMargin(new Insets(0, 0, 0, 0));
		Color c = UIManager.getColor("control");
		// Falls back to 238,238,238 when the look and feel defines no "control" colour; otherwise
		// its RGB values are copied into a new Color.
		c = c == null ? new Color(238, 238, 238) : new Color(c.getRed(), c.getGreen(), c.getBlue());
		btn.setBackground(c);
		btn.setFocusPainted(false);
		btn.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.WHITE, 1),
				BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
	}

	/**
	 * 更新按钮图标
	 * @param btn
	 */
	protected void updateIcon(GroupPanelButton btn) {
		//TODO 可以替换自定义图标
		Icon expandedIcon = ResourceLoader.getImageIcon("/images/ganging/expand.png");
		Icon collapsedIcon = ResourceLoader.getImageIcon("/images/ganging/collasp.png");
		Component comp = btnCompMap.get(btn);
		// Visible content gets the collapsed icon and hidden content the expanded icon.
		btn.setIcon(comp.isVisible() ? collapsedIcon : expandedIcon);
	}

	/**
	 * 分组按钮类
	 */
	protected class GroupPanelButton extends JButton implements ActionListener {

		public GroupPanelButton(String text) {
			super(text);
			this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
			UIUtil.setCustomStyle(this, "GroupPanelButtonStyle");
			addActionListener(this);//添加操作事件处理
		}

		public void actionPerformed(ActionEvent e) {
			GroupPanelButton btn = (GroupPanelButton) e.getSource();
			Component comp = btnCompMap.get(btn);//btn对应的具体控件
			int n = GroupPanel.this.getComponentCount();
			if (!oneExpansion) {//不只有一个展开，那么可以随意展开或收缩
				comp.setVisible(!comp.isVisible());
			} else {//只有一个展开，那么就要求其他的收缩
				for (int i = 0; i < n; i++) {
					Component c = GroupPanel.this.getComponent(i);
					if (!(c instanceof GroupPanelButton)) {
						// Clicking the group that is already open keeps it open, since c == comp
						// stays true for it.
						c.setVisible(c == comp);
					}
				}
			}
			//更新所有按钮图标
			for (int i = 0; i < n; i++) {
				// Every header is refreshed, not only the clicked one, because in one-expansion
				// mode the click may have closed other groups.
				Component c = GroupPanel.this.getComponent(i);
				if (c instanceof GroupPanelButton) {
					updateIcon((GroupPanelButton) c);
				}
			}
			revalidate();
			repaint();
		}
	}

	/**
	 * 删除所有分组
	 */
	public void removeAllGroup() {
		removeAll();
		// The map is cleared together with the children so removed buttons are no longer
		// referenced.
		btnCompMap.clear();
		revalidate();
		repaint();
	}

	/** 
	 * 修改分组名称
	 * @param groupIndex 组下标
	 * @param groupText 组名称
	 */
	public void setGroupText(int groupIndex, String groupText) {
		GroupPanelButton groupPanelButton = getGroupPanelButton(groupIndex);
		if (groupPanelButton != null) {
			groupPanelButton.setText(groupText);
		}
	}

	/** 
	 * 获取对应的分组标题按钮
	 * @param groupIndex 组下标
	 */
	protected GroupPanelButton getGroupPanelButton(int groupIndex) {
		int count = 0;
		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			Component c = getComponent(i);
			if (c instanceof GroupPanelButton) {
				// Only header buttons are counted, so groupIndex 1 returns the second group's
				// button even though it is child 2; a negative or too large index returns null,
				// which setGroupText ignores.
				if (count == groupIndex)
					return (GroupPanelButton) c;
				count++;
			}
		}
		return null;
	}
}
