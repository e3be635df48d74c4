/*
 * Zoom tool: the user drags a rectangle and, on left release, the workspace zooms to it. The start
 * point comes from the constructor or from each left press; every drag replaces the workspace's
 * selection rectangle, and release zooms if a rectangle exists and then clears it. An instance
 * built with points is temporary and exits after one release, while a right press leaves the mode
 * on both sides.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

/**
 * 拖放放大工具
 * 
 */
public class DragZoomMode implements CancelableEditMode<WorkSpacePane>{

	/** 光标样式 */
	public static final Cursor SDRAGZOOM_CURSOR = Toolkit.getDefaultToolkit().
		createCustomCursor(ResourceLoader.getImage("/images/template/zoom_mode.gif"), new Point(14, 14), "DragZoom"); //$NON-NLS-1$

	private Point pressedPoint;
	private Point2D startPoint;
	
	/**
	 * True only for the two-argument constructor; it makes mouseReleased exit the mode.
	 */
	private boolean temp = false;
	
	private WorkSpacePane workspace;

	public DragZoomMode(){
		
	}
	/**
	 * The workspace point given here is replaced in activate whenever point is non-null.
	 */
	public DragZoomMode(Point point, Point2D pointOnWorkspace) {
		pressedPoint = point;
		startPoint = pointOnWorkspace;
		temp = true;
	}
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;

		if (pressedPoint != null) {
			startPoint = workspace.transformPoint(pressedPoint);
		}
		
		this.workspace.setCursor(SDRAGZOOM_CURSOR);
	}

	public void deactivate() {
		workspace.setCursor(Cursor.getDefaultCursor());
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			workspace.requestFocusInWindow();
			
			// Every left press restarts the rectangle, so a persistent instance can zoom again and
			// again.
			pressedPoint = e.getPoint();
			startPoint = workspace.transformPoint(pressedPoint);
		} else if (SwingUtilities.isRightMouseButton(e)) {
			workspace.getEditModeManager().exitCurrentModeOnBothSides();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		
		Rectangle2D selRect = workspace.getSelectionRect();
		if (selRect != null) {
			workspace.zoomToRect(selRect,0);
		}
		
		// Cleared even when no rectangle was dragged, so a plain click leaves no stale frame.
		workspace.setSelectionRect(null);
		
		if(temp){
			workspace.getEditModeManager().exitCurrentMode();	
		}
		
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		// Without a start point, drags are ignored until a left press sets one.
		if (startPoint == null) {
			return;
		}
		Point2D draggingPoint = workspace.transformPoint(e.getPoint());

		// 计算拖动范围矩形
		Rectangle2D selRect = new Rectangle2D.Float();
		selRect.setFrameFromDiagonal(startPoint, draggingPoint);
		
		workspace.setSelectionRect(selRect);
	}

	public void cancel() {
		workspace.setSelectionRect(null);
	}
}
