/*
 * List that adds rubber-band selection to JList. A press outside every item's rendered content
 * starts a drag. Each drag event builds a rectangle from the press point to the current point,
 * marks the items it touches in a private temporary selection model, and repaints. During
 * painting, getSelectionModel returns that temporary model so the preview shows without touching
 * the real selection, and a translucent rectangle is drawn on top. On release, the marked items
 * are copied into the real selection as contiguous intervals. Presses on an item, and drags that
 * start on one, go to the normal JList handling.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 带有选择区域的列表控件
 * 
 */
public class AreaSelectionList extends JList
{
    public AreaSelectionList()
    {
        super();
        // Every constructor sets the same client property, so each instance is configured the same
        // way whatever data source it is built from.
        this.putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(ListModel dataModel)
    {
        super(dataModel);
        this.putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(Object[] listData)
    {
        super(listData);
        this.putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(Vector<?> listData)
    {
        super(listData);
        this.putClientProperty("List.isFileList", Boolean.TRUE);
    }

    // ---覆盖父类方法------------------------------------------------------------------

    /**
     * @see javax.swing.JComponent#processMouseEvent(java.awt.event.MouseEvent)
     */
    protected void processMouseEvent(MouseEvent e)
    {
        // Events other than press and release keep the default of true and pass through to JList
        // unchanged.
        boolean notifyOuter = true;

        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            // A press on empty space returns false, so JList's own press handling does not run and
            // does not select the nearest item.
            notifyOuter = processMousePresseEvent(e);
        }
        else if (e.getID() == MouseEvent.MOUSE_RELEASED)
        {
            notifyOuter = processMouseReleasedEvent(e);
        }

        // 响应列表本身的处理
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

        // Only drags are intercepted; plain mouse moves always reach JList.
        if (e.getID() == MouseEvent.MOUSE_DRAGGED)
        {
            // 跳过列表本身的处理
            notifyOuter = processMouseDraggedEvent(e);
        }

        // 响应列表本身的处理
        if (notifyOuter)
        {
            super.processMouseMotionEvent(e);
        }
    }

    /**
     * @see javax.swing.JList#getSelectionModel()
     */
    public ListSelectionModel getSelectionModel()
    {
        // The flag is true only while paintComponent runs the superclass paint, so the painting
        // delegate sees the drag preview and every other caller sees the real model.
        if (useTempSelModel)
        {
            return tempSelModel;
        }
        else
        {
            return super.getSelectionModel();
        }
    }

    // ---成员变量------------------------------------------------------------------

    // 标志按下鼠标时是否在列表的空白区域
    private boolean pressedOnEmptyArea = true;

    // 拖放中的点
    private Point pressedPoint;
    /**
     * A drag is in progress only when both points are non-null; release and painting test this
     * pair, and release resets both to null.
     */
    private Point draggingPoint;

    // 临时的选择模型
    private DefaultListSelectionModel tempSelModel = new DefaultListSelectionModel();

    // 是否使用临时的选择模型
    private boolean useTempSelModel = false;

    // ---方法------------------------------------------------------------------

    /**
     * 处理鼠标按下事件
     * 
     * @param e
     *            鼠标事件对象
     * @return 是否需要调用列表本身的处理
     */
    private boolean processMousePresseEvent(MouseEvent e)
    {
        // 设置焦点
        requestFocusInWindow();

        // 按下的点
        pressedPoint = e.getPoint();

        // 当前按下的列表项
        int cutIndex = indexAtLocation(pressedPoint);
        // The result is also -1 for a press inside a row but to the right of its rendered content,
        // because indexAtLocation narrows each cell to the renderer's preferred width.
        if (cutIndex == -1)
        {
            pressedOnEmptyArea = true;

            // 不执行列表本身的鼠标处理
            return false;
        }
        else
        {
            pressedOnEmptyArea = false;

            return true;
        }
    }

    /**
     * 处理鼠标拖动事件
     * 
     * @param e
     *            鼠标事件对象
     * @return 是否需要调用列表本身的处理
     */
    private boolean processMouseDraggedEvent(MouseEvent e)
    {
        // A drag that began on an item returns true, so JList handles it in its usual way.
        if (pressedOnEmptyArea)
        {
            // 用于显示拖放区域
            draggingPoint = e.getPoint();

            Rectangle rect = new Rectangle();
            // setFrameFromDiagonal normalises the corners, so dragging up or left still gives a
            // positive size: press (50,80) and drag (10,20) give x=10, y=20, w=40, h=60.
            rect.setFrameFromDiagonal(pressedPoint, draggingPoint);

            // 更新选择区域
            updateListSelection(rect);

            repaint();

            // 不执行列表本身的鼠标处理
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
     * @return 是否需要调用列表本身的处理
     */
    private boolean processMouseReleasedEvent(MouseEvent e)
    {
        if ((pressedPoint != null) && (draggingPoint != null))
        {
            // Marking the changes as adjusting lets selection listeners tell the clear and the
            // added intervals apart from the final state, which is reported when the flag is set
            // back to false.
            setValueIsAdjusting(true);
            int rowCount = this.getModel().getSize();
            // This clears the real model, because useTempSelModel is false outside painting; if no
            // item was marked, the list ends up with no selection.
            clearSelection();
            
            // 从区域标记得到选择区域
            int begin = -1;
            // Marked indices are turned into runs. With 8 rows and 1, 2, 3 and 6 marked: at i=4
            // the run 1..3 is added, at i=6 a new run begins, and at i=7 the run 6..6 is added.
            for (int i = 0; i < rowCount; i ++)
            {
            	if (tempSelModel.isSelectedIndex(i))
            	{
            		if (begin == -1)
            		{
            			begin = i;
            		}
            	}
            	else
            	{
            		if (begin != -1)
            		{
            			addSelectionInterval(begin, i - 1);
            			begin = -1;
            		}
            	}
            }
            
            if (begin != -1)
            {
            	// A run that reaches the last row is never closed inside the loop. With 8 rows and
            	// rows 5 to 7 marked, it is added here as 5..7.
            	addSelectionInterval(begin, rowCount - 1);
            }
            
            setValueIsAdjusting(false);

            // Resetting both points ends the drag, so the next paint draws no rectangle and uses
            // the real selection.
            pressedPoint = null;
            draggingPoint = null;

            repaint();

            // 不执行列表本身的鼠标处理
            return false;
        }
        else
        {
            // 点击空白区域（非弹出菜单触发）时需要清除选择区域
            if (pressedOnEmptyArea && !KeyboardUtil.isShowPopup(e))
            {
                // A click on empty space with no drag clears the selection. The selection is kept
                // when KeyboardUtil.isShowPopup reports the event, so the context menu keeps its
                // targets.
                clearSelection();
            }

            pressedPoint = null;
            draggingPoint = null;

            repaint();

            // 执行列表本身的鼠标处理
            return true;
        }
    }

    /**
     * 触发列表的选择变化事件
     */
    protected void fireSelectionChanged()
    {
        // A single event covering index 0 to size-1, with isAdjusting false, is delivered straight
        // to each listener of the selection model without changing the selection. Nothing is sent
        // when the list is empty or the model is not a DefaultListSelectionModel.
        if ((getModel().getSize() > 0) && (getSelectionModel() instanceof DefaultListSelectionModel))
        {
            DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) getSelectionModel();
            ListSelectionEvent e = new ListSelectionEvent(this, 0, getModel().getSize() - 1, false);
            for (ListSelectionListener selectionListener: selectionModel.getListSelectionListeners())
            {
                selectionListener.valueChanged(e);
            }
        }
    }

    /**
     * 更新列表的选择项
     * 
     * @param rect
     *            拖放的矩形区域
     */
    private void updateListSelection(Rectangle rect)
    {
        ListCellRenderer renderer = getCellRenderer();

        // 清除选择
        tempSelModel.clearSelection();

        // 当前列表的行数
        int rowCount = getModel().getSize();
        // Each row is tested in two stages. First the full cell bounds are tested, then the width
        // is narrowed to the renderer's preferred width and the test is repeated. Example: a cell
        // 300 wide with content 80 wide is not marked by a rectangle that starts at x=150.
        for (int i = 0; i < rowCount; i++)
        {
            // 当前行的列表项所在的区域
            Rectangle cellRect = getCellBounds(i, i);
            if (cellRect.intersects(rect))
            {
                // The renderer component is requested as not selected and not focused, because
                // only its preferred width is used here.
                Component comp = renderer.getListCellRendererComponent(this, getModel().getElementAt(i), i, false, false);
                cellRect.width = comp.getPreferredSize().width;

                if (cellRect.intersects(rect))
                {
                    tempSelModel.addSelectionInterval(i, i);
                }
            }
        }
    }

    /**
     * 获取特定点的下的列表项序号
     * 
     * @param location
     *            控件内的某点
     * @return 列表项序号，-1：无效的列表项
     */
    protected int indexAtLocation(Point location)
    {
        // locationToIndex returns the nearest index, even for points below the last row, so the
        // point is then checked against the cell bounds.
        int index = locationToIndex(location);
        if (index != -1)
        {
            Rectangle r = getCellBounds(index, index);

            if (r.contains(location))
            {
                ListCellRenderer renderer = getCellRenderer();
                Component comp = renderer.getListCellRendererComponent(this, getModel()
                    .getElementAt(index), index, false, false);
                // Narrowing the width limits a hit to the part of the row covered by the rendered
                // content.
                r.width = comp.getPreferredSize().width;

                if (r.contains(location))
                {
                    return index;
                }
            }
        }

        return -1;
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
            // The rectangle is drawn on a copy of the graphics context, so its settings do not
            // affect g.
            dragGc = (Graphics2D) g.create();

            // 使用临时的选择模型以便显示选择区域
            useTempSelModel = true;
        }

        super.paintComponent(g);

        // The flag is reset right after the superclass paint, so later calls to getSelectionModel
        // return the real model again.
        useTempSelModel = false;

        // 绘制拖放的结果
        if (dragGc != null)
        {
            // 绘制拖放的区域
            if ((pressedPoint != null) && (draggingPoint != null))
            {
                Rectangle2D r = new Rectangle2D.Double();
                r.setFrameFromDiagonal(pressedPoint, draggingPoint);

                // The outline drawn here uses the same normalised corners as the rectangle that
                // chose the marked items.
                UIUtil.drawTranslucentShape(dragGc, r);
            }

            dragGc.dispose();
        }
    }
}
