/*
 * Undecorated 600×40 dialog that can be dragged with the mouse and whose content is a ContentPan.
 * Building it starts a FloatThread that shows or hides it based on the remaining license days. The
 * press point is kept in a static field, so all instances share it.
 */
package com.galvovex.elecroc.framework;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JDialog;
import javax.swing.JFrame;

class FloatWin extends JDialog{
	
	  private static final long serialVersionUID = 8263979200057702063L;
	  
	  private static Point origin = new Point();
	  
	  private Thread td;
	  
	  public FloatWin(JFrame parent){
		  super(parent);
		  init();
	  }
	  
	  private void init(){
		  setSize(600,40);
		  addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				origin.x = e.getX();
				origin.y = e.getY();
			}
		});
		  
		  addMouseMotionListener(new MouseMotionAdapter(){
			@Override
			public void mouseDragged(MouseEvent e) {
				Point p = getLocation();
				// Moves the window by how far the pointer has travelled since the press; for
				// example, a press at (10, 5) followed by a drag to (30, 5) shifts the window 20
				// pixels right.
				setLocation(p.x+e.getX()-origin.x,p.y+e.getY()-origin.y);
			}
		});
		  setResizable(true);
		  setContentPane(new ContentPan());
		  setUndecorated(true);
		  td = new FloatThread(this);
		  td.start();
	  }
}
