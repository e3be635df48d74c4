/*
 * Builds a right-click menu that lists the GangingToolBar children of a MultiLineToolBarPanel as
 * check boxes, followed by a lock-toolbars item and a customise action. One mouse listener
 * refreshes the check marks from the toolbars' actual visibility and then shows the menu at the
 * click point. Toggling an item shows or hides the toolbar and each of its buttons, and writes
 * every new state as a boolean into the shared "Toolbar" preferences node.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.MultiLineToolBarPanel;
import com.galvovex.common.util.KeyboardUtil;
import com.galvovex.ganging.actions.CustomToolBarAction;
import com.galvovex.ganging.actions.LockToolbarsAction;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * 工具栏控制下拉菜单
 */
public class ToolBarControlPopupMenu extends JPopupMenu {

	private MultiLineToolBarPanel toolbarContainer;

	private PreferencesService preferencesService;
	private GangingFrame gangingFrame;

	/**
	 * Child of the user root node, named by the constant that ToolBarControlTree defines, so
	 * visibility keys written here land in that same node.
	 */
	private Preferences toolBarPreferences;

	private Map<GangingToolBar, JCheckBoxMenuItem> menuItemMap = new HashMap<GangingToolBar, JCheckBoxMenuItem>();

	public ToolBarControlPopupMenu(MultiLineToolBarPanel toolbarContainer,
			GangingFrame gangingFrame) {
		this.toolbarContainer = toolbarContainer;
		this.gangingFrame = gangingFrame;
		preferencesService = gangingFrame.getServiceFactory()
				.getPreferencesService();
		toolBarPreferences = preferencesService.userRootNode().node(
				ToolBarControlTree.PREFERENCES_NODE);
		initComponents();
	}

	private void initComponents() {
		List<GangingToolBar> toolBars = new ArrayList<GangingToolBar>();
		for (Component component : toolbarContainer.getComponents()) {
			if (component instanceof GangingToolBar) {
				toolBars.add((GangingToolBar) component);
			}
		}

		// The comparator alone decides the order of the check boxes in the menu.
		Collections.sort(toolBars, GangingToolBar.GANGINGTOOLBAR_COMPARATOR);

		// A single listener instance serves the container, the frame's menu bar and every toolbar,
		// so a popup trigger on any of them opens this same menu.
		ToolBarMenuMouseListener mouseListener = new ToolBarMenuMouseListener();
		toolbarContainer.addMouseListener(mouseListener);
		gangingFrame.getJMenuBar().addMouseListener(mouseListener);

		for (JToolBar toolBar : toolBars) {
			GangingToolBar tool = (GangingToolBar) toolBar;
			tool.addMouseListener(mouseListener);
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(tool.getName(), tool
					.getIcon(), tool.isVisible());
			item
					.addActionListener(new ToolBarMenuItemActionListener(tool,
							item));

			menuItemMap.put(tool, item);
			add(item);
		}

		JCheckBoxMenuItem lockToolbars = new JCheckBoxMenuItem(
				new LockToolbarsAction(toolbarContainer, preferencesService));
		addSeparator();
		add(lockToolbars);

		addSeparator();
		add(new CustomToolBarAction(toolbarContainer, preferencesService));
	}

	/**
	 * Resyncs every check box with its toolbar's current visibility, since toolbars can be shown
	 * or hidden outside this menu; called just before each display.
	 */
	protected void updateToolbarControlMenu() {
		for (GangingToolBar toolBar : menuItemMap.keySet()) {
			menuItemMap.get(toolBar).setSelected(toolBar.isVisible());
		}
	}

	/**
	 * 菜单项动作事件监听器
	 */
	class ToolBarMenuItemActionListener implements ActionListener {

		private GangingToolBar toolBar;
		private JCheckBoxMenuItem boxMenuItem;

		public ToolBarMenuItemActionListener(GangingToolBar toolBar,
				JCheckBoxMenuItem boxMenuItem) {
			this.toolBar = toolBar;
			this.boxMenuItem = boxMenuItem;
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// JCheckBoxMenuItem flips its own selection before firing, so this is already the new
			// state.
			boolean b = boxMenuItem.isSelected();

			toolBar.setVisible(b);
			toolBarPreferences.putBoolean(toolBar.getKey(), b);

			for (Component component : toolBar.getComponents()) {
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					Action action = button.getAction();
					button.setVisible(b);
					if (action != null) {
						// The key is the action class's simple name followed by the hash code of
						// its NAME; for example, a SaveAction whose name hashes to 12345 gives
						// "SaveAction12345".
						String key = action.getClass().getSimpleName()
								+ ((String) action.getValue(Action.NAME))
										.hashCode();
						toolBarPreferences.putBoolean(key, b);
					}
				}
			}
			// Only a newly shown toolbar needs its own layout redone. The container is revalidated
			// in both cases so the remaining bars reflow.
			if (b) {
				toolBar.revalidate();
			}

			toolbarContainer.revalidate();
		}
	}

	/**
	 * 菜单鼠标事件监听器
	 */
	class ToolBarMenuMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			// Checked on both press and release so the menu opens on whichever of the two events
			// isShowPopup accepts.
			if (KeyboardUtil.isShowPopup(e)) {
				updateToolbarControlMenu();
				showControlPopupMenu(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (KeyboardUtil.isShowPopup(e)) {
				updateToolbarControlMenu();
				showControlPopupMenu(e);
			}
		}

		private void showControlPopupMenu(MouseEvent e) {
			show((Component) e.getSource(), e.getX(), e.getY());
		}

	}

}
