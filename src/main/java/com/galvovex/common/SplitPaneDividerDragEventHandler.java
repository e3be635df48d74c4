/*
 * Lets a mouse drag on any installed component move a JSplitPane divider, either on a fixed split
 * pane or on the nearest enclosing one. mousePressed records the pointer and divider positions and
 * swaps in a resize cursor. mouseDragged then moves the divider by the pointer's travel since the
 * press, clamped so neither side shrinks below its minimum size, and mouseReleased restores the
 * cursor.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 用来处理分隔线拖动的事件处理器，可以让用户通过鼠标来拖动JSplitPane来调整左侧或右侧组件的尺寸。
 */
public class SplitPaneDividerDragEventHandler extends MouseInputAdapter {
	/** 点下按钮时的鼠标位置 */
	private Point pressedLoc = null;
	/** 开始拖动时的分隔线位置 */
	private int pressedDividerLoc = -1;
	private JSplitPane splitPane;
	/** 调整分隔线拖动前的鼠标 */
	private Cursor oldCursor = null;
	
	/**
	 * 可以处理所有JSplitPane的实例类，处理时使用事件组件所在的JSplitPane
	 */
	public SplitPaneDividerDragEventHandler() {
		this(null);
	}
	/**
	 * 本实例类只用来拖动特定的JSplitPane的分隔线
	 * 
	 * @param splitPane
	 */
	public SplitPaneDividerDragEventHandler(JSplitPane splitPane) {
		this.splitPane = splitPane;
	}

	/**
	 * Both listeners are needed: presses and releases arrive as mouse events, drags as motion
	 * events.
	 */
	public void install(Component c) {
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		JSplitPane sp = (splitPane == null ? (JSplitPane)SwingUtilities.getAncestorOfClass(JSplitPane.class, e.getComponent()) : splitPane);
		if (sp != null) {
			// Screen coordinates are used so the measured travel is not affected by the component
			// moving as the divider shifts.
			pressedLoc = MouseInfo.getPointerInfo().getLocation();
			pressedDividerLoc = sp.getDividerLocation();
			oldCursor = e.getComponent().getCursor();
			
			e.getComponent().setCursor(Cursor.getPredefinedCursor((sp.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) ? Cursor.W_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		e.getComponent().setCursor(oldCursor);
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		JSplitPane sp = (splitPane == null ? (JSplitPane)SwingUtilities.getAncestorOfClass(JSplitPane.class, e.getComponent()) : splitPane);
		if (sp != null) {
			Point newLoc = MouseInfo.getPointerInfo().getLocation();
			Insets insets = sp.getInsets();
			
			int minLoc, maxLoc;
			int loc;
			if (sp.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
				minLoc = sp.getLeftComponent().getMinimumSize().width;
				maxLoc = sp.getWidth() - insets.left - insets.right - sp.getRightComponent().getMinimumSize().width;
				// Relies on mousePressed having recorded the start positions. Example: width 500,
				// no insets, left minimum 100 and right minimum 150 give a range of 100 to 350; a
				// press at divider 200 dragged 200 pixels right asks for 400 and is held at 350.
				loc = Math.max(minLoc, pressedDividerLoc + (newLoc.x - pressedLoc.x));
			} else {
				minLoc = sp.getTopComponent().getMinimumSize().height;
				maxLoc = sp.getHeight() - insets.top - insets.bottom - sp.getBottomComponent().getMinimumSize().height;
				loc = Math.max(minLoc, pressedDividerLoc + (newLoc.y - pressedLoc.y));
			}
			// The maximum is applied last, so it wins when the panes are too narrow for both
			// minimums.
			loc = Math.min(loc, maxLoc);
			sp.setDividerLocation(loc);
		}
	}
}
