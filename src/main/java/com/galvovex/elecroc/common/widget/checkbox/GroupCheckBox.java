/*
 * Check box with a third, partial state kept in a flag beside the button model's selection. While
 * partial, the model reports unselected, and a small filled square is painted over the check box
 * icon. Any setSelected call or item state change clears the flag, so setSelectStatus has to set
 * the flag after it selects.
 */
package com.galvovex.elecroc.common.widget.checkbox;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 表示一组选项选中状态的复选框：全部选中、全部未选中或部分选中。部分选中时在复选框中画一个小方块，
 * 此时isSelected()为false。
 */
public class GroupCheckBox extends JCheckBox {

	/**
	 * 一组选项的选中状态
	 */
	public static enum GroupSelectStatus {
		ALL_SELECTED, NONE_SELECTED, PART_SELECTED
	}

	/**
	 * True only while the status is PART_SELECTED; the model is then unselected.
	 */
	private boolean partSelected = false;

	public GroupCheckBox(String text, boolean selected) {
		super(text, selected);
	}

	public GroupSelectStatus getSelectStatus() {
		if (partSelected) {
			return GroupSelectStatus.PART_SELECTED;
		}
		return isSelected() ? GroupSelectStatus.ALL_SELECTED : GroupSelectStatus.NONE_SELECTED;
	}

	public void setSelectStatus(GroupSelectStatus status) {
		setSelected(status == GroupSelectStatus.ALL_SELECTED);
		// setSelected clears the partial state, so it is set afterwards.
		partSelected = status == GroupSelectStatus.PART_SELECTED;
		repaint();
	}

	@Override
	public void setSelected(boolean b) {
		partSelected = false;
		super.setSelected(b);
	}

	@Override
	protected void fireItemStateChanged(ItemEvent event) {
		// Any change of the model's selection (including a user click) leaves the partial state.
		partSelected = false;
		super.fireItemStateChanged(event);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!partSelected) {
			return;
		}
		// Falls back to the look and feel's default check box icon when none is set, and paints
		// nothing when neither exists.
		Icon icon = getIcon();
		if (icon == null) {
			icon = UIManager.getIcon("CheckBox.icon");
		}
		if (icon == null) {
			return;
		}
		// Finds where the check box icon was painted, the same way the button UI lays it out.
		Insets insets = getInsets();
		Rectangle viewRect = new Rectangle(insets.left, insets.top, getWidth() - insets.left - insets.right,
				getHeight() - insets.top - insets.bottom);
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		SwingUtilities.layoutCompoundLabel(this, getFontMetrics(getFont()), getText(), icon,
				getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(),
				getHorizontalTextPosition(), viewRect, iconRect, textRect, getText() == null ? 0 : getIconTextGap());
		// The square is half the icon's smaller side, at least 2 pixels, centered in the icon. A
		// 13 by 13 icon gives a 6-pixel square at offset 3; a disabled box uses the disabled text
		// color.
		int size = Math.max(Math.min(iconRect.width, iconRect.height) / 2, 2);
		g.setColor(isEnabled() ? getForeground() : UIManager.getColor("CheckBox.disabledText"));
		g.fillRect(iconRect.x + (iconRect.width - size) / 2, iconRect.y + (iconRect.height - size) / 2, size, size);
	}
}
