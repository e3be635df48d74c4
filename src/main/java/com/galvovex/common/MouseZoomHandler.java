package com.galvovex.common;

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
 * <h3>Functions</h3>
 * This helper class is responsible for zooming of any {@link JComponent}.
 * <br/>
 * There are two groups of functionalities:
 * <ol>
 * <li>
 * classical use of mouse wheel to zoom</li> 
 * 
 * <li>
 * press right mouse button and drag
 * the mouse unpward and downwards. Lower position corresponds
 * to lower zoom value while upper position corresponds to upper zoom value.</li>
 * 
 * <br/>
 * and all this functionality is bound to the same incrementation of zoom factor.
 * So you are not bound to set higher value for maxScale for second case. If
 * you choose lower factor for mouse wheel rotation then dragging will be also slower
 * (it happens relatively to value of factor)
 * </ol>
 * <h3>Limits</h3>
 * In both cases zoom will respect limits which were declared during creation of handler.
 * So value of zoom constantly stays inside preset range for all operations.
 * <br/><br/>
 * Zooming by dragging is only done while the right mouse button is pressed,
 * so there is no need to check the Ctrl key.
 */
public class MouseZoomHandler extends MouseInputAdapter implements
		MouseWheelListener {
	/**
	 * Abstract, zoomable element.
	 * 
	 */
	public interface Zoomable {
		/**
		 * Sets zoom scale. This value has an associated limits (based on the
		 * zoom limit scales put in the enclosing {@link MouseZoomHandler}
		 * instance.
		 * 
		 * @param scale
		 *            Zoom scale.
		 */
		void setZoomScale(float scale);

		/**
		 * Returns current zoom scale.
		 * 
		 * @return Current zoom scale.
		 */
		float getZoomScale();
	}

	/**
	 * Zoomable component to which this {@link MouseZoomHandler} is attached.
	 */
	protected Zoomable zoomable = null;

	/**
	 * Screen location where the right-button zoom drag started. <code>null</code>
	 * when no zoom drag is in progress.
	 */
	protected Point anchor = null;

	/**
	 * Zoom value at the start of zooming.
	 */
	protected float startZoomScale;
	
	protected float maxScale;
	
	protected float minScale;
	
	protected float factor = 1;

	protected boolean zoomScaleChanged = false;

	protected Cursor oldCursor = null;

	/**
	 * Creates a new mouse zoom handler.
	 * 
	 * @param zoomable
	 *            Zoomable component.
	 * @param maxScale
	 *            Upper zoom limit.
	 * @param minScale
	 *            Lower zoom limit.
	 * @param factor
	 *            Zoom change per unit of mouse movement.
	 */
	public MouseZoomHandler(Zoomable zoomable,float maxScale,float minScale,float factor) {
		this.zoomable = zoomable;
		this.maxScale=maxScale;
		this.minScale=minScale;
		this.factor=factor; //鼠标滚轮的缩放因子
	}

	/**
	 * 设置缩放对象，调节鼠标右键微调缩放,如果缩放对象是带有滚轮事件的,需要设定允许滚轮事件触发,且滚轮事件有优先权
	 * 
	 * @param c
	 * 			  缩放对象
	 * @param installMouseWheelListener
	 * 		      是否允许滚轮滚动时缩放
	 */
	public void installOnComponent(JComponent c, boolean installMouseWheelListener) {
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
		if (installMouseWheelListener) {
			c.addMouseWheelListener(this);
		}
	}

	public void installOnComponent(JComponent c) {
		installOnComponent(c, false);
	}

	public void mousePressed(MouseEvent e) {
		// Only a right-button press starts a drag zoom; it stores the screen pointer position and
		// the current scale for later drags.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			anchor = MouseInfo.getPointerInfo().getLocation();
			startZoomScale = zoomable.getZoomScale();
			oldCursor = e.getComponent().getCursor();
		}else {
			// A press with another button sets a hand cursor but no anchor, so mouseReleased will
			// not apply it.
			oldCursor=Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (oldCursor != null  && anchor != null) {
			e.getComponent().setCursor(oldCursor);
		}
		// Consuming the release after a drag zoom stops later listeners from treating it as a
		// normal click.
		if (zoomScaleChanged) {
			e.consume();
		}
		// Clearing the anchor ends the drag zoom, so later drags have no effect until the next
		// right-button press.
		anchor = null;
		oldCursor = null;
		zoomScaleChanged = false;
		
	}

	public void mouseDragged(MouseEvent e) {
		if (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) && anchor != null) {
			zoomScaleChanged = true;
			e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));

			// Screen coordinates are used so the change stays measured from the same origin even
			// if the component moves or scrolls.
			Point newLoc = MouseInfo.getPointerInfo().getLocation();
			int dy = newLoc.y - anchor.y;
			// Dragging down increases the scale; with factor 0.01, moving 50 pixels down from a
			// scale of 1.0 gives 1.5 before clamping.
			float newZoomScale = startZoomScale + (dy * factor);
			// The result is clamped to the range from minScale to maxScale.
			if (newZoomScale < minScale) {
				newZoomScale = minScale;
			} else if (newZoomScale > maxScale) {
				newZoomScale = maxScale;
			}
			zoomable.setZoomScale(newZoomScale);
			((JComponent) e.getComponent()).revalidate();
			e.getComponent().repaint();
		}
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		// Block scrolling is ignored, so only unit wheel scrolling changes the zoom.
		if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			int n = e.getUnitsToScroll();
			// Each wheel unit counts three times the factor; three units with factor 0.01 add
			// 0.09, and rotating toward the user, which gives positive units, zooms in.
			float newZoomScale = zoomable.getZoomScale() + ((n * 3) * factor);
			if (newZoomScale < minScale) {
				newZoomScale = minScale;
			} else if (newZoomScale > maxScale) {
				newZoomScale = maxScale;
			}
			zoomable.setZoomScale(newZoomScale);
			((JComponent) e.getComponent()).revalidate();
			e.getComponent().repaint();
		}
	}
	
}
