/*
 * Pans the workspace inside its enclosing JViewport while the left button is dragged. The anchor
 * is the press point, or the constructor's point; each drag shifts the view position by the anchor
 * minus the current point, clamped to the scrollable range. An instance built with a point is
 * temporary and exits on the first mouse release, while a right press exits the mode on both
 * sides.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * 正在拖动中
 * 
 */
public class DragMode implements CancelableEditMode<WorkSpacePane>{
	private int anchorX;
	private int anchorY;
	/** 编辑区顶层convas */
	private WorkSpacePane workspace;
	
	/**
	 * True only for the point constructor; it makes mouseReleased leave the mode.
	 */
	private boolean temp = false;
	
	public DragMode(Point p){
		anchorX = p.x;
		anchorY = p.y;
		temp = true;
	}
	
	public DragMode(){
	}

	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		this.workspace.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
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
			// Re-anchors on each left press, so a persistent instance can pan repeatedly.
			anchorX = e.getX();
			anchorY = e.getY();
		}else if (SwingUtilities.isRightMouseButton(e)) {
			workspace.getEditModeManager().exitCurrentModeOnBothSides();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if(temp){
			workspace.getEditModeManager().exitCurrentMode();
		}
	}

	public void mouseMoved(MouseEvent e) {
	}



	/**
	 * 撤销拖动编辑动作时调用
	 */
	public void cancel() {
	}

	/**
	 * 拖动的时候移动模板
	 */
public void mouseDragged(MouseEvent e) {
		
		// Only drags with button 1 among the modifiers pan; other buttons do nothing.
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			int x = e.getX();
			int y = e.getY();
			Container parent = workspace.getParent();
			if (parent instanceof JViewport) {
				JViewport viewport = (JViewport) parent;
				Point p = viewport.getViewPosition();
				// Dragging left moves the view right: anchor (100, 100) and current (90, 95) shift
				// the view by (10, 5).
				p.translate(anchorX - x, anchorY - y);
				
				// Each axis is clamped to at least 0 and at most the workspace size minus the
				// viewport size.
				if (p.x < 0) {
					p.x = 0;
				}
				p.x = Math.min(workspace.getWidth() - viewport.getWidth(), p.x);
				
				if (p.y < 0) {
					p.y = 0;
				}
				p.y = Math.min(workspace.getHeight() - viewport.getHeight(), p.y);
				
				viewport.setViewPosition(p);
			}
		}
	}
	
	
}
