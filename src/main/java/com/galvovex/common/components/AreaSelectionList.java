/*
 * List that adds rubber-band selection. A press outside every cell's rendered content marks the
 * start of a band, and presses on items go to normal JList handling. Each drag rebuilds a
 * rectangle, marks the cells it touches in a private preview model, and repaints. During painting,
 * getSelectionModel returns that preview model so the preview shows as highlights, and a
 * translucent rectangle is drawn on top. On release, the preview is copied into the real selection
 * model as contiguous intervals.
 */
package com.galvovex.common.components;

import com.galvovex.common.util.KeyboardUtil;
import com.galvovex.common.util.UIUtil;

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

public class AreaSelectionList extends JList {

    public AreaSelectionList() {
        super();
        // All four constructors set this same client property, so each way of building the list
        // ends with it.
        this.putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(ListModel dataModel) {
        super(dataModel);
        this.putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(Object[] listData) {
        super(listData);
        this.putClientProperty("List.isFileList", Boolean.TRUE);
    }

    public AreaSelectionList(Vector<?> listData) {
        super(listData);
        this.putClientProperty("List.isFileList", Boolean.TRUE);
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // A handler returning false swallows the event, so JList's own mouse handling never sees
        // presses on empty area or the release that ends a band.
        boolean dispatch = true;
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            dispatch = processMousePresseEvent(e);
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            dispatch = processMouseReleasedEvent(e);
        }

        if (dispatch) {
            super.processMouseEvent(e);
        }
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        boolean dispatch = true;
        if (e.getID() == MouseEvent.MOUSE_DRAGGED)
        {
            dispatch = processMouseDraggedEvent(e);
        }

        if (dispatch) {
            super.processMouseMotionEvent(e);
        }
    }

    /**
     * Stays true until the first press lands on an item; a drag only draws a band while it is
     * true.
     */
    private boolean pressedOnEmptyArea = true;
    /**
     * Both points non-null means a band drag is in progress; release and paint test exactly this
     * pair.
     */
    private Point pressedPoint;
    private Point draggingPoint;
    /**
     * Holds the band's preview selection; each drag step clears and refills it, and release reads
     * it.
     */
    private DefaultListSelectionModel tempSelModel = new DefaultListSelectionModel();
    /**
     * True only while super.paintComponent runs, so getSelectionModel hands out the preview model
     * to painting alone.
     */
    private boolean useTempSelModel = false;

    /**
     * The press on empty area is not dispatched, so JList never requests focus for it; focus is
     * requested here for every press instead.
     */
    private boolean processMousePresseEvent(MouseEvent e) {
        requestFocusInWindow();
        pressedPoint = e.getPoint();
        int index = indexAtLocation(pressedPoint);
        if (index == -1)
        {
            pressedOnEmptyArea = true;
            return false;
        } else {
            pressedOnEmptyArea = false;
            return true;
        }
    }

    /**
     * A drag that began on an item goes to JList unchanged. setFrameFromDiagonal accepts any drag
     * direction: a press at (50,40) dragged to (10,100) gives x=10, y=40, width 40, height 60.
     */
    private boolean processMouseDraggedEvent(MouseEvent e) {
        if (pressedOnEmptyArea) {
            draggingPoint = e.getPoint();
            Rectangle rect = new Rectangle();
            rect.setFrameFromDiagonal(pressedPoint, draggingPoint);
            updateListSelection(rect);
            repaint();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Walks the preview rows and adds each run of selected rows as one interval. For a preview of
     * {1,2,4} in six rows: i=1 opens a run, i=3 adds 1..2, i=4 opens a run, and i=5 adds 4..4.
     * Runs reaching the last row are closed after the loop. The adjusting flag brackets the whole
     * rebuild. useTempSelModel is false here, so clearSelection and addSelectionInterval act on
     * the real model.
     */
    private boolean processMouseReleasedEvent(MouseEvent e) {
        if ((pressedPoint != null) && (draggingPoint != null)) {
            setValueIsAdjusting(true);
            int rowCount = getModel().getSize();
            clearSelection();
            int fromIndex = -1;
            for (int i = 0; i < rowCount; i++)
            {
                if (tempSelModel.isSelectedIndex(i)) {
                	if (fromIndex == -1)
                	{
                		fromIndex = i;
                	}
                } else {
                	if (fromIndex != -1)
                	{
	                    addSelectionInterval(fromIndex, i - 1);
	                    fromIndex = -1;
                	}
                }
            }
            
            if (fromIndex != -1)
            {
           	 	addSelectionInterval(fromIndex, rowCount - 1);
            }
            
            setValueIsAdjusting(false);
            pressedPoint = null;
            draggingPoint = null;
            repaint();
            return false;
        } else {
            // A press and release on empty area with no drag clears the selection, unless
            // KeyboardUtil.isShowPopup reports this event.
            if (pressedOnEmptyArea && !KeyboardUtil.isShowPopup(e))
                clearSelection();
            pressedPoint = null;
            draggingPoint = null;
            repaint();
            return true;
        }
    }

    @Override
    public ListSelectionModel getSelectionModel() {
        if (useTempSelModel)
            return tempSelModel;
        else
            return super.getSelectionModel();
    }

    /**
     * Fires one event spanning every row (0..4 for five rows), with isAdjusting false, straight to
     * the current model's listeners without changing the selection. Nothing fires for an empty
     * list or a model of another type.
     */
    public void fireSelectionChanged() {
        if ((getModel().getSize() > 0) && (getSelectionModel() instanceof DefaultListSelectionModel)) {
            DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) getSelectionModel();
            ListSelectionEvent e = new ListSelectionEvent(this, 0, getModel().getSize() - 1, false);
            for (ListSelectionListener l : selectionModel.getListSelectionListeners()) {
                l.valueChanged(e);
            }
        }
    }

    /**
     * Cell bounds span the full list width, so a cell first passes a coarse test. Its width is
     * then cut to the renderer's preferred width, so only the painted content counts. A
     * 200-pixel-wide cell whose text prefers 80 pixels is missed by a band touching only x=120
     * onward.
     */
    private void updateListSelection(Rectangle rect) {
        ListCellRenderer renderer = getCellRenderer();
        tempSelModel.clearSelection();
        int rowCount = getModel().getSize();
        for (int i = 0; i < rowCount; i++) {
            Rectangle cellRect = getCellBounds(i, i);
            if (cellRect.intersects(rect)) {
                Component c = renderer.getListCellRendererComponent(this, getModel().getElementAt(i), i, false, false);
                cellRect.width = c.getPreferredSize().width;
                if (cellRect.intersects(rect)) {
                    tempSelModel.addSelectionInterval(i, i);
                }
            }
        }
    }

    /**
     * locationToIndex returns the nearest cell even for points below the last row, so the point
     * must also fall inside the cell bounds narrowed to the renderer's preferred width; anything
     * else counts as empty area and returns -1.
     */
    protected int indexAtLocation(Point point) {
        int index = locationToIndex(point);
        if (index != -1) {
            Rectangle cellRect = getCellBounds(index, index);
            if (cellRect.contains(point)) {
                ListCellRenderer renderer = getCellRenderer();
                Component c = renderer.getListCellRendererComponent(this, getModel().getElementAt(index), index, false, false);
                cellRect.width = c.getPreferredSize().width;
                if (cellRect.contains(point)) {
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * The copy is taken before super paints and is disposed after the overlay, so
     * drawTranslucentShape's graphics changes stay off g. The preview swap is undone right after
     * super.paintComponent, so later callers see the real model.
     */
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = null;
        if ((pressedPoint != null) && (draggingPoint != null)) {
            g2d = (Graphics2D) g.create();
            useTempSelModel = true;
        }

        super.paintComponent(g);

        useTempSelModel = false;
        if (g2d != null) {
            if ((pressedPoint != null) && (draggingPoint != null)) {
                Rectangle2D r = new Rectangle2D.Double();
                r.setFrameFromDiagonal(pressedPoint, draggingPoint);
                UIUtil.drawTranslucentShape(g2d, r);
            }

            g2d.dispose();
        }
    }

}
