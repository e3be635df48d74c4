/*
 * Shows a borderless modal dialog with a progress bar above a message label, for reporting
 * progress while work runs. Because it is modal, setVisible(true) blocks the calling thread until
 * the dialog is hidden, so setProgress and setMessage must be called from other code while it
 * shows. The window close button does nothing.
 */
package com.galvovex.common.components;

import com.galvovex.common.util.UIUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ModalProgressWindow extends JDialog {

	private int splashWidth = 320;//闪现窗宽度
	private int splashHeight = 160;//闪现窗高度

	protected JProgressBar progressbar = new JProgressBar();

	protected JLabel progressLabel = new JLabel();

	public ModalProgressWindow(Frame owner) {
		super(owner);
		initDialog();
	}
	
	public ModalProgressWindow(Dialog owner){
		super(owner);
		initDialog();
	}

	public ModalProgressWindow() {
		super();
		initDialog();
	}

	private void initDialog() {
		setModal(true);
		setUndecorated(true);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		UIUtil.setGridPanelStyle(contentPane);
		// Both cells have weight 1, so the bar sits at the bottom of the upper half and the label
		// at the top of the lower half, keeping them close together near the middle.
		contentPane.add(progressbar, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new Insets(20, 40, 10, 40), 0, 0));
		contentPane.add(progressLabel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTH,
				GridBagConstraints.CENTER, new Insets(10, 20, 20, 20), 0, 0));
		setContentPane(contentPane);

		// The size is set before centring because setLocationRelativeTo uses the current size to
		// compute the position.
		setSize(splashWidth, splashHeight);
		setLocationRelativeTo(getParent());
	}
	public JProgressBar getProgressbar() {
		return progressbar;
	}

	public void setProgress(int progress) {
		progressbar.setValue(progress);
	}

	public void setMessage(String message) {
		progressLabel.setText(message);
	}
}
