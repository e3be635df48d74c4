/*
 * Swing container that lays out sheet panes in a wrapping flow, manages their multi-selection and
 * draws imposition aids over them. Selection comes from clicks (plain, Ctrl to toggle, Shift for a
 * range from the lead selection), from rubber-band dragging on the background and from Ctrl+A.
 * Each of these paths sets the panes' selected flags and fires one sheet-selection event to
 * listeners. Page-level selection is kept in a PageSelectionManager shared with every added pane,
 * and its changes trigger a repaint. Painting adds a marker for the drag insertion point and
 * alternating group bands, and the class also supplies scrolling and autoscroll behaviour inside a
 * viewport.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.MouseZoomHandler;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * 拼版界面
 */
public class SheetImposePane<T extends SheetPane> extends JPanel implements
		Scrollable, Autoscroll, ChangeListener, Iterable<T>, MouseZoomHandler.Zoomable {

	private static final long serialVersionUID = 3269397379542307278L;

	/**
	 * Handed to every SheetPane added through addImpl, together with pageImposeMgr; either may be
	 * null if the constructor received null.
	 */
	private PageSelectionManager pageSelMgr = null;
	private PageImposeManager pageImposeMgr = null;
	private EventListenerList evtListenerList = new EventListenerList();

	// 布局中面板之间的水平和垂直间距
	private static final int HGAP = 20;
	private static final int VGAP = 20;

	/**
	 * Set by setInsertPoint during a page drag; null means no marker is drawn.
	 */
	private InsertPos insertPos = null;

	/** 分组排版方式的时候：各组开始的索引列表 */
	private Set<Integer> groupStartIndexSet;
	
	/** 页面缩放比例 */
	private float zoomScale = 75F / 1000F; 

	/**
	 * A single handler instance serves this panel and every child pane; mousePressed tells them
	 * apart by the event source.
	 */
	private MouseInputListener mouseHandler = new MouseHandler();

	public SheetImposePane() {
		this(null);
	}

	public SheetImposePane(PageImposeManager pageImposeMgr) {
		this(pageImposeMgr, new PageSelectionManager());
	}
	
	public SheetImposePane(PageImposeManager pageImposeMgr, PageSelectionManager pageSelMgr) {
		// Panes are placed with 20-pixel gaps both horizontally and vertically, which the insert
		// marker and autoscroll offsets rely on.
		super(new ViewportWarpFlowLayout(HGAP, VGAP));
		this.pageImposeMgr = pageImposeMgr;
		this.pageSelMgr = pageSelMgr;
		
		setBackground(Color.WHITE);
		setAutoscrolls(true);

		// 获得焦点才能处理 CTRL+A 全选制版面板
		setFocusable(true);

		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		
		// A null manager is allowed; page-selection changes are then not observed, and background
		// clicks skip clearing the page selection.
		if (pageSelMgr != null)
			pageSelMgr.addPageSelectionListener(this);

		// Ctrl+A 全选
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK),
				"SelectAllSheetPanes");
		// The binding applies while focus is inside this panel, which is why the panel is made
		// focusable and takes focus on every press.
		getActionMap().put("SelectAllSheetPanes", new SelectAllAction());
	}

	public void stateChanged(ChangeEvent e) {
		// Only events whose source is the page selection manager trigger a repaint; other sources
		// are ignored.
		if (e.getSource() == pageSelMgr) {
			repaint();
		}
	}

	/**
	 * 添加选板监听
	 */
	public void addSheetSelectionListener(ChangeListener cl) {
		evtListenerList.add(ChangeListener.class, cl);
	}

	public void removeSheetSelectionListener(ChangeListener cl) {
		evtListenerList.remove(ChangeListener.class, cl);
	}

	protected void fireSheetSelectionChanged() {

		// Guaranteed to return a non-null array
		Object[] listeners = evtListenerList.getListeners(ChangeListener.class);

		// Notify the listeners in order, each with a new event
		for (int i = 0; i < listeners.length; i++) {
			ChangeListener listener = (ChangeListener) listeners[i];
			listener.stateChanged(new ChangeEvent(this));
		}
	}
	
	public Set<Integer> getGroupStartIndexSet() {
		return groupStartIndexSet;
	}

	public void setGroupStartIndexSet(Set<Integer> groupStartIndexSet) {
		// Stored by reference and read again on every paint, so later changes to the same set
		// appear at the next repaint.
		this.groupStartIndexSet = groupStartIndexSet;
		
		revalidate();
		repaint();
	}
	
	public float getZoomScale() {
		return zoomScale;
	}

	public void setZoomScale(float zoomScale) {
		this.zoomScale = zoomScale;
		// Pushes the scale to the panes already present; panes added later receive it in addImpl.
		for (T t : this) {
			t.setZoomScale(zoomScale);
		}

		revalidate();
		repaint();
	}

	/** 绘制插入位置标记和分组背景 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		UIUtil.setDesktopHints(g);

		if (insertPos != null) {
			g.setColor(Color.BLACK);
			// With no reference component the marker is a 2-by-50 bar at (9, 10), near the panel's
			// top-left corner.
			if (insertPos.refComponent == null) {
				drawInsertLine(g, 9, 10, 2, 50);
			} else if (insertPos.after) {
				Rectangle rect = insertPos.refComponent.getBounds();
				// After the reference, the bar sits 10 pixels (half of HGAP) past its right edge;
				// e.g. a pane at x=100 with width 200 gives x=309.
				drawInsertLine(g, rect.x + rect.width + 10 - 1, rect.y, 2, rect.height);
			} else {
				Rectangle rect = insertPos.refComponent.getBounds();
				// Before the reference, the bar sits 10 pixels left of it; e.g. a pane at x=100
				// gives x=89.
				drawInsertLine(g, rect.x - 10 - 1, rect.y, 2, rect.height);
			}
		}

		// Bands appear only with at least two groups; the start indexes are component indexes,
		// each of which must be valid, and are sorted so groups are numbered in component order.
		if (groupStartIndexSet != null && groupStartIndexSet.size() > 1) {
			ArrayList<Integer> indexList = new ArrayList<Integer>(groupStartIndexSet);
			Collections.sort(indexList);
			int i = 0;
			for (Integer integer : indexList) {
				int index = integer;
				i++;
				Component c = getComponent(index);
				// The band starts 40 pixels above the group's first component, leaving room for
				// the title drawn 25 pixels below that line.
				int y = c.getY() - 40;
				// 偶数组绘制背景，范围到下一组开始或面板底部
				if (i % 2 == 0) {
					int y1;
					// Because i is already 1-based, indexList.get(i) is the next group's start;
					// e.g. with starts {0, 5, 9}, group 2 is shaded from component 5 to component
					// 9, and a last even group is shaded to the panel's bottom.
					if (i <= indexList.size() - 1) {
						Component c1 = getComponent(indexList.get(i).intValue());
						y1 = c1.getY() - 40;
					} else
						y1 = getHeight();
					g.setColor(new Color(220, 220, 220, 64));
					g.fillRect(0, y, getWidth(), y1 - y + 1);
					g.setColor(new Color(200, 200, 200));
					g.drawLine(0, y, getWidth() - 1, y);
					g.drawLine(0, y1, getWidth() - 1, y1);
				}
				// Every group, shaded or not, gets a title holding its 1-based number, drawn in
				// black at x=20.
				String groupTitle = "\u7b2c" + i + "\u7ec4";
				g.setColor(Color.BLACK);
				g.drawString(groupTitle, 20, y + 25);
			}
		}
	}

	/**
	 * Fills the w-by-h bar, then adds two progressively wider lines above and below it as end
	 * caps.
	 */
	private void drawInsertLine(Graphics g, int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
		g.drawLine(x - 1, y - 1, x + w, y - 1);
		g.drawLine(x - 2, y - 2, x + w + 1, y - 2);
		g.drawLine(x - 1, y + h, x + w, y + h);
		g.drawLine(x - 2, y + h + 1, x + w + 1, y + h + 1);
	}
	
	/** 更新页拖动时的插入位置标记 */
	void setInsertPoint(InsertPos insertPos) {
		// Compared by reference, so a new InsertPos with equal fields still repaints, while
		// setting the same object or null again does not.
		boolean needRepaint = this.insertPos != insertPos;
		this.insertPos = insertPos;
		if (needRepaint)
			repaint();
	}

	/** 计算某个页面上版的位置索引 */
	public int indexOf(T pane) {
		// Counts only SheetPane children, as the iterator does, so the result can differ from the
		// component index when other children exist; -1 means not found.
		int index = -1;
		for (T tplPane : this) {
			index++;
			if (tplPane == pane)
				return index;
		}
		
		return -1;
	}

	// Implements Autoscroll
	private static final int AUTOSCROLL_WID = 40; // 40 pixels from
													// edge of window

	public void paint(Graphics g) {
		// 鼠标按压后执行
		Graphics2D g2d = null;
		// A rubber-band rectangle exists only after a background press followed by a drag of more
		// than 3 pixels on both axes.
		if (pressedPoint != null && draggingPoint != null) {
			g2d = (Graphics2D) g.create();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// 绘制的矩形区域：
		Rectangle rect = null;
		if (pressedPoint != null && draggingPoint != null) {
			rect = new Rectangle();
			rect.setFrameFromDiagonal(pressedPoint, draggingPoint);
	
			// Before the children paint, each pane is told whether it overlaps the rectangle so it
			// can draw its own highlight.
			for (T tplPane : this) {
				Rectangle bounds = tplPane.getBounds();
				if (bounds.intersects(rect)) {
					tplPane.setPaintSelectRect(true);
				} else
					tplPane.setPaintSelectRect(false);
			}
		}
		
		// 绘制时会调用 paintChildren(g)
		super.paint(g);

		// 绘制子面板重叠区域
		if (rect != null) {
			// The translucent band is drawn after the children so it covers them; g2d is the
			// antialiased copy created above and is disposed here.
			Rectangle2D r = new Rectangle2D.Double();
			r.setFrameFromDiagonal(pressedPoint, draggingPoint);
			UIUtil.drawTranslucentShape(g2d, r);
			g2d.dispose();
		}
	}
	
	// The currently focused/selected plate. 
	protected T leadSelection;
	/**
	 * Set by a left press on the background; cleared on release only when a drag rectangle was
	 * shown, and replaced by the next press.
	 */
	private Point pressedPoint;
	private Point draggingPoint;
	
	/**
	 * Child panes receive this only as a mouse listener, not as a motion listener, so drag events
	 * come only from the panel itself.
	 */
	class MouseHandler extends MouseInputAdapter {

		/**
		 * 点中单个 T 只选中它；以Ctrl键点中单个 T 切换对它的选择；
		 * 以Shift键点中某个 T 选择连续的面板
		 */
		@SuppressWarnings("unchecked")
		public void mousePressed(MouseEvent e) {
			// Taking focus is needed for the Ctrl+A binding to work after any click.
			requestFocusInWindow();
			// A left press on the background clears both pane and page selection and starts a
			// possible rubber band; other buttons leave the selection unchanged.
			if (e.getSource() == SheetImposePane.this) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					if (pageSelMgr != null)
						pageSelMgr.clearSelection();
						
					clearSheetPaneSelection();
					leadSelection = null;

					pressedPoint = e.getPoint();
					draggingPoint = null;
				}
				return;
			}

			// The event source is not this panel, so it is one of
			// the sheet panes added to this panel:
			T tplPane = (T) e.getSource();

			// 右键点中已选中的面板时，不改变选择
			if ((e.getModifiers() & MouseEvent.META_MASK) != 0
					&& tplPane.isSelected())
				return;

			// Ctrl toggles only this pane and makes it the lead, leaving every other pane as it
			// was.
			if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
				tplPane.setSelected(!tplPane.isSelected());
				leadSelection = tplPane;
				
			} else if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
				// Identify top row and bottom row in this block:
				if (leadSelection == null
						|| leadSelection.getParent() != SheetImposePane.this) {
					// Without a lead that is still a child here, the range starts at the first
					// component; e.g. Shift-clicking the fourth pane then selects panes 0 to 3.
					leadSelection = (T) getComponent(0);
				}
	
				// The indexes are ordered so the range works on either side of the lead; the lead
				// itself is not moved, so repeated Shift-clicks all extend from the same anchor.
				int index1 = indexOf(tplPane);
				int index2 = indexOf(leadSelection);

				if (index1 > index2) {
					int temp = index1;
					index1 = index2;
					index2 = temp;
				}

				int i = -1;
				for (T t : SheetImposePane.this) {
					i++;
					if (i >= index1 && i <= index2)
						t.setSelected(true);
					else
						t.setSelected(false);
				}
			} else {
				// A plain click makes this pane the only selected one and the new anchor for Shift
				// ranges.
				leadSelection = tplPane;
				
				for (T t : SheetImposePane.this) {
					if (t == tplPane)
						t.setSelected(true);
					else
						t.setSelected(false);
				}
			}

			// One event covers every branch above, even when no pane changed state.
			fireSheetSelectionChanged();
		}

		public void mouseDragged(MouseEvent e) {
			if (pressedPoint == null || e.getSource() != SheetImposePane.this)
				return;

			Point p = e.getPoint();
			// Both axes must move more than 3 pixels, so a nearly straight horizontal or vertical
			// drag shows no rectangle; e.g. dx=50, dy=2 does not.
			if (SwingUtilities.isLeftMouseButton(e) && Math.abs(pressedPoint.x - p.x) > 3
					&& Math.abs(pressedPoint.y - p.y) > 3) {
				// Remember the current corner of the selection rectangle:
				draggingPoint = e.getPoint();
				repaint();
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (pressedPoint == null || draggingPoint == null)
				return;

			// Rubber-band selection only adds panes; the background press that began it has
			// already cleared the previous selection.
			Rectangle rect = new Rectangle();
			rect.setFrameFromDiagonal(pressedPoint, draggingPoint);

			for (T t : SheetImposePane.this) {
				Rectangle bounds = t.getBounds();
				if (bounds.intersects(rect)) {
					t.setSelected(true);
				}
			}
			pressedPoint = null;
			draggingPoint = null;
			
			// Turns off the per-pane highlights that paint switched on while the rectangle was
			// shown.
			for (T tplPane : SheetImposePane.this) {
				Rectangle bounds = tplPane.getBounds();
				tplPane.setPaintSelectRect(false);
			}

			fireSheetSelectionChanged();
			repaint();
		}
	}

	/**
	 * Each SheetPane child gets the mouse handler once (it is removed first so adding the pane
	 * again does not double it), plus the current zoom and both managers.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		if (comp instanceof SheetPane) {
			comp.removeMouseListener(mouseHandler);
			comp.addMouseListener(mouseHandler);
			((SheetPane) comp).setZoomScale(zoomScale);
			((SheetPane) comp).setPageSelectionManager(pageSelMgr);
			((SheetPane) comp).setPageImposeManager(pageImposeMgr);
		}
	}

	/**
	 * Removal through this method detaches the handler and deselects the pane without firing a
	 * selection event.
	 */
	public void remove(Component comp) {
		super.remove(comp);
		if (comp instanceof SheetPane) {
			comp.removeMouseListener(mouseHandler);
			((SheetPane) comp).setSelected(false);
		}
	}

	// Implements Scrollable
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		return 10;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// A vertical block scroll moves one full visible height, while a horizontal one moves only
		// 10 pixels.
		if (orientation == SwingConstants.VERTICAL)
			return visibleRect.height;
		else
			return 10;
	}

	/**
	 * The panel tracks the viewport width only while its preferred width fits, so a wider panel
	 * gets a horizontal scrollbar instead of being squeezed; outside a viewport it always tracks.
	 */
	public boolean getScrollableTracksViewportWidth() {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
				JViewport.class, this);
		if (viewport != null) {
			int wid = viewport.getExtentSize().width;
			return getPreferredSize().width <= wid;
		}
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
				JViewport.class, this);
		if (viewport != null) {
			int hei = viewport.getExtentSize().height;
			return getPreferredSize().height <= hei;
		}
		return true;
	}

	/**
	 * Insets are measured from the whole panel, so the autoscroll zone is a 40-pixel band inside
	 * each visible edge; e.g. with the visible area at y=100, the top inset is 140.
	 */
	public Insets getAutoscrollInsets() {
		Rectangle rect = getVisibleRect();
		return new Insets(rect.y + AUTOSCROLL_WID, rect.x + AUTOSCROLL_WID,
				getHeight() - rect.height - rect.y + AUTOSCROLL_WID, getWidth()
						- rect.width - rect.x + AUTOSCROLL_WID);
	}

	/**
	 * Pushes the passed Point itself 40 pixels beyond the edge it is near, then scrolls that point
	 * into view; the bottom edge reacts within VGAP (20) pixels, the other edges within 40.
	 */
	public void autoscroll(Point cursorLocn) {
		Rectangle rect = getVisibleRect();
		if (cursorLocn.y < rect.y + AUTOSCROLL_WID)
			cursorLocn.y -= AUTOSCROLL_WID;
		else if (cursorLocn.y > rect.y + rect.height - VGAP)
			cursorLocn.y += AUTOSCROLL_WID;
		if (cursorLocn.x < rect.x + AUTOSCROLL_WID)
			cursorLocn.x -= AUTOSCROLL_WID;
		else if (cursorLocn.x > rect.x + rect.width - AUTOSCROLL_WID)
			cursorLocn.x += AUTOSCROLL_WID;
		scrollRectToVisible(new Rectangle((int) cursorLocn.getX(),
				(int) cursorLocn.getY(), 1, 1));
	}

	@SuppressWarnings("unchecked")
	public void clearSheetPaneSelection() {
		for (T t : this) {
			t.setSelected(false);
		}
		fireSheetSelectionChanged();
	}

	/** 只改变版面面板的选择状态 */
	public void setSelected(T t, boolean b) {
		// Fires an event whether or not the state actually changed.
		t.setSelected(b);
		fireSheetSelectionChanged();
	}

	@SuppressWarnings("unchecked")
	public List<T> getSelectedSheetPanes() {
		List<T> list = new ArrayList<T>();
		for (T t : this) {
			if (t.isSelected())
				list.add(t);
		}
		
		return list;
	}

	/**
	 * 切换成全部选版
	 */
	public class SelectAllAction extends AbstractAction {
		private static final long serialVersionUID = -6392056261716517605L;

		public void actionPerformed(ActionEvent e) {
			for (T t : SheetImposePane.this)
				t.setSelected(true);
			fireSheetSelectionChanged();
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> getSheetPanes() {
		List<T> list = new ArrayList<T>();
		for (T t : this) {
			list.add(t);
		}
		
		return list;		
	}
	
	@SuppressWarnings("unchecked")
	public Signature[] getSheets() {
		List<Sheet> tplList = new ArrayList<Sheet>();
		for (T t : this) {
			tplList.add(t.getSheet());
		}
		
		return tplList.toArray(new Signature[tplList.size()]);		
	}

	public PageImposeManager getPageImposeManager() {
		return pageImposeMgr;
	}
	
	public PageSelectionManager getPageSelectionManager() {
		return pageSelMgr;
	}
	
	/** 遍历所有模板页面单元对象 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<T> iterator() {
		// Builds a fresh snapshot of the SheetPane children, so panes can be added or removed
		// while iterating; other children are skipped.
		ArrayList<T> list = new ArrayList<T>();
		int n = getComponentCount();
		for (int i = 0; i < n; i++) {
			Component c = getComponent(i);
			if (c instanceof SheetPane)
				(list).add((T) c);
		}
		return list.iterator();
	}

}
