/*
 * Modal dialog showing a progress bar, the current file name and a cancel button for a task run by
 * an IProcessManager. The caller sets the maximum, then pushes values and file names as the task
 * advances; the dialog never reads progress back from the manager. Pressing cancel and closing the
 * window both call cancelProcess and then dispose, so the manager is told to stop whichever way
 * the user leaves.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class ProgressDialog extends JDialog {
	private ECGridPanel bgPane;
	private JProgressBar progressBar;
	private JLabel rateLab;
	private JTextField fileLab;
	private JButton btnCancel;
	private IProcessManager processManager;
	private SystemParam param = SystemParam.getInstance();

	public ProgressDialog(JDialog owner, IProcessManager processManager) {
		super(owner, true);
		this.processManager = processManager;
		initialize();
		regListeners();
	}

	public ProgressDialog(JFrame owner, IProcessManager processManager) {
		super(owner, true);
		this.processManager = processManager;
		initialize();
		regListeners();
	}

	/**
	 * Sets the bar range to 0..val, so setCurrentValue(val) shows the bar as full.
	 */
	public void setMaxProgress(int val) {
		progressBar.setMinimum(0);
		progressBar.setMaximum(val);
	}

	public int getCurrentVal(){
		return progressBar.getValue();
	}
	
	public void setCurrentValue(int val) {
		progressBar.setValue(val);
	}

	public void setTransFileName(String fileName) {
		// Replaces the whole text with the localized prefix followed by the given name.
		fileLab.setText(param.getString("label.file", "File:")+fileName);
	}

	private void initialize() {
		progressBar = new JProgressBar();
		btnCancel = new JButton();
		rateLab = new JLabel();
		fileLab = new JTextField();

		btnCancel.setText(param.getString("word.cancel", "Cancel"));
		UIUtil.installButtonUI(new JButton[] { btnCancel });
		rateLab.setText(param.getString("tplupload.progress.lbl",
				"rate of progress:"));
		rateLab.setOpaque(false);
		// The text field is made to look like a label: label background, no border, not editable,
		// not opaque.
		fileLab.setBackground(UIManager.getColor("Label.background"));
		fileLab.setBorder(null);
		fileLab.setEditable(false);
		fileLab.setText(param.getString("word.file", "File:"));
		fileLab.setOpaque(false);
		bgPane = new ECGridPanel(new GridBagLayout());
		bgPane.setLayout(new GridBagLayout());
		// Grid: row 0 holds the file field across both columns and is the only cell with
		// horizontal weight. Row 1 holds the rate label and then the bar, which fills its cell
		// with 3 extra pixels of height. Row 2 holds cancel in column 1, anchored east.
		bgPane.add(progressBar, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(6, 4, 0, 6), 0, 3));
		bgPane.add(btnCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8,
						0, 12, 18), 6, 0));
		bgPane.add(rateLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 6, 0, 0), 0, 0));
		bgPane.add(fileLab, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(6, 6, 0, 6), 0, 0));
		getContentPane().add(bgPane);
	}

	private void regListeners() {
		// The cancel button and the window-close box share the same path: cancel the process, then
		// dispose.
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				processManager.cancelProcess();
				dispose();
			}
		});
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				processManager.cancelProcess();
				dispose();
			}
		});
	}
}
