/*
 * Floats a drag icon near the mouse pointer, with one borderless window per top-level window kept
 * in a static map. showDragIcon sets the icon and starts a Swing timer that every 50 ms moves the
 * window to the pointer and shows it, and hideDragIcon stops the timer and hides the window.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DragIconWindow extends Window {
	
	private static Map<Window, DragIconWindow> ownerIconWindowMap = new HashMap<Window, DragIconWindow>();
	
	public static DragIconWindow getInstance(Component c) {
		
		// Uses the component itself if it is a window, otherwise its window ancestor; returns null
		// when it is not inside any window.
		Window win = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
		if(win == null) {
			return null;
		}
		
		DragIconWindow iconWindow = ownerIconWindowMap.get(win);
		if(iconWindow == null) {
			iconWindow = new DragIconWindow(win);
			ownerIconWindowMap.put(win, iconWindow);
		}
		return iconWindow;
	}

	
	private JLabel iconLabel = new JLabel();
	
	/**
	 * @param win the owner window
	 */
	private DragIconWindow(Window win) {
		super(win);
		setLayout(new BorderLayout());
		add(iconLabel, BorderLayout.CENTER);
		iconLabel.setOpaque(false);
		// Makes the window background see-through so only the icon is visible.
		UIUtil.setWindowOpaque(this, false);
	}
	
	/**
	 * Null whenever the icon is not following the pointer.
	 */
	private Timer timer = null;
	
	public void showDragIcon(Icon dragIcon) {
		iconLabel.setIcon(dragIcon);
		pack();
		
		Point loc = MouseInfo.getPointerInfo().getLocation();
		loc.translate(15, 15);
		
		// The window first appears on the first tick, about 50 ms later, 20 px right of and 10 px
		// below the pointer.
		starTimer();
	}
	
	private synchronized void stopTimer() {
		if(timer != null) {
			timer.stop();
			timer = null;
		}
	}
	
	private synchronized void starTimer() {
		// Stops any running timer first, so repeated showDragIcon calls leave only one timer
		// moving the window.
		if(timer != null) {
			stopTimer();
		}
		
		timer = new Timer(50, new ActionListener() {

			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				
				Point loc = MouseInfo.getPointerInfo().getLocation();
				loc.translate(20, 10);
				setLocation(loc);
				
				setVisible(true);
				repaint();
			}
			
		});
		
		timer.start();
	}
	
	
	public void hideDragIcon() {
		// The timer is stopped before hiding so a pending tick cannot show the window again.
		stopTimer();
		iconLabel.setIcon(null);
		setVisible(false);
	}
}
