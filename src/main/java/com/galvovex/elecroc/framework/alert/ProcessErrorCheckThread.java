/*
 * Polls the server at a fixed interval for the newest error or warning run info ID and raises an
 * alert when entries newer than the last one seen match the filter held in the shared
 * ProcessErrorAlertConfig. The poll loop runs on this thread, and each alert is handed to the
 * Swing event thread, which may show the main frame's alert button, play a sound, and refresh or
 * pop up the list dialog. The thread and its dialog share lastID: the dialog reads it as the lower
 * bound of the entries it lists. The public setters write straight through to the shared config.
 */
package com.galvovex.elecroc.framework.alert;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.JobDesktop;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.swing.SwingUtilities;

public class ProcessErrorCheckThread extends Thread {

	/**
	 * Milliseconds slept between polls, so a check runs roughly every five seconds plus the time
	 * the requests take.
	 */
	private static final int CHECK_INTERVAL = 5000;

	/**
	 * Highest run info ID already handled; written by the poll loop and read by the dialog through
	 * getLastRunInfoID.
	 */
	private int lastID = 0;

	/**
	 * Cleared by terminate and tested only after each sleep, so stopping can take up to one
	 * interval.
	 */
	private boolean running = true;

	private ProcessErrorListDialog errListDialog;

	private ProcessErrorAlertConfig config = ProcessErrorAlertConfig
			.getSharedInstance();

	public ProcessErrorCheckThread(ThreadGroup threadGrp) {
		super(threadGrp, "ProcessChecker");
		// The dialog gets this thread so it can read lastID as its lower bound.
		errListDialog = new ProcessErrorListDialog(this);
	}

	public void terminate() {
		running = false;
	}

	public void run() {

		// get the lastID of existed run info
		lastID = getLastErrorOrWarningMessageID();
		errListDialog.refreshRunInfoID();

		// Check process error at fixed time interval
		while (running) {

			// wait and check again
			try {
				sleep(CHECK_INTERVAL);
			} catch (InterruptedException ex) {
				return;
			}

			// A terminate that arrives during the sleep stops the loop here, before another
			// request is sent.
			if (running == false) {
				return;
			}

			// check last ID again
			int newID = getLastErrorOrWarningMessageID();
			// Example: lastID 40 and newID 43 makes the filter ask about entries after 40, and the
			// alert fires with 43 only on a match. lastID moves to 43 either way, so unmatched
			// entries are not asked about again. A failed fetch returns 0, which is never larger,
			// so that poll does nothing.
			if (newID > lastID) {
				if (filterProcessError(lastID)) {
					fireNewErrorOrWarningMessage(newID);
				}
				lastID = newID;
			}
		}
	}

