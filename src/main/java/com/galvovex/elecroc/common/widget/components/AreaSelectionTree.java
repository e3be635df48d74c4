/*
 * Tree that adds rubber-band selection to JTree. A press that misses every node, including the
 * node's expand or collapse icon, starts a drag. While dragging, the indices of rows whose bounds
 * meet the rectangle are collected in a list. During painting, isRowSelected answers from that
 * list so the preview shows, and a translucent rectangle is drawn. On release, the collected rows
 * become the tree's selection paths in one call. Presses on a node go to the normal JTree
 * handling.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 带有选择区域的树控件
 * 
 */
public class AreaSelectionTree extends JTree
{
    public AreaSelectionTree()
    {
        super();
    }

    public AreaSelectionTree(Hashtable<?, ?> value)
    {
        super(value);
    }

    public AreaSelectionTree(Object[] value)
    {
        super(value);
    }

    public AreaSelectionTree(TreeModel newModel)
    {
        super(newModel);
    }

    public AreaSelectionTree(TreeNode root, boolean asksAllowsChildren)
    {
        super(root, asksAllowsChildren);
    }

    public AreaSelectionTree(TreeNode root)
    {
        super(root);
    }

    public AreaSelectionTree(Vector<?> value)
    {
        super(value);
    }

    // ---覆盖父类方法------------------------------------------------------------------

    /**
     * @see javax.swing.JComponent#processMouseEvent(java.awt.event.MouseEvent)
     */
    protected void processMouseEvent(MouseEvent e)
    {
        boolean notifyOuter = true;

        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            // A press on empty space returns false, so JTree's own press handling is skipped.
            notifyOuter = processMousePresseEvent(e);
        }
        else if (e.getID() == MouseEvent.MOUSE_RELEASED)
        {
            notifyOuter = processMouseReleasedEvent(e);
        }

