/*
 * Overflow toggle for a toolbar that appears only while some visible toolbar components lie
 * outside the toolbar's bounds. Pressing it moves those components into a toolbar inside a popup
 * menu. When the popup closes, they are re-inserted at their recorded indexes and the toggle is
 * cleared. Both the resize listener and the action call getHiddenComponents, which is computed
 * fresh from the current bounds.
 */
package com.galvovex.common.components;

import com.galvovex.common.ArrowIcon;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * 工具栏放不下时显示的“更多”按钮。按下后在弹出菜单中列出工具栏中被截去（未完整显示）的组件，
 * 菜单关闭后这些组件回到工具栏原来的位置。
 */
public class MoreButton extends JToggleButton implements ActionListener {

	private JToolBar toolbar;

	public MoreButton(JToolBar toolbar) {
		super(new ArrowIcon(toolbar.getOrientation() == SwingConstants.VERTICAL ? SwingConstants.SOUTH
				: SwingConstants.EAST));
		this.toolbar = toolbar;
		setFocusPainted(false);
		addActionListener(this);

		// Shown only while the toolbar is too small for all of its components.
		setVisible(false);
		toolbar.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				setVisible(!getHiddenComponents().isEmpty());
			}
		});
	}

	/**
	 * @return 工具栏中未完整显示的组件
	 */
	private List<Component> getHiddenComponents() {
		List<Component> hidden = new ArrayList<Component>();
		Rectangle visible = new Rectangle(0, 0, toolbar.getWidth(), toolbar.getHeight());
		for (Component c : toolbar.getComponents()) {
			// A component that is only partly clipped counts as hidden, and invisible components
			// are ignored.
			if (c.isVisible() && !visible.contains(c.getBounds())) {
				hidden.add(c);
			}
		}
		return hidden;
	}

	public void actionPerformed(ActionEvent e) {
		if (!isSelected()) {
			return;
		}
		final List<Component> hidden = getHiddenComponents();
		// When nothing is clipped, the toggle is released and no popup opens.
		if (hidden.isEmpty()) {
			setSelected(false);
			return;
		}

		final int[] indexes = new int[hidden.size()];
		JToolBar popupBar = new JToolBar(toolbar.getOrientation());
		popupBar.setFloatable(false);
		popupBar.setRollover(toolbar.isRollover());
		for (int i = 0; i < hidden.size(); i++) {
			// Indexes are recorded before any move, because adding a component to the popup bar
			// takes it out of the toolbar and shifts the later indexes.
			indexes[i] = toolbar.getComponentIndex(hidden.get(i));
		}
		for (Component c : hidden) {
			popupBar.add(c);
		}

		JPopupMenu popup = new JPopupMenu();
		popup.add(popupBar);
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// The components go back in their original order, so each index is still valid.
				for (int i = 0; i < hidden.size(); i++) {
					toolbar.add(hidden.get(i), indexes[i]);
				}
				toolbar.revalidate();
				setSelected(false);
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		// A vertical toolbar opens the popup to the right of the button, and a horizontal one
		// opens it below the button.
		if (toolbar.getOrientation() == SwingConstants.VERTICAL) {
			popup.show(this, getWidth(), 0);
		} else {
			popup.show(this, 0, getHeight());
		}
	}
}
