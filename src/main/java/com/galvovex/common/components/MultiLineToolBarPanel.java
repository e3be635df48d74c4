/*
 * Lays out toolbars in wrapping rows and lets the user reorder them by dragging. Only JToolBar
 * children are accepted. Adding one registers this panel as its mouse listener, indexes it by name
 * and turns floating off, and removing it undoes each step. A drag changes the toolbar's child
 * index, which is also its layout order, then animates every toolbar from its old to its new place
 * on a background thread, ignoring further drags until that ends. The order can be saved to and
 * restored from Preferences as a comma-separated list of names.
 */
package com.galvovex.common.components;

import com.galvovex.common.WrapFlowLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * 多行工具条面板。支持在分配的宽度不能容纳全部组件的情况下自动换行，拖动调整工具条顺序。
 * 使用方法：
 * 1.使用FlowLayout.LEFT布局方式的JPanel添加一个或多个JToolBar加上名称属性
 * 2.使用Preferences保持和恢复工具条的顺序。如果需要保持对读写权限的兼容性，
 *   可以使用AccessController在独立的Thread里调用。示例如下：
 *   try {
 *        AccessController.doPrivileged((PrivilegedExceptionAction<Object>) () -> {
 *             Preferences node = appPref.node(panelId);
 *             if (startup) {
 *                multiLineToolbarPanel.loadToolBarOrders(node);
 *             } else {
 *                multiLineToolbarPanel.saveToolBarOrders(node);
 *            }
 *             return null;
 *        });
 *    } catch (Throwable e) {
 *        e.printStackTrace();
 *    }
 */
public class MultiLineToolBarPanel extends JPanel implements MouseInputListener, ContainerListener {

	// 是否锁定移动
	private boolean locked = false;

	// 工具条名称映射
	private HashMap<String, JToolBar> nameToolBarMap = new HashMap<String, JToolBar>();

	// 是否在动画播放中
	private boolean inAnimation = false;

	public MultiLineToolBarPanel() {
		this(0, 0);
	}

	public MultiLineToolBarPanel(int hgap, int vgap) {
		super(new WrapFlowLayout(FlowLayout.LEFT, hgap, vgap));
		addContainerListener(this);
	}

	/**
	 * 是否锁定移动
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * 设置是否锁定移动
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void componentAdded(ContainerEvent e) {
		Component comp = e.getChild();
		if (comp instanceof JToolBar) {
			JToolBar toolBar = (JToolBar) comp;
			nameToolBarMap.put(toolBar.getName(), toolBar);
			toolBar.addMouseListener(this);
			toolBar.addMouseMotionListener(this);
			boolean oldFloatable = toolBar.isFloatable();
			// The previous floatable setting is stored on the toolbar itself so componentRemoved
			// can restore it; floating stays off while the toolbar is in this panel.
			toolBar.putClientProperty("OldFloatable", oldFloatable);
			toolBar.setFloatable(false);
		}
	}

	public void componentRemoved(ContainerEvent e) {
		Component comp = e.getChild();
		if (comp instanceof JToolBar) {
			JToolBar toolBar = (JToolBar) comp;
			nameToolBarMap.remove(toolBar.getName());
			toolBar.removeMouseListener(this);
			toolBar.removeMouseMotionListener(this);
			// A missing property counts as false.
			boolean oldFloatable = Boolean.TRUE.equals(toolBar.getClientProperty("OldFloatable"));
			toolBar.putClientProperty("OldFloatable", null);
			toolBar.setFloatable(oldFloatable);
		}
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		// Every child must be a toolbar, since saveToolBarOrders and mouseDragged cast each child
		// to JToolBar.
		if (!(comp instanceof JToolBar)) {
			throw new IllegalArgumentException("Only toolbar allowed");
		}
		super.addImpl(comp, constraints, index);
	}

	/**
	 * 根据保存的首选项恢复工具条顺序
	 */
	public void loadToolBarOrders(Preferences pref) {
		String orders = pref.get("ToolBarOrders", "");
		StringTokenizer st = new StringTokenizer(orders, ",");
		int index = 0;
		while (st.hasMoreTokens()) {
			String toolbarName = st.nextToken();
			JToolBar toolBar = nameToolBarMap.get(toolbarName);
			if (toolBar != null) {
				// Each known name is moved to the next position in turn, unknown names are
				// skipped, and unlisted toolbars end up after the listed ones. For children A,B,C
				// and saved "C,A", C moves to 0 giving C,A,B, then A moves to 1, leaving C,A,B. An
				// empty value changes nothing.
				setComponentZOrder(toolBar, index++);
			}
		}
	}

