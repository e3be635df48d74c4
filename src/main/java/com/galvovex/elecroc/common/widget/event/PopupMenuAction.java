/*
 * Action that owns a JPopupMenu built from a list of actions. It shows the menu below the
 * component that fired the action, or at the mouse position when a listened component gets a popup
 * trigger. Entries equal to SEPARATOR become separators, nested PopupMenuAction entries become
 * cascading JMenus, and other entries become menu items whose Swing class can be chosen through
 * the COMPONENT_TYPE property. setActions rebuilds the popup, and also the JMenu form of this
 * action once getSubMenu has created it. The prePopup hooks let subclasses stop the menu from
 * showing.
 */
package com.galvovex.elecroc.common.widget.event;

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

/**
 * 弹出菜单类
 */
public class PopupMenuAction extends AbstractAction implements MouseListener
{
	/**
	 * Matched by identity, not by equals; its actionPerformed does nothing.
	 */
	public static final Action SEPARATOR = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
		}
	};

	/**
	 * Action property key; when set, its value is the JMenuItem class that createMenuItem
	 * instantiates.
	 */
	public static final String COMPONENT_TYPE = "ComponentType";

	protected JPopupMenu popupMenu = new JPopupMenu();

	protected Action[] actions;

	protected JMenu subMenu = null;

	public PopupMenuAction(Action... actions)
	{
		this.actions = actions;

		popupMenu = new JPopupMenu();

		for (Action action : actions)
		{
			if (action == SEPARATOR)
			{
				popupMenu.addSeparator();
			}
			else if (action instanceof PopupMenuAction)
			{
				PopupMenuAction popupMenuAction = (PopupMenuAction) action;
				// The JMenu takes its text and icon from the nested action; moving the items below
				// leaves the nested action's own popup empty.
				JMenu menu = new JMenu(popupMenuAction);

				// 每次添加都会把组件从原弹出菜单中移走，因此总是取第一个
				int n = popupMenuAction.popupMenu.getComponentCount();
				for (int i = 0; i < n; i++)
				{
					menu.add(popupMenuAction.popupMenu.getComponent(0));
				}

				popupMenu.add(menu);
			}
			else
			{
				// JPopupMenu.add(Action) creates the item itself, so COMPONENT_TYPE is not
				// consulted during this first build.
				popupMenu.add(action);
			}
		}
	}

	public void setActions(Action... actions)
	{
		this.actions = actions;
		updateMenus();
	}

	/**
	 * Rebuilds from actions. In subMenu, nested actions contribute their own cached sub-menu. In
	 * popupMenu they contribute freshly built copies, so the same JMenu is not added to two
	 * containers.
	 */
	private void updateMenus()
	{
		if (subMenu != null)
		{
			subMenu.removeAll();

			for (Action action : actions)
			{
				if (action == SEPARATOR)
				{
					subMenu.addSeparator();
				}
				else if (action instanceof PopupMenuAction)
				{
					JMenu subMenuItem = ((PopupMenuAction) action).getSubMenu();
					subMenu.add(subMenuItem);
				}
				else
				{
					subMenu.add(createMenuItem(action));
				}
			}
		}

		if (popupMenu != null)
		{
			popupMenu.removeAll();

			for (Action action : actions)
			{
				if (action == SEPARATOR)
				{
					popupMenu.addSeparator();
				}
				else if (action instanceof PopupMenuAction)
				{
					JMenu subMenuItem = createSubMenu((PopupMenuAction) action);
					popupMenu.add(subMenuItem);
				}
				else
				{
					popupMenu.add(createMenuItem(action));
				}
			}
		}
	}

	private JMenu createSubMenu(PopupMenuAction popupMenuAction)
	{
		JMenu menu = new JMenu(popupMenuAction);

		for (Action action : popupMenuAction.actions)
		{
			if (action == SEPARATOR)
			{
				menu.addSeparator();
			}
			else if (action instanceof PopupMenuAction)
			{
				menu.add(createSubMenu((PopupMenuAction) action));
			}
			else
			{
				// Calls the nested action's createMenuItem, so that action's own override decides
				// the item class.
				menu.add(popupMenuAction.createMenuItem(action));
			}
		}

		return menu;
	}

	protected JMenuItem createMenuItem(Action action)
	{
		Object type = action.getValue(COMPONENT_TYPE);

		if (type == null)
		{
			return new JMenuItem(action);
		}
		else if (type == JCheckBoxMenuItem.class)
		{
			return new JCheckBoxMenuItem(action);
		}
		else if (type == JRadioButtonMenuItem.class)
		{
			return new JRadioButtonMenuItem(action);
		}
		else if ((type instanceof Class<?>)
				&& JMenuItem.class.isAssignableFrom((Class<?>) type))
		{
			// newInstance needs a public no-argument constructor; if it fails, the stack trace is
			// printed and null is returned, as for an unrecognised type value.
			try
			{
				JMenuItem menuItem = (JMenuItem) ((Class<?>) type)
						.newInstance();
				menuItem.setAction(action);

				return menuItem;
			}
			catch (InstantiationException ie)
			{
				ie.printStackTrace();
			}
			catch (IllegalAccessException iae)
			{
				iae.printStackTrace();
			}

			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Created on the first call and filled by updateMenus; later calls return the same instance.
	 */
	protected JMenu getSubMenu()
	{
		if (subMenu == null)
		{
			subMenu = new JMenu(this);
			updateMenus();
		}

		return subMenu;
	}

	public Action[] getActions()
	{
		// The array is copied, so callers cannot change this action's list; the actions in it are
		// shared.
		return actions.clone();
	}

	public void setIcon(Icon icon)
	{
		putValue(SMALL_ICON, icon);
	}

	public void setName(String name)
	{
		putValue(NAME, name);
	}

	public void setToolTipText(String tooltip)
	{
		putValue(SHORT_DESCRIPTION, tooltip);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (prePopup(e))
		{
			Component c = (Component) e.getSource();
			// Places the popup just under the source, which must be a Component.
			popupMenu.show(c, 0, c.getHeight());
		}
	}

	public void installPopupMenuOnComponent(Component c)
	{
		c.addMouseListener(this);
	}

	/**
	 * Hook that returns true; a subclass can return false to stop the menu from showing.
	 */
	protected boolean prePopup(ActionEvent e)
	{
		return true;
	}

	protected boolean prePopup(MouseEvent e)
	{
		return true;
	}

	/**
	 * The trigger check runs in pressed, released and clicked because AWT platforms report
	 * isPopupTrigger on different events; consuming the event keeps another handler from showing
	 * the menu a second time.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (!e.isConsumed() && e.isPopupTrigger() && prePopup(e))
		{
			e.consume();
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mousePressed(MouseEvent e)
	{
		if (!e.isConsumed() && e.isPopupTrigger() && prePopup(e))
		{
			e.consume();
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (!e.isConsumed() && e.isPopupTrigger() && prePopup(e))
		{
			e.consume();
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseEntered(MouseEvent e)
	{

	}

	public void mouseExited(MouseEvent e)
	{

	}
}
