/*
 * Shows heap use as text over a grey bar whose length is the used share of the label's width. A
 * background thread samples the runtime's total and free memory about once a second and hands the
 * values to the event thread, which stores them and resets the text. Painting reads the stored
 * values, and clicking the label requests garbage collection. Calling dispose ends the sampling
 * loop.
 */
package com.galvovex.swing.bookviewer.statusbar;

import com.galvovex.swing.bookviewer.resources.StringLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * p类说明：内存状态的显示 p 类名称：MemoryStatusLabel
 */
public class MemoryStatusLabel extends JLabel {
	private static final long serialVersionUID = -7975801522789704304L;
	private double tm;
	private double fm;
	/**
	 * Checked at the top of each sampling pass, so once set the thread ends after finishing its
	 * current pass.
	 */
	private boolean disposed = false;

	public MemoryStatusLabel() {
		super();
		setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		setHorizontalAlignment(CENTER);
		setPreferredSize(new Dimension(200, 20));

		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!disposed) {
					// Read on the background thread; only these final copies are passed to the
					// event thread.
					final long totalMemory = Runtime.getRuntime().totalMemory();
					final long freeMemory = Runtime.getRuntime().freeMemory();
					try {
						EventQueue.invokeAndWait(new Runnable() {
							public void run() {
								// Dividing by 1048576 turns bytes into mebibytes, e.g. 268435456
								// bytes gives 256.0; used memory is argument 0 and total is
								// argument 1 of the message.
								tm = totalMemory / 1048576.0;
								fm = freeMemory / 1048576.0;
								setText(StringLoader.getString(
										"Framework.MemoryInfo", (tm - fm), tm));
							}
						});
						// The pause after each update sets the one-second refresh; an interrupt or
						// a failed update goes straight back to the disposed check.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						continue;
					} catch (InvocationTargetException e) {
						continue;
					}

				}
			}
		});
		// Daemon, so this thread alone does not keep the JVM running.
		t.setDaemon(true);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

		// 添加点击事件，强制垃圾回收
		addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				System.gc();
			}

		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		Color origColor = g.getColor();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, getWidth(), getHeight());

		// Example: tm 256 and fm 64 on a 200-pixel label give 200 × 0.75 = 150 grey pixels.
		double w = getWidth() * ((tm - fm) / tm);

		g2d.setColor(Color.LIGHT_GRAY);
		g2d.fill(new Rectangle2D.Double(0, 0, w, getHeight()));

		g2d.setColor(origColor);

		// The label's own painting runs last so its text lies on top of the bar.
		super.paintComponent(g);
	}

	public void dispose() {
		disposed = true;
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		MemoryStatusLabel label = new MemoryStatusLabel();
		frame.getContentPane().add(label, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

}
