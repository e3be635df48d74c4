/*
 * One-way scroll link: on each mouse drag or wheel event it receives, it copies the view position
 * of scroll pane A onto scroll pane B, so B shows the same coordinates; nothing flows from B back
 * to A.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;
import javax.swing.event.MouseInputAdapter;

/**
 * scrollbar同步滚动
 */
class SynAdjustMouseAdapter extends MouseInputAdapter implements MouseWheelListener{
	private JScrollPane componentA;
	private JScrollPane componentB;

	public SynAdjustMouseAdapter(JScrollPane from, JScrollPane to) {
		this.componentA = from;
		this.componentB = to;
	}

	public void mouseDragged(MouseEvent e) {
		Point p = componentA.getViewport().getViewPosition();
		componentB.getViewport().setViewPosition(p);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		Point p = componentA.getViewport().getViewPosition();
		componentB.getViewport().setViewPosition(p);
	}
}
