/*
 * Runs a color-correction export to a local zip file on a background thread, with a progress
 * dialog updated by a second thread. The constructor opens the destination file at once and wraps
 * it in a byte-counting zip stream. startProcess launches both threads. The download thread
 * signals its start through the progressDlg monitor, calls CCDataManager.exportCC, shows the
 * result and, for ".plc" targets, encrypts the finished file in place. The update thread waits for
 * that signal, then polls the byte count every 200 ms until the download ends or is cancelled. The
 * volatile flags carry state between the two threads.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.Crypter2;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.model.manager.ProgressDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.output.CountingOutputStream;

public class CCDownloadManager implements IProcessManager {
	private SystemParam param = SystemParam.getInstance();
	private JFrame owner;
	private int jtpID;
	private String ccName;
	/**
	 * Expected compressed byte size, used as the divisor for progress; it must be non-zero,
	 * because BigDecimal.divide throws ArithmeticException on a zero divisor.
	 */
	private BigDecimal totalSize;
	private String destFilePath;
	private com.galvovex.elecroc.common.io.MyZipOutputStream zipOs;
	private ProgressDialog progressDlg;
	private final int INTERVAL = 200;
	private DownloadThread downThread;
	private UpdateThread updateThread;
	private volatile boolean downStart = false;
	private volatile boolean downEnd = false;
	private volatile boolean bCancel = false;

	public CCDownloadManager(JFrame owner, int jtpID, String ccName,
			BigDecimal totalSize, String destFilePath) throws FileNotFoundException {
		this.owner = owner;
		this.jtpID = jtpID;
		this.ccName = ccName;
		this.totalSize = totalSize;
		progressDlg = new ProgressDialog(owner, this);
		progressDlg.setSize(525, 125);
		UIUtil.setCenterLocation(owner, progressDlg);
		this.destFilePath = destFilePath;
		// The FileOutputStream creates or truncates the destination during construction, before
		// any download begins.
		CountingOutputStream countingOs = new CountingOutputStream(new BufferedOutputStream(new FileOutputStream(destFilePath)));
		zipOs = new MyZipOutputStream(countingOs);
	}

	public void cancelProcess() {
		// Cancelling only matters while the download runs; cancel() marks the zip stream so the
		// export loops see isCanceled() and stop.
		if (downThread == null || !downThread.isAlive()) {
			return;
		}

		try {
			zipOs.cancel();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startProcess() {
		downThread = new DownloadThread();
		updateThread = new UpdateThread();
		downThread.start();
		updateThread.start();
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {
			boolean r = false;
			// The flags are set and waiters notified under the dialog's monitor, so the update
			// thread cannot miss the start whichever thread runs first.
			synchronized (progressDlg) {
				downStart = true;
				downEnd = false;
				bCancel = false;
				progressDlg.notifyAll();
			}

			try {
				r = CCDataManager.exportCC(jtpID, ccName, zipOs);
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// An IOException still runs the finally block below, which shows the failure
				// dialog because r is false; the stream is then left unclosed and downEnd is never
				// set.
				bCancel = true;
				return;
			} finally {
				if (r) {
					IOStreamUtil.close(zipOs);

					JOptionPane.showMessageDialog(null,
							param.getString("message.export.succeed",
									"Export succeed."), param.getString(
									"message.info", "Information"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(null, param.getString("message.export.fail", "Export failed."), param.getString("message.info", "Information"), JOptionPane.OK_OPTION);
				}
			}

			downEnd = true;
			
			// remote color correction files are encrypted in place
			if (destFilePath.endsWith(CCDataManager.REMOTE_COLOR_CORRECT_FILE_POSTFIX)) {
				String enryFile = destFilePath.substring(0,
						destFilePath.lastIndexOf(".")) + "_enc" + CCDataManager.REMOTE_COLOR_CORRECT_FILE_POSTFIX;
				Crypter2.encrypt(destFilePath, enryFile);
				new File(destFilePath).delete();
				new File(enryFile).renameTo(new File(destFilePath));
			}
			
			downStart = false;
		}
	}

	private class UpdateThread extends Thread {
		@Override
		public void run() {
			synchronized (progressDlg) {
				// The loop rechecks the flags so the thread also proceeds if the start
				// notification arrived before it began waiting.
				while (!downStart && !downEnd) {
					try {
						progressDlg.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressDlg.setVisible(true);
				}
			});

			progressDlg.setCurrentValue(0);
			progressDlg.setTransFileName(destFilePath);

			while (downThread.isAlive() && !downEnd && !bCancel) {
				try {
					long count = zipOs.getCount();
					// The byte ratio is rounded HALF_DOWN to two decimals and scaled; for example
					// 1,234,567 of 4,000,000 bytes gives 0.31, which becomes 31.
					int percent = (int) (new BigDecimal(count).divide(
							totalSize, 2, RoundingMode.HALF_DOWN).floatValue() * 100f);
					progressDlg.setCurrentValue(percent);
					Thread.sleep(INTERVAL);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
			}

			progressDlg.setVisible(false);
			progressDlg.dispose();
			// Reached when the download thread died without finishing or cancelling, for example
			// after exportCC threw an unchecked exception.
			if (!downEnd && !bCancel) {
				DialogUtil
						.showInfoDlg(
								owner,
								param
										.getString("colorCorrection.failexportifno",
												"Fail to export, please stop correlative process and try again!"));
			}
		}
	}
}
