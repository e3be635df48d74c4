/*
 * Turns mouse drags into new weights for the two components on either side of this divider inside
 * a MultiSplitPane, then asks the pane to lay out again. mousePressed caches the screen pointer
 * position, both neighbours, their combined weight and their pixel sizes; mouseDragged reads only
 * that cache, so a drag is only valid after a press on the same divider. mouseReleased clears the
 * cache. The weights are written straight into the pane's shared compWeightMap, which
 * MultiSplitLayout reads on the next layout pass.
 */
package com.galvovex.elecroc.common.widget.multisplit;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * A thin panel placed by MultiSplitLayout between two neighbouring components; it listens to its
 * own mouse events.
 */
class Divider extends JPanel implements MouseListener, MouseMotionListener {

	private Orientation orientation;
	/**
	 * Screen position at press time, not a position relative to this divider, which moves while it
	 * is dragged; null outside a drag.
	 */
	private Point pressedPoint = null;
	
	private Component resizeComp1;
	private Component resizeComp2;
	/**
	 * Combined weight of both neighbours at press time; a drag only redistributes this sum, so the
	 * other components keep their sizes.
	 */
	private float resizeWeight = 0;
	private int oldSize1 = 0;
	private int oldSize2 = 0;
	
	
	public Divider(Orientation orientation) {
		this.orientation = orientation;
		setCursor(orientation.getCursor());
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
		setCursor(orientation.getCursor());
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		// The pane's divider at list index n sits between components n and n+1, so indexOf gives
		// the left or upper neighbour's index.
		MultiSplitPane splitPane = (MultiSplitPane) e.getComponent().getParent();
		pressedPoint = MouseInfo.getPointerInfo().getLocation();
		int dividerIndex = splitPane.dividers.indexOf(this);
		
		// get components involved
		resizeComp1  = splitPane.components.get(dividerIndex);
		resizeComp2  = splitPane.components.get(dividerIndex+1);
		
		// cached values
		resizeWeight    = splitPane.compWeightMap.get(resizeComp1) + splitPane.compWeightMap.get(resizeComp2);
		// Sizes are read along the split axis only, and from the current layout rather than from
		// the weights.
		oldSize1        = orientation == Orientation.HORIZONTAL ? resizeComp1.getWidth() : resizeComp1.getHeight();
		oldSize2        = orientation == Orientation.HORIZONTAL ? resizeComp2.getWidth() : resizeComp2.getHeight();
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		MultiSplitPane splitPane  = (MultiSplitPane) e.getComponent().getParent();
		Point newPoint = MouseInfo.getPointerInfo().getLocation();
		
		// amount mouse has moved, relative to start position
		int offset = orientation == Orientation.HORIZONTAL ? newPoint.x - pressedPoint.x : newPoint.y - pressedPoint.y;
		
		// Share of the pair's combined pixel size the first component would get, e.g. sizes 100
		// and 100 dragged by +50 give 150/200 = 0.75, so weights 1 and 1 become 1.5 and 0.5.
		float newScale = (float)(oldSize1 + offset) / (float)(oldSize1 + oldSize2);
		// Clamped to 0.1..0.9 so neither neighbour can collapse: a drag of +200 in the example
		// gives 1.5, clamped to 0.9, so the weights become 1.8 and 0.2.
		newScale = Math.max(0.1f, newScale);
		newScale = Math.min(0.9f, newScale);
		
		float newWeight1 = resizeWeight * newScale;
		float newWeight2 = resizeWeight - newWeight1;
		
		splitPane.compWeightMap.put(resizeComp1, newWeight1);
		splitPane.compWeightMap.put(resizeComp2, newWeight2);
		
		// The new weights only show after the layout runs again.
		splitPane.revalidate();
		splitPane.repaint();
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		// Reset so a stale drag state never carries into the next press.
		pressedPoint = null;
		resizeComp1  = null;
		resizeComp2  = null;
		resizeWeight = 0;
		oldSize1     = 0;
		oldSize2     = 0;
	}
	
	// unused methods
	@Override public void mouseMoved(MouseEvent e) { }
	@Override public void mouseClicked(MouseEvent e) { }
	@Override public void mouseEntered(MouseEvent e) { }
	@Override public void mouseExited(MouseEvent e) { }
}