	/**
	 * 保存当前工具条顺序到首选项
	 */
	public void saveToolBarOrders(Preferences pref) {
		StringBuilder buf = new StringBuilder();
		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			JToolBar toolbar = (JToolBar) getComponent(i);
			String name = toolbar.getName();
			// Unnamed toolbars are left out, since they could not be looked up by name when
			// loading.
			if (name != null) {
				if (buf.length() > 0) {
					buf.append(',');
				}
				buf.append(name);
			}
		}
		pref.put("ToolBarOrders", buf.toString());
	}

	public void mouseDragged(MouseEvent e) {
		if (locked || inAnimation) {
			return;
		}

		// 拖动的工具条
		JToolBar draggingToolBar = (JToolBar) e.getComponent();
		// 拖动工具条的原位置
		int draggingToolBarIndex = getComponentZOrder(draggingToolBar);

		// A disabled toolbar cannot be moved.
		if (!draggingToolBar.isEnabled()) {
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		Point p = e.getPoint();
		// The event point is converted from the dragged toolbar's coordinates to the panel's, then
		// into each candidate toolbar's coordinates to test containment.
		p.x += draggingToolBar.getX();
		p.y += draggingToolBar.getY();
		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			JToolBar toolbar = (JToolBar) getComponent(i);
			int x = p.x - toolbar.getX();
			int y = p.y - toolbar.getY();
			if (toolbar == draggingToolBar || !toolbar.contains(x, y)) {
				continue;
			}
			int toolBarWid = toolbar.getWidth();
			// Moving onto the immediate neighbour needs the pointer in that neighbour's right
			// half, while a toolbar two or more places ahead is swapped in at once. With the
			// dragged toolbar at index 0 and a target of width 100 at index 1, the move waits
			// until x > 50; a target at index 3 moves immediately. The else branch mirrors this
			// for moving backward with the left half.
			if (draggingToolBarIndex < i - 1 || (draggingToolBarIndex < i && x > toolBarWid / 2)) {
				// 向后拖动，鼠标位置在右半边
				setComponentZOrder(draggingToolBar, i);
				startAnimation();
			} else if (draggingToolBarIndex > i + 1 || (draggingToolBarIndex > i && x < toolBarWid / 2)) {
				// 向前拖动，鼠标位置在左半边
				setComponentZOrder(draggingToolBar, i);
				startAnimation();
			}
		}
	}

	/**
	 * 开始播放动画
	 */
	private void startAnimation() {
		inAnimation = true;
		Map<Component, Point> startCompLocationMap = getComponentsLocationMap();
		// Layout runs synchronously so the end positions can be read straight away; the first
		// animation frame then puts each component back at its start point.
		getLayout().layoutContainer(this);
		Map<Component, Point> endCompLocationMap = getComponentsLocationMap();
		new AnimationThread(startCompLocationMap, endCompLocationMap).start();
	}

	/**
	 * 取得每个组件当前的位置
	 * @return 位置映射表
	 */
	private Map<Component, Point> getComponentsLocationMap() {
		Map<Component, Point> compLocationMap = new HashMap<Component, Point>();
		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			Component comp = getComponent(i);
			compLocationMap.put(comp, comp.getLocation());
		}
		return compLocationMap;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		// Restores the cursor that mouseDragged set to MOVE.
		setCursor(Cursor.getDefaultCursor());
	}

	public void mouseMoved(MouseEvent e) {
	}

	private class AnimationThread extends Thread {
		private Map<Component, Point> startCompLocationMap;
		private Map<Component, Point> endCompLocationMap;
		private int step = 5;
		private int interval = 30;

		public AnimationThread(Map<Component, Point> startCompLocationMap, Map<Component, Point> endCompLocationMap) {
			this.startCompLocationMap = startCompLocationMap;
			this.endCompLocationMap = endCompLocationMap;
		}

		@Override
		public void run() {
			// Six frames, k from 0 to 5, with a 30 ms pause after each, and each frame posted to
			// the event thread.
			for (int i = 0; i <= step; i++) {
				final int k = i;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (Component c : startCompLocationMap.keySet()) {
							Point startLocation = startCompLocationMap.get(c);
							Point endLocation = endCompLocationMap.get(c);
							// Integer division truncates the per-frame offset: start 0 and end 23
							// give 23/5 = 4, so frames land at 0,4,...,20, and the revalidate
							// after the loop moves components to their exact laid-out place.
							int x = startLocation.x + (endLocation.x - startLocation.x) / step * k;
							int y = startLocation.y + (endLocation.y - startLocation.y) / step * k;
							c.setLocation(x, y);
						}
						// Painting at once draws each frame when it runs instead of merging it
						// with later repaint requests.
						paintImmediately(new Rectangle(0, 0, getWidth(), getHeight()));
					}
				});
				try {
					sleep(interval);
				} catch (InterruptedException e) {
				}
			}
			// Drags are accepted again once all frames have been queued.
			inAnimation = false;
			revalidate();
			repaint();
		}
	};
}