	/**
	 * Replaces "OpenedJob" with the current desktop's job ID, returning false when no job
	 * workplace is visible, and "CurrentUser" with the current user ID. The server answers with a
	 * status line, where "0" means success, then a line that is "1" on a match.
	 */
	private boolean filterProcessError(final int lastID) {
		// return true if new messages match the filter specified by the config
		String jobIDstr = config.getJobIDStr();
		String jtpIDstr = config.getJtpIDStr();
		String userIDstr = config.getUserIDStr();

		if ("OpenedJob".equals(jobIDstr)) {
			JobDesktop desktop = JobDesktop.getJobDesktop();
			if ((desktop == null) || (desktop.getJobWorkplace().isVisible() == false)) {
				return false;
			}
			jobIDstr = String.valueOf(desktop.getCurJobID());
		}
		if ("CurrentUser".equals(userIDstr)) {
			userIDstr = String.valueOf(SystemParam.getInstance()
					.getCurrentUserID());
		}

		boolean includeWarningMsg = !config.isIgnoreWarningMessage();

		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/process.aspx?act=filterErrorOrWarning&runInfoID=" + lastID
					+ "&includeWarning=" + (includeWarningMsg ? "true" : "false")
					+ "&jobIDs=" + jobIDstr
					+ "&jtpIDs=" + jtpIDstr
					+ "&userIDs=" + userIDstr;
			URL url = SystemParam.getInstance().getURL(aspx);

			br = new URLBufferedReader(url);
			String line = br.readLine();

			// A null first line from an empty response also fails this test and gives false.
			if (!"0".equals(line)) {
				return false;
			}

			String result = br.readLine();

			if (result == null) {
				return false;
			}

			try {
				// Only exactly 1 counts as a match; "0", "2" or text give false.
				return (Integer.parseInt(result) == 1);
			} catch (NumberFormatException e) {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e1) {
					//
				}
			}
		}
	}

	/**
	 * Runs on the poll thread and passes the work to the event thread, because
	 * newProcessErrorMessage touches Swing components.
	 */
	private void fireNewErrorOrWarningMessage(final int newID) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				newProcessErrorMessage(newID);
			}
		});
	}

	/**
	 * Uses 0 as the failure value for a bad status, a missing or unparsable line, or an I/O error.
	 */
	public int getLastErrorOrWarningMessageID() {
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/process.aspx?act=getLastErrorOrWarningID";
			URL url = SystemParam.getInstance().getURL(aspx);

			br = new URLBufferedReader(url);
			String line = br.readLine();

			if (!"0".equals(line)) {
				return 0;
			}

			String lastIDStr = br.readLine();

			if (lastIDStr == null) {
				return 0;
			}

			try {
				return Integer.parseInt(lastIDStr);
			} catch (NumberFormatException e) {
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e1) {
					//
				}
			}
		}
	}

	/**
	 * Each alert channel is gated by its own config flag. A dialog that is already open is
	 * reloaded in place rather than popped up again.
	 */
	private void newProcessErrorMessage(int newID) {
		if (config.isShowAlertButton())
			MainFrame.getInstance().setShowAlertButton(true);
		if (config.isPlayAlertSound())
			playAlertSound();
		if (errListDialog.isVisible()) {
			errListDialog.refreshErrorProcessTable();
		} else {
			if (config.isPopupAlertDlg()) {
				// The dialog's overridden setVisible reloads the table before showing it.
				errListDialog.setVisible(true);
			}
		}
	}

	public int getLastRunInfoID() {
		return lastID;
	}

	/**
	 * Shows the list even when automatic popup is turned off.
	 */
	public void popupProcessErrListDialog() {
		errListDialog.setVisible(true);
		errListDialog.requestFocus();
	}

	public void setIgnoreWarningMessage(boolean ignoreWarningMessage) {
		config.setIgnoreWarningMessage(ignoreWarningMessage);
		// The warning setting changes the dialog's query, so an open list is reloaded at once.
		if (errListDialog.isVisible()) {
			errListDialog.refreshErrorProcessTable();
		}
	}

	public void setShowAlertButton(boolean showAlertButton) {
		config.setShowAlertButton(showAlertButton);
		// Turning the option on does not show the button; the next alert shows it.
		if (showAlertButton == false) {
			MainFrame.getInstance().setShowAlertButton(false);
		}
	}

	public void setPopupAlertDialog(boolean popupAlertDlg) {
		config.setPopupAlertDlg(popupAlertDlg);
	}

	public void setPlayAlertSound(boolean playAlertSound) {
		config.setPlayAlertSound(playAlertSound);
	}

	/**
	 * Uses the configured file when it exists locally, otherwise the server's alert.wav. Any
	 * failure while loading or opening the sound falls back to a system beep.
	 */
	private void playAlertSound() {
		URL soundURL = null;
		String soundFilePath = config.getSoundFilePath();

		File soundFile = new File(soundFilePath);
		try {
			if (soundFile.exists()) {
				soundURL = soundFile.toURI().toURL();
			} else {
				soundURL = SystemParam.getInstance().getURL("/elecroc/alert.wav");
			}
			AudioInputStream ain = AudioSystem.getAudioInputStream(soundURL);
			try {
				DataLine.Info info = new DataLine.Info(Clip.class, ain.getFormat());
				final Clip clip = (Clip) AudioSystem.getLine(info);
				clip.open(ain); clip.start();
				// Closing the clip when it stops frees the line once playback ends.
				clip.addLineListener(new LineListener() {
					public void update(LineEvent event) {
						if (event.getType() == LineEvent.Type.STOP) {
							clip.close();
						}
					}
				});
			} finally {
				// Clip.open has already loaded the audio data, so closing the stream does not cut
				// playback.
				ain.close();
			}
		} catch (Exception e) {
			System.err.println("Sound file not found!");
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 * Moves the dialog's lower bound up to the current lastID.
	 */
	public void refreshRunInfoID() {
		errListDialog.refreshRunInfoID();
	}

}
