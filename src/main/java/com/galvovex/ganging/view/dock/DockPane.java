/*
 * Side panel that docks one view at a time and builds a vertical toolbar of toggle buttons, one
 * per Dockable, which callers place via getButtonBar. Selecting a button shows its view in the
 * panel's center, replacing any other view; deselecting it hides the view. buttonDockableMap links
 * buttons to dockables in insertion order and is used to keep button selection in step with show
 * and hide. Inside a JSplitPane, emptying the panel saves and collapses the divider, and the next
 * show restores it.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.common.CustomFocusTraversalPolicy;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class DockPane extends JPanel {
	private JToolBar buttonBar;
	protected Map<JToggleButton, Dockable> buttonDockableMap = new LinkedHashMap<JToggleButton, Dockable>();
	/**
	 * A value of -1 means no divider position has been saved yet; show restores only a positive
	 * saved location.
	 */
	private int lastDividerLocation = -1;

	public DockPane() {
		super(new BorderLayout());
		buttonBar = new JToolBar(JToolBar.VERTICAL);
		buttonBar.setFloatable(false);
		buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
	}

	public Component getButtonBar() {
		return buttonBar;
	}

	public void addDockable(Dockable dockable) {
		// This is the inner DockAction below, not the top-level close action of the same name.
		JToggleButton viewBtn = new JToggleButton(new DockAction(dockable));
		viewBtn.putClientProperty("ActionIcon", dockable.getViewIcon());
		viewBtn.putClientProperty("ActionName", dockable.getViewName());
		viewBtn.setIconTextGap(2);
		viewBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		viewBtn.setHorizontalTextPosition(SwingConstants.CENTER);

		// The Page view's button gets the top style and every other button the center style; names
		// are matched ignoring case.
		if (dockable.getViewName().equalsIgnoreCase(ViewTypeEnum.Page.getName())) {
			UIUtil.setCustomStyle(viewBtn, "DockToggleButtonTopStyle");
		} else {
			UIUtil.setCustomStyle(viewBtn, "DockToggleButtonCenterStyle");
		}

		this.buttonBar.add(viewBtn);
		this.buttonDockableMap.put(viewBtn, dockable);
	}

	public void addSeparator() {
		this.buttonBar.add(Box.createVerticalStrut(5));
	}

	public void show(Dockable dockable) {
		// If the view is already shown, nothing changes, including button states.
		if (this.isAncestorOf(dockable.getViewComponent())) {
			return;
		}
		// Removes every child except the button bar, so at most one view is shown at a time.
		for (Component c : this.getComponents()) {
			if (c == this.buttonBar) {
				continue;
			}
			this.remove(c);
		}
		this.add(dockable.getViewComponent(), BorderLayout.CENTER);
		this.setVisible(true);
		JSplitPane splitPane = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
		// The divider is restored only after a hide has saved a position; on the first show the
		// split pane is left as it is.
		if (null != splitPane && lastDividerLocation > 0) {
			splitPane.setDividerSize(5);
			splitPane.setDividerLocation(lastDividerLocation);
		}
		this.revalidate();
		this.repaint();

		for (Map.Entry<JToggleButton, Dockable> entry : this.buttonDockableMap.entrySet()) {
			JToggleButton btn = entry.getKey();
			// Only the shown dockable's button stays selected, so a programmatic call keeps the
			// toolbar consistent with the visible view.
			btn.setSelected(dockable == entry.getValue());
		}
	}

	public void hide(Dockable dockable) {
		// Removes the child only if it is this dockable's view; hiding a view that is not shown
		// just deselects its button.
		for (Component c : this.getComponents()) {
			if (c == dockable.getViewComponent()) {
				this.remove(c);
			}
		}
		// Collapses only when the panel is empty. The location is saved before the divider size
		// drops to 0, so a divider at 250 is put back at 250 by the next show.
		if (this.getComponentCount() == 0) {
			JSplitPane splitPane = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
			if (null != splitPane) {
				lastDividerLocation = splitPane.getDividerLocation();
				splitPane.setDividerSize(0);
			}
			this.setVisible(false);
		}
		this.revalidate();
		this.repaint();

		for (Map.Entry<JToggleButton, Dockable> entry : this.buttonDockableMap.entrySet()) {
			if (entry.getValue() == dockable) {
				JToggleButton btn = entry.getKey();
				btn.setSelected(false);
			}
		}
	}

	protected Icon getDockIcon(ViewTypeEnum viewType) {
		return viewType.getIcon();
	}

	/**
	 * Makes the toolbar a focus cycle root and hands the buttons, in insertion order, to
	 * CustomFocusTraversalPolicy.
	 */
	protected void customFocusTraversalPolicy() {
		this.buttonBar.setFocusCycleRoot(true);
		FocusTraversalPolicy policy = new CustomFocusTraversalPolicy(this.buttonDockableMap.keySet());
		this.buttonBar.setFocusTraversalPolicy(policy);
	}

	/**
	 * Toggle-button action for one dockable; its icon comes from getDockIcon, which subclasses may
	 * override.
	 */
	class DockAction extends AbstractAction {
		private Dockable dockable;

		public DockAction(Dockable dockable) {
			this.dockable = dockable;
			this.putValue(Action.SMALL_ICON, getDockIcon(dockable.getViewType()));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// A JToggleButton changes its selected state before firing, so a selected button here
			// means show and a deselected one means hide.
			Iterator<Map.Entry<JToggleButton, Dockable>> it = buttonDockableMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<JToggleButton, Dockable> temp = it.next();
				Dockable dockable = temp.getValue();
				if (null != dockable && dockable == this.dockable) {
					JToggleButton btn = temp.getKey();
					if (btn.isSelected()) {
						show(dockable);
					} else {
						hide(dockable);
					}
					// Stops at the first button mapped to this dockable; if the dockable was added
					// twice, later buttons are not checked.
					break;
				}
			}
		}
	}

	/**
	 * Manual demo that puts four TestDockable views on the left of a split pane in an 800x600
	 * frame.
	 */
	public static void main(String[] args) {
		DockPane dockPane = new DockPane();
		dockPane.addDockable(new TestDockable("Page"));
		dockPane.addDockable(new TestDockable("Surface"));
		dockPane.addDockable(new TestDockable("Template"));
		dockPane.addDockable(new TestDockable("Mark"));

		JSplitPane sp = new JSplitPane();
		sp.setLeftComponent(dockPane);
		sp.setRightComponent(new JPanel());
		JFrame f = new JFrame();
		f.getContentPane().add(sp, BorderLayout.CENTER);
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);

	}

}
