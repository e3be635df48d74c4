/*
 * Shows an undecorated progress frame while the application connects, and ends the process if it
 * stays visible too long. The constructor lays out a progress bar above a status label and makes
 * the frame visible, which arms a watchdog timer. Hiding the frame disarms the timer, and
 * setMessage may be called from any thread.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class SplashWindow extends JFrame {
    /**
     * 1 * 60 * 1000 is 60,000 ms; the watchdog in setVisible reads waittingTime instead.
     */
    public static final int WAITTING_TIME = 1 * 60 * 1000;

    private SystemParam param = SystemParam.getInstance();

    /**
     * 30,000 ms, the time the frame may stay shown before the watchdog gives up.
     */
    private final int waittingTime = 1 * 30 * 1000;

    private final int splashWidth = 445;

    private final int splashHeight = 280;

    private JProgressBar progressbar = new JProgressBar();

    private JLabel progressLabel = new JLabel(param
	    .getResourceString("message.connecting")); //$NON-NLS-1$

    private Timer timer;

    public SplashWindow(int delay) {
	setUndecorated(true);

	JPanel contentPane = new JPanel(new GridBagLayout());
	contentPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));

	ControlUtil.setStyle(contentPane, "GridPanelStyle");

	// Both rows get weighty 1, so the bar anchors to the bottom of the upper half and the label to
	// the top of the lower half, meeting near the middle.
	contentPane.add(progressbar, new GridBagConstraints(0, 0, 1, 1, 1, 1,
		GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
		new Insets(20, 40, 10, 40), 0, 0));

	contentPane.add(progressLabel, new GridBagConstraints(0, 1, 1, 1, 1, 1,
		GridBagConstraints.NORTH, GridBagConstraints.CENTER, new Insets(
			10, 20, 20, 20), 0, 0));

	setContentPane(contentPane);
	setSize(splashWidth, splashHeight);
	setLocationRelativeTo(null);
	setIconImage(ResourceLoader.getImage("/images/framework/mainframe.gif")); //$NON-NLS-1$
	setTitle(param.getResourceString("message.connecting")); //$NON-NLS-1$
	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	// This goes through the override below, so constructing the window already starts the
	// watchdog.
	setVisible(true);
    }

    public void setMessage(final String msg) {
	// Passes the bar's current value back in, so only the text changes.
	setMessage(msg, progressbar.getValue());
    }

    public void setMessage(final String msg, final int progress) {
	// Swing components are updated on the event dispatch thread; calls from other threads are
	// queued there instead of run at once.
	if (SwingUtilities.isEventDispatchThread()) {
	    progressLabel.setText(msg);
	    progressbar.setValue(progress);
	} else {
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    progressLabel.setText(msg);
		    progressbar.setValue(progress);
		}
	    });
	}
    }

    public void setVisible(boolean visible) {
	super.setVisible(visible);
	if (visible) {
	    // Stopping the earlier timer makes a repeated show restart the full countdown instead of
	    // leaving two timers running.
	    if (timer != null)
		timer.stop();
	    timer = new Timer(waittingTime, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    setVisible(false);
		    String msg = param
			    .getResourceString("framework.LoginDialog.Msg1");
		    DialogUtil.showErrorDlg(SplashWindow.this, msg);
		    // The whole process ends once the error dialog call returns.
		    System.exit(0);
		}
	    });
	    timer.start();
	} else {
	    // Hiding before any show, or hiding twice, finds no timer and does nothing more.
	    if (timer == null)
		return;
	    timer.stop();
	    timer = null;
	}
    }

    public void setProgress(int progress) {
	progressbar.setValue(progress);
    }
}
