/*
 * Shows one shared borderless window that follows the mouse during a drag and displays a given
 * icon. showDragIcon sets the icon and starts a Swing timer that moves and shows the window every
 * 50 ms; hideDragIcon stops that timer, clears the icon and hides the window.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.common.RoundRectBorder;
import com.galvovex.common.annotation.ImplementsInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

// 拖放提示浮动框
public class DragIconWindow extends JWindow {
	private static DragIconWindow instance = null;

	/**
	 * Created on the first call and reused afterwards, so every caller moves and hides the same
	 * window.
	 */
	public static DragIconWindow getSharedInstance() {
		if (instance == null) {
			instance = new DragIconWindow();
		}
		return instance;
	}

	private JLabel iconLabel = new JLabel();
	private Timer timer = null;

	private DragIconWindow() {
		this.getContentPane().add(iconLabel, BorderLayout.CENTER);
		iconLabel.setOpaque(true);
		iconLabel.setBorder(BorderFactory.createCompoundBorder(
				new RoundRectBorder(6, Color.LIGHT_GRAY), BorderFactory
						.createEmptyBorder(3, 3, 3, 3)));
	}

	public void showDragIcon(Icon dragIcon) {
		iconLabel.setIcon(dragIcon);

		// 显示到当前鼠标位置
		this.pack();
		Point loc = MouseInfo.getPointerInfo().getLocation();
		loc.translate(15, 15);

		starTimer();
	}

	private synchronized void stopTimer() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}

	/**
	 * Any running timer is stopped first so that only one timer moves the window at a time; each
	 * tick places the window 20 px right of and 10 px below the pointer.
	 */
	private synchronized void starTimer() {
		if (timer != null) {
			stopTimer();
		}

		timer = new Timer(50, new ActionListener() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				Point loc = MouseInfo.getPointerInfo().getLocation();
				loc.translate(20, 10);

				DragIconWindow.this.setLocation(loc);
				DragIconWindow.this.setVisible(true);
				DragIconWindow.this.repaint();
			}
		});

		timer.start();
	}

	public void hideDragIcon() {
		stopTimer();

		iconLabel.setIcon(null);
		this.setVisible(false);
	}
}