        // 响应树本身的处理
        if (notifyOuter)
        {
            super.processMouseEvent(e);
        }
    }

    /**
     * @see javax.swing.JComponent#processMouseMotionEvent(java.awt.event.MouseEvent)
     */
    protected void processMouseMotionEvent(MouseEvent e)
    {
        boolean notifyOuter = true;

        // Only drags are intercepted; plain mouse moves always reach JTree.
        if (e.getID() == MouseEvent.MOUSE_DRAGGED)
        {
            // 跳过树本身的处理
            notifyOuter = processMouseDraggedEvent(e);
        }

        // 响应树本身的处理
        if (notifyOuter)
        {
            super.processMouseMotionEvent(e);
        }
    }

    // ---成员变量------------------------------------------------------------------

    // 标志按下鼠标时是否在树的空白区域
    private boolean pressedOnEmptyArea = true;

    // 拖放中的点
    private Point pressedPoint;
    /**
     * A drag is in progress only when both points are non-null; release resets both.
     */
    private Point draggingPoint;

    // 是否使用临时的选择模型
    private boolean useTempSelModel = false;

    // 拖放选择范围内所有行对应的索引号
    private List<Integer> selectedRows = new ArrayList<Integer>();

    // 树控件图标的宽度
    private int controlIconWidth = -1;

    // ---方法------------------------------------------------------------------

    /**
     * 处理鼠标按下事件
     * 
     * @param e
     *            鼠标事件对象
     * @return 是否需要调用树本身的处理
     */
    private boolean processMousePresseEvent(MouseEvent e)
    {
        // 设置焦点
        requestFocusInWindow();

        // 按下的点
        pressedPoint = e.getPoint();

        // 当前点击的树结点位置
        TreePath path = null;
        TreeUI treeUI = getUI();
        // The closest path is returned even for points far from any node, so the press is checked
        // against that node's bounds next.
        path = treeUI.getClosestPathForLocation(this, e.getX(), e.getY());

        if (path != null)
        {
            // The bounds can be null; in that case the press counts as empty space.
            Rectangle r = getPathBounds(path);

            if (r != null)
            {
                // In left-to-right layouts the expand icon sits left of the node, so the area is
                // moved left and widened: bounds x=40, w=60 with a 16-wide icon give x=24, w=76.
                // Right-to-left layouts are only widened.
                if (this.getComponentOrientation().isLeftToRight())
                {
                    // 展开/折叠的图标也包含进区域以触发树本身的处理
                    r.x -= getTreeControlIconWidth();
                    r.width += getTreeControlIconWidth();
                }
                else
                {
                    r.width += getTreeControlIconWidth();
                }

                if (r.contains(e.getX(), e.getY()))
                {
                    pressedOnEmptyArea = false;
                    return true;
                }
            }
        }

        // Points outside the widened node bounds, and points with no path, count as empty space.
        pressedOnEmptyArea = true;

        // 不执行树本身的鼠标处理
        return false;
    }

    /**
     * 获取树控件图标的宽度
     * 
     * @return 树控件图标的宽度
     */
    private int getTreeControlIconWidth()
    {
        // -1 marks the width as not yet known; it is computed on the first call and cached from
        // then on.
        if (controlIconWidth == -1)
        {
            TreeUI ui = getUI();

            if (ui instanceof BasicTreeUI)
            {
                Icon icon = ((BasicTreeUI) ui).getExpandedIcon();

                // When the UI supplies no expanded icon, the width falls back to 16.
                controlIconWidth = (icon == null) ? 16 : icon.getIconWidth();
            }
            else
            {
                // Default is 16.
                controlIconWidth = 16;
            }
        }

        return controlIconWidth;
    }

    /**
     * 处理鼠标拖动事件
     * 
     * @param e
     *            鼠标事件对象
     * @return 是否需要调用树本身的处理
     */
    private boolean processMouseDraggedEvent(MouseEvent e)
    {
        // The pressedPoint check keeps the rectangle from being built without a start corner.
        if (pressedOnEmptyArea && (pressedPoint != null))
        {
            // 用于显示拖放区域
            draggingPoint = e.getPoint();

            Rectangle rect = new Rectangle();
            // setFrameFromDiagonal normalises the corners, so dragging up or left still gives a
            // positive width and height.
            rect.setFrameFromDiagonal(pressedPoint, draggingPoint);

            // 更新选择区域
            updateListSelection(rect);

            repaint();

            // 不执行树本身的鼠标处理
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * 处理鼠标抬起事件
     * 
     * @param e
     *            鼠标事件对象
     * @return 是否需要调用树本身的处理
     */
    private boolean processMouseReleasedEvent(MouseEvent e)
    {
        if ((pressedPoint != null) && (draggingPoint != null))
        {
            // Paths are built in the order the rows were collected, which is ascending. Passing
            // them in a single setSelectionPaths call makes the selection exactly those rows; an
            // empty list gives an empty array.
            TreePath[] paths = new TreePath[selectedRows.size()];
            int i = 0;
            for (int row: selectedRows)
            {
                paths[i++] = getPathForRow(row);
            }

            getSelectionModel().setSelectionPaths(paths);

            pressedPoint = null;
            draggingPoint = null;

            repaint();

            // 不执行树本身的鼠标处理
            return false;
        }
        else
        {
            // 点击空白区域时需要清除选择区域
            if (pressedOnEmptyArea)
            {
                // A click on empty space with no drag clears the selection; the superclass still
                // receives the event afterwards.
                clearSelection();
            }

            pressedPoint = null;
            draggingPoint = null;

            repaint();

            // 执行树本身的鼠标处理
            return true;
        }
    }

    /**
     * @see javax.swing.JTree#isRowSelected(int)
     */
    public boolean isRowSelected(int row)
    {
        // The flag is true only during the superclass paint, so the preview changes how rows are
        // drawn and not what other callers read.
        if (useTempSelModel)
        {
            return selectedRows.contains(row);
        }
        else
        {
            return super.isRowSelected(row);
        }
    }

    /**
     * 更新拖放区域内的选择行
     * 
     * @param rect
     *            拖放的矩形区域
     */
    private void updateListSelection(Rectangle rect)
    {
        selectedRows.clear();

        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            // getRowBounds gives the node's own bounds, so the rectangle must reach the node
            // itself and not only its horizontal band.
            Rectangle rowRect = getRowBounds(i);

            if (rect.intersects(rowRect))
            {
                selectedRows.add(i);
            }
        }

        repaint();
    }

    /**
     * 重载控件绘制函数
     * 
     * @param g
     *            绘制环境
     */
    protected void paintComponent(Graphics g)
    {
        Graphics2D dragGc = null;

        if ((pressedPoint != null) && (draggingPoint != null))
        {
            // The rectangle is drawn on a copy of the graphics context, so g keeps its settings.
            dragGc = (Graphics2D) g.create();

            // 使用临时的选择模型以便显示选择区域
            useTempSelModel = true;
        }

        super.paintComponent(g);

        // The flag is reset right after painting, so isRowSelected reports the real selection
        // again.
        useTempSelModel = false;

        // 绘制拖放的结果
        if (dragGc != null)
        {
            // 绘制拖放的区域
            if ((pressedPoint != null) && (draggingPoint != null))
            {
                Rectangle2D r = new Rectangle2D.Double();
                r.setFrameFromDiagonal(pressedPoint, draggingPoint);

                UIUtil.drawTranslucentShape(dragGc, r);
            }

            dragGc.dispose();
        }
    }
}
