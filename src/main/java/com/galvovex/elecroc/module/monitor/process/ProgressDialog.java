/*
 * A modal dialog with a label, an indeterminate progress bar and a cancel button. It records
 * cancellation in a flag that another thread polls through isCanceled. The flag is set when the
 * cancel button is pressed, when the window is closed, or through actionPerformed, which also
 * disposes the dialog.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class ProgressDialog extends JDialog implements ActionListener
{
	static SystemParam param = SystemParam.getInstance();
	private JProgressBar progressbar;
	private JLabel progressLabel;
	private JButton cancelBtn;

	private boolean canceled = false;

	public ProgressDialog(Frame owner, String title)
	{
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed.
		super(owner, title, true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		progressLabel = new JLabel(param.getResourceString("mail.sending"));
		progressbar = new JProgressBar();
		cancelBtn = new JButton(SystemParam.getInstance().getString(
				"word.cancel", "Cancel"));
		ControlUtil.setDialogButtonStyle(new JButton[] { cancelBtn });

		getContentPane().setLayout(new GridBagLayout());
		getContentPane()
				.add(progressLabel,
						new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.NONE, new Insets(10, 10, 5,
										10), 0, 0));
		getContentPane().add(
				progressbar,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 5, 10), 0, 0));
		getContentPane().add(
				cancelBtn,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 10, 10), 0, 0));

		// Indeterminate because the dialog is never given a total or current progress value.
		progressbar.setIndeterminate(true);

		ControlUtil.setDialogButtonStyle(new JButton[] { cancelBtn });
		cancelBtn.setVisible(true);

		// With DISPOSE_ON_CLOSE, closing the window fires windowClosed, so closing counts as
		// cancelling.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				synchronized (this)
				{
					canceled = true;
				}
			}
		});

		cancelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only sets the flag; the dialog stays open until something disposes it.
				canceled = true;
			}
		});

		setSize(300, 150);
		setLocationRelativeTo(owner);
	}

	/**
	 * Synchronized so a worker thread reads the value written on the event thread.
	 */
	public synchronized boolean isCanceled()
	{
		return canceled;
	}

	public void actionPerformed(ActionEvent e)
	{
		synchronized (this)
		{
			canceled = true;
		}
		// Disposing also fires windowClosed, which sets the flag a second time without effect.
		dispose();
	}
}
