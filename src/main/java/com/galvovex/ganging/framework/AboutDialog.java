package com.galvovex.ganging.framework;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutDialog extends JDialog {

	private static final long serialVersionUID = -768441753390852614L;
	private static final Icon HEADER_ICON = ResourceLoader.getImageIcon("/images/ganging/ganging_about.png");
	private JTextArea txtInfo = new JTextArea();
	private JButton btnOK = new JButton();
	/**
	 * Replaced by the constructor argument; getAboutTitle reads the title of this Frame or Dialog.
	 */
	private Window owner = new JFrame();

	public AboutDialog(Frame owner, String title) {
		super(owner, title, true);
		this.owner = owner;
		try {
			jbInit();
			setLocalization();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AboutDialog(Dialog owner, String title) {
		super(owner, title, true);
		this.owner = owner;
		try {
			jbInit();
			setLocalization();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The area has a fixed preferred size of 450 by 100 pixels. It is read-only and
		// transparent, so the panel background shows through.
		txtInfo.setPreferredSize(new Dimension(450, 100));
		txtInfo.setOpaque(false);
		txtInfo.setEditable(false);

		JPanel contentPane = new JPanel(new GridBagLayout());
		// The text takes all extra vertical space (weighty 1), which pushes the OK button in row 1
		// to the bottom right.
		contentPane.add(txtInfo, new GridBagConstraints(0, 0, 1, 1, 0, 1
				, GridBagConstraints.WEST
				, GridBagConstraints.BOTH
				, new Insets(20, 20, 0, 0), 0, 0));
		contentPane.add(btnOK, new GridBagConstraints(0, 1, 1, 1, 0, 0
				, GridBagConstraints.EAST
				, GridBagConstraints.NONE
				, new Insets(0, 0, 0, 0), 0, 0));
		UIUtil.installHeaderAndContentPane(this, contentPane, getAboutTitle(), HEADER_ICON);

		getRootPane().setDefaultButton(btnOK);
		UIUtil.setRoundButtonStyle(btnOK);

		// One dispose action serves both the OK button and the dialog itself.
		DisposeAction disposeAction = new DisposeAction();
		btnOK.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);
	}
	
	public void dispose() {
		System.gc();
		super.dispose();
	}

	private String getAboutTitle() {
		// The title is cut before its first dash only if that dash is not the first character. For
		// example, "JtpName - CurrentJobName" gives "JtpName " with its trailing space, and a
		// title with no dash is kept whole.
		String version = owner instanceof Frame ? ((Frame) owner).getTitle() : ((Dialog) owner).getTitle();
		if (version != null && version.indexOf("-") > 0) {
			version = version.substring(0, version.indexOf("-"));
		}
		return version;
	}

	private void setLocalization() {
		String version = getAboutTitle();
		txtInfo.setText(version);
		txtInfo.append("\n");
		txtInfo.append("Java Runtime Environment: " + System.getProperty("java.version", "N/A"));
		txtInfo.append("\n\n");
		txtInfo.append(R.GANGING_COPYRIGHT1);
		txtInfo.append("\n");
		txtInfo.append(R.GANGING_COPYRIGHT2);

		btnOK.setText(R.DIALOG_OK);
	}
}
