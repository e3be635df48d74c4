/*
 * Watches the link to the server from a background thread that sends an HTTP request every eight
 * seconds. Each failed round adds to a counter that a success resets. When the counter reaches
 * six, the thread interrupts every thread in Elecroc's default thread group. It then lays a dimmed
 * glass pane over each visible frame and that frame's visible owned windows, shows a native
 * message box and exits the process with status -1. start() does nothing while the file
 * ../conf/debug.ini exists.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * confirm if system can connect to server in a span<br>
 */
public class ConnectionCheck {
	private MainFrame mainFrame;

	private CheckThread checkThread;

	/**
	 * Pause in milliseconds before each check, so six failed rounds in a row take at least 6 ×
	 * 8000 = 48 seconds.
	 */
	private static final int INTERVAL = 8000;

	public ConnectionCheck(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
		checkThread = new CheckThread();
	}

	public void start() {
		// The path is relative to the process working directory.
		File file = new File("../conf/debug.ini");
		if (!file.exists()) {
			checkThread.start();
		}
	}

	private class CheckThread extends Thread {
		public void run() {
			// Counts failed rounds since the last success.
			int errorNo = 0;
			// just for starting
			boolean connected = false;
			while (true) {
				try {
					Thread.sleep(INTERVAL);
					final String aspx = "/elecroc/verify.aspx?act=isServerRunning";
					connected = HttpUtil.asyncRequest(aspx, 10);
					// The counter also rises when the request returns true, but the check below
					// then resets it to zero, so only false results and exceptions add up.
					errorNo++;
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				catch (TimeoutException timeoutExp) {
					connected = false;
					errorNo++;
					timeoutExp.printStackTrace();
				}
				catch (ExecutionException exp) {
					connected = false;
					errorNo++;
					exp.printStackTrace();
				}
				// if connected, reset the error control variable
				if (connected) {
					errorNo = 0;
					continue;
				}
				// error times beyond the threshold
				if (errorNo >= 6) {
					// stop all threads from elecroc
					stopAllThread();
					// add glassPane for each frame
					String msg = SystemParam.getInstance().getString("framework.MainFrame.lostConnection",
							"Lost connection to server. Please make sure server is running!");
					Frame[] frames = Frame.getFrames();
					for (Frame frame : frames) {
						if (frame.isVisible() && frame instanceof RootPaneContainer) {
							// A new GlassPane is made for every window, because one Swing
							// component can belong to only one parent.
							GlassPane glassPane = new GlassPane();
							((RootPaneContainer) frame).setGlassPane(glassPane);
							glassPane.setVisible(true);
							for (Window win : frame.getOwnedWindows()) {
								if (win.isVisible() && win instanceof RootPaneContainer) {
									glassPane = new GlassPane();
									((RootPaneContainer) win).setGlassPane(glassPane);
									glassPane.setVisible(true);
								}
							}
						}
					}
					// show error message (16: native error icon)
					String title = SystemParam.getInstance().getString("message.error", "Error");
					NativeMethodUtil.showMessageDialog(mainFrame, msg, title, 16);
					System.exit(-1);
					return;
				}
			}
		}
	}

	private void stopAllThread() {
		ThreadGroup periodicThreadGroup = Elecroc.getInstance(null).getDefaultThreadGroup();
		// activeCount is only an estimate, so the loop runs to the count that enumerate actually
		// filled rather than to the array length.
		Thread[] thrList = new Thread[periodicThreadGroup.activeCount()];
		int c = periodicThreadGroup.enumerate(thrList);
		for (int i = 0; i < c; i++) {
			thrList[i].interrupt();
		}
	}

	/**
	 * transparent glass pane which covers the whole window<br>
	 */
	private class GlassPane extends JPanel {

		/**
		 * Paints a screen capture of the main frame, taken 5 pixels right of and 23 pixels below
		 * its screen location, and then covers it with 50% dark gray. For example, a 800×600 frame
		 * at (100, 50) is captured from (105, 73). The main frame's size is used even when this
		 * pane sits on another window. Any failure, such as a Robot that cannot be created, is
		 * printed and leaves only the default panel painting.
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;
			// try to get the background of the frame
			try {
				Dimension d = mainFrame.getSize();
				Point p = mainFrame.getLocationOnScreen();
				Rectangle rect = new Rectangle(p.x + 5, p.y + 23, (int) d.getWidth(), (int) d.getHeight());
				BufferedImage screenshot = new Robot().createScreenCapture(rect);
				g2d.drawImage(screenshot, 0, 0, null);
				// add mask to the above background
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
				g2d.setPaint(Color.DARK_GRAY);
				g2d.fill(new Rectangle(0, 0, (int) d.getWidth(), (int) d.getHeight()));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
