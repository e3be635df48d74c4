/*
 * Lets a Swing component's zoom scale be changed by dragging vertically with Ctrl or Meta held,
 * or, if installed, by the mouse wheel. mousePressed records the pointer's screen position and the
 * Zoomable's current scale. mouseDragged turns the vertical distance from that anchor into a new
 * scale. mouseReleased restores the cursor and consumes the release when a zoom happened. Both
 * zoom paths clamp to minScale..maxScale, push the value into the Zoomable, then revalidate and
 * repaint the component, which must be a JComponent.
 */
package com.galvovex.elecroc.common.widget.event;

import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * 鼠标事件处理类
 *
 */
public class MouseZoomHandler extends MouseInputAdapter implements MouseWheelListener
{
	/**
	 * Target whose scale is read when a modifier press starts a drag and written on each drag or
	 * wheel step; values passed to it are already clamped.
	 */
	public interface Zoomable
	{
		public void setZoomScale(float zoomScale);

		public float getZoomScale();
	}

	protected Zoomable zoomable = null;

	protected Point anchor = null;

	protected float startZoomScale;

	protected float maxScale;

	protected float minScale;

	/**
	 * Scale change per pixel of vertical drag; the wheel uses three times this per scroll unit.
	 */
	protected float factor = 1.0f;

	/**
	 * Set by any modifier drag and cleared on release, so mouseReleased knows whether to consume
	 * the event.
	 */
	protected boolean zoomScaleChanged = false;

	protected Cursor oldCursor = null;

	public MouseZoomHandler(Zoomable zoomable, float maxScale, float minScale,
			float factor)
	{
		this.zoomable = zoomable;
		this.maxScale = maxScale;
		this.minScale = minScale;
		this.factor = factor;
	}

	/**
	 * Wheel zooming is opt-in; the one-argument overload leaves it off.
	 */
	public void installOnComponent(JComponent c, boolean installMouseWheelListener)
	{
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
		if (installMouseWheelListener)
			c.addMouseWheelListener(this);
	}

	public void installOnComponent(JComponent c)
	{
		installOnComponent(c, false);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		if ((e.getModifiers() & InputEvent.META_MASK)!=0 || (e.getModifiers() & InputEvent.CTRL_MASK)!=0)
		{
			// Screen coordinates are used, so the drag distance is not shifted when revalidate
			// moves or resizes the component during the zoom.
			anchor = MouseInfo.getPointerInfo().getLocation();
			startZoomScale = zoomable.getZoomScale();
			oldCursor = e.getComponent().getCursor();
		}
		else
		{
			// A null oldCursor stops mouseReleased from restoring a cursor after a press that did
			// not start a zoom.
			oldCursor = null;
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (oldCursor != null)
		{
			e.getComponent().setCursor(oldCursor);
		}

		// Consuming the release lets listeners notified after this one that check isConsumed, such
		// as PopupMenuAction, ignore the release that ended a zoom.
		if (zoomScaleChanged) e.consume();

		zoomScaleChanged = false;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * javax.swing.event.MouseInputAdapter#mouseDragged(java.awt.event.MouseEvent
	 * )
	 */
	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (anchor != null && ((e.getModifiers() & InputEvent.META_MASK)!=0 || (e.getModifiers() & InputEvent.CTRL_MASK)!=0))
		{
			zoomScaleChanged = true;
			e.getComponent().setCursor(
					Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));

			Point newLoc = MouseInfo.getPointerInfo().getLocation();
			int dy = newLoc.y - anchor.y;
			// Example: startZoomScale 1.0, factor 0.01 and the pointer 50 px below the anchor give
			// 1.5; dragging upward lowers the scale.
			float newZoomScale = startZoomScale + dy * factor;

			if (newZoomScale < minScale)
				newZoomScale = minScale;
			else if (newZoomScale > maxScale)
				newZoomScale = maxScale;

			zoomable.setZoomScale(newZoomScale);

			((JComponent) e.getComponent()).revalidate();
			e.getComponent().repaint();
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see java.awt.event.MouseWheelListener#mouseWheelMoved
	 * (java.awt.event.MouseWheelEvent)
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
		{
			int n = e.getUnitsToScroll();

			// getUnitsToScroll is the rotation times the scroll amount, so with factor 0.01 and 3
			// units the scale rises by 0.09; negative units lower it.
			float newZoomScale = zoomable.getZoomScale() + n * 3 * factor;

			if (newZoomScale < minScale)
				newZoomScale = minScale;
			else if (newZoomScale > maxScale)
				newZoomScale = maxScale;

			zoomable.setZoomScale(newZoomScale);
			
			((JComponent) e.getComponent()).revalidate();
			e.getComponent().repaint();
		}
	}
}
