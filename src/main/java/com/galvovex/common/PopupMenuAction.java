/*
 * Wraps a list of actions so they can appear as a right-click popup, a submenu in a menu bar,
 * inline menu items, or toolbar buttons. Menus are built lazily: the popup and the submenu are
 * created on first request and filled by updateMenus. setActions calls updateMenus again, so any
 * menu already built stays in step with the current action list. Nested PopupMenuAction entries
 * become cascading submenus, and the shared SEPARATOR marker becomes a separator. Mouse events, or
 * firing the action itself, show the popup once the prePopup hook agrees.
 */
package com.galvovex.common;

import com.galvovex.common.util.KeyboardUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;

/**
 * 可以作为一个Action来使用，点击后将产生一个PopupMenu。可以添加为MenuBar中的一个JMenu, 也可以为一个组件安装相应的鼠标处理器，
 * 使组件充许右击生成PopupMenu。
 */
public class PopupMenuAction extends AbstractAction implements MouseListener {
	private static final long serialVersionUID = 2204312443534849056L;
	/**
	 * Marker placed in the action list to request a separator; it is matched with ==, so only this
	 * instance counts, and its own handler does nothing.
	 */
	public static final Action SEPARATOR = new AbstractAction() {
		private static final long serialVersionUID = -8826726957075241579L;

		public void actionPerformed(ActionEvent e) {
			
		}
	};//参见JMenu addSeparator()
	/**
	 * Action property key whose value, if set, is the JMenuItem class used for that action's menu
	 * item; see createMenuItem.
	 */
	public static final String COMPONENT_TYPE = "ComponentType";
	
	protected JPopupMenu popupMenu = null;
	protected JMenu subMenu = null;
	protected Action[] actions;
	
	public PopupMenuAction(Action... actions) {
		setActions(actions);
	}
	protected JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			updateMenus();
		}
		return popupMenu;
	}
	protected JMenu getSubMenu() {
		if (subMenu == null) {
			// The submenu takes its text and icon from this action; it must be assigned before
			// updateMenus, which only fills menus that already exist.
			subMenu = new JMenu(this);
			updateMenus();
		}
		return subMenu;
	}
	public Action[] getActions() {
		// Returns a copy of the array, so callers must go through setActions to change the
		// entries.
		return actions.clone();
	}
	public void setActions(Action... actions) {
		this.actions = actions;
		
		updateMenus();
	}
	/**
	 * Rebuilds only the menus already created; the submenu adds each nested PopupMenuAction's own
	 * cached JMenu, while the popup gets a separate copy built from the nested actions.
	 */
	private void updateMenus() {
		if(subMenu != null) {
			subMenu.removeAll();
			for (Action action : actions) {
				if (action == SEPARATOR)
					subMenu.addSeparator();
				else if (action instanceof PopupMenuAction) {
					// The nested action's cached submenu is reused here, so a later setActions on
					// that nested action updates it in place.
					JMenu subMenuItem = ((PopupMenuAction)action).getSubMenu();
					subMenu.add(subMenuItem);
				} else {
					subMenu.add(createMenuItem(action));
				}
			}
		}
		if (popupMenu != null) {
			popupMenu.removeAll();
			for (Action action : actions) {
				if (action == SEPARATOR)
					popupMenu.addSeparator();
				else if (action instanceof PopupMenuAction) {
					// The popup gets freshly built copies, since a Swing component sits in only
					// one parent at a time and the cached submenu already belongs to this action's
					// submenu.
					JMenu subMenuItem = createSeparateMenu((PopupMenuAction)action);
					popupMenu.add(subMenuItem);
				} else {
					popupMenu.add(createMenuItem(action));
				}
			}
		}
	}
	
	private static JMenu createSeparateMenu(PopupMenuAction popupAction) {
		JMenu menu = new JMenu(popupAction);
		for (Action action : popupAction.actions) {
			if (action == SEPARATOR)
				menu.addSeparator();
			else if (action instanceof PopupMenuAction)
				menu.add(createSeparateMenu((PopupMenuAction)action));
			else
				menu.add(popupAction.createMenuItem(action));
		}
		return menu;
	}
	
	protected JMenuItem createMenuItem(Action action) {
		Object type = action.getValue(COMPONENT_TYPE);
		if (type == null)
			return new JMenuItem(action);
		else if (type == JCheckBoxMenuItem.class) {
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(action);
			ActionSelectionKeyHandler.install(menuItem);
			return menuItem;
		} else if (type == JRadioButtonMenuItem.class) {
			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(action);
			ActionSelectionKeyHandler.install(menuItem);
			return menuItem;
		} else if (type instanceof Class && JMenuItem.class.isAssignableFrom((Class<?>)type)) {
			try {
				@SuppressWarnings("unchecked")
				JMenuItem menuItem = ((Class<? extends JMenuItem>)type).newInstance();
				menuItem.setAction(action);
				return menuItem;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void setIcon(Icon icon) {
		putValue(Action.SMALL_ICON, icon);
	}
	public void setName(String name) {
		putValue(Action.NAME, name);
	}
	public void setToolTipText(String tooltip) {
		putValue(Action.SHORT_DESCRIPTION, tooltip);
	}
	
	/* Action 处理方法(non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The popup opens just below the source component's bottom-left corner; the event source
		// must be a Component.
		if (prePopup(e)) {
			Component c = (Component)e.getSource();
			getPopupMenu().show(c, 0, c.getHeight());
		}
	}
	public void installPopupMenuOnComponent(Component c) {
		c.addMouseListener(this);
	}
	
	/**
	 * 将该PopupMenuAction添加进menu中
	 * @param menu
	 */
	public void addToMenu(JMenu menu) {
		addToMenu(menu, true);
	}
	public void addToMenu(JMenu menu, boolean asSubMenu) {
		if (asSubMenu) {
			JMenu subMenu = getSubMenu();
			menu.add(subMenu);
		} else {
			// Inline mode puts the actions straight into menu, while nested PopupMenuAction
			// entries still become submenus.
			for (Action action : actions) {
				if (action == SEPARATOR)
					menu.addSeparator();
				else if (action instanceof PopupMenuAction)
					((PopupMenuAction)action).addToMenu(menu, true);
				else
					menu.add(createMenuItem(action));
			}
		}
	}
	public void addToToolBar(JToolBar toolbar) {
		for (Action action : actions) {
			if (action == SEPARATOR)
				toolbar.addSeparator();
			else 
				toolbar.add(action);
		}
	}
	/**
	 * Hook for subclasses: returning false stops the popup from showing, and because it runs
	 * before the popup is shown, actions can be adjusted here.
	 */
	protected boolean prePopup(ActionEvent e) {
		return true;
	}
	protected boolean prePopup(MouseEvent e) {
		return true;
	}
	
	public void mouseClicked(MouseEvent e) {
		// The same check runs on press, release and click; consuming the event keeps other
		// listeners that test isConsumed from acting on it again.
		if (!e.isConsumed() && KeyboardUtil.isShowPopup(e) && prePopup(e)) {
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}
	public void mousePressed(MouseEvent e) {
		if (!e.isConsumed() && KeyboardUtil.isShowPopup(e) && prePopup(e)) {
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}
	public void mouseReleased(MouseEvent e) {
		if (!e.isConsumed() && KeyboardUtil.isShowPopup(e) && prePopup(e)) {
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
