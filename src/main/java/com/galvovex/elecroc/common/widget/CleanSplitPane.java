/*
 * Builds a split pane with a 5-pixel divider that paints nothing and with no border. The two sides
 * meet with no visible bar, yet the divider can still be dragged.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * SplitPane 定义基本的SplitPane
 */

public class CleanSplitPane extends JSplitPane {

	public CleanSplitPane(int newOrientation,boolean newContinuousLayout,Component newLeftComponent,Component newRightComponent) {
		super(newOrientation,newContinuousLayout,newLeftComponent,newRightComponent);
	    this.setDividerSize(5);
	}
    
	public CleanSplitPane(int newOrientation,boolean newContinuousLayout) {
		super(newOrientation,newContinuousLayout);
	    this.setDividerSize(5);
	}
	
	public CleanSplitPane(int newOrientation,Component newLeftComponent,Component newRightComponent) {
		super(newOrientation,newLeftComponent,newRightComponent);
	    this.setDividerSize(5);
	}
	
	public CleanSplitPane(int newOrientation) {
		super(newOrientation);
	    this.setDividerSize(5);
	}
	
	public CleanSplitPane() {
	   super();  
	   this.setDividerSize(5);
	}

	/**
	 * Swing calls this from the JSplitPane constructor and again on look-and-feel changes, so the
	 * blank divider and the removed border are put back each time in place of the look-and-feel's
	 * own.
	 */
	public void updateUI() {
		this.setUI(new BasicSplitPaneUI() {
				public BasicSplitPaneDivider createDefaultDivider() {
				  return new BasicSplitPaneDivider(this) {
					  public void paint(Graphics g) {
					   //Empty
					  }
				  };
				}
			});
		this.setBorder(null);
		this.revalidate();
	}
}
