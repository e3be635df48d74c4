/*
 * Shows a preflight profile in a modal dialog, with a name field above it and OK and Cancel
 * buttons below, and reports whether the user saved it. The constructor builds the layout around
 * the given PreflightParameter. showDialog then wraps the pane in a new JDialog and blocks until
 * that dialog is disposed. OK checks the typed name against the parent manager's table model and,
 * if the name is accepted, saves the profile and sets the result to YES_OPTION. Cancel or Escape
 * leave NO_OPTION. The dialog reference sits in a static field that getInstance also reads.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class PreflightParameterPane extends ECGridPanel {

	private javax.swing.JButton btnOK;
	private javax.swing.JButton btnCancel;
	private javax.swing.JLabel lblProfileName;
	private FilterField txtProfileName;
	private PreflightParameter preflightCheck;
	/**
	 * Static, so every instance shares it: each showDialog call overwrites it, and disappear() and
	 * getInstance() act on the most recently created dialog.
	 */
	private static JDialog parent;
	/**
	 * Profile name at construction; an edit that keeps this name skips the duplicate-name check.
	 */
	private String oldName;
	private boolean isNew;
	/**
	 * Result returned by showDialog, a JOptionPane constant; only approveModify sets YES_OPTION.
	 */
	private int nRetFlag;
	private CloseListener closeListener = new CloseListener();

	private SystemParam param = SystemParam.getInstance();
	private PreflightManagePane fatherPane;

	/**
	 * Leaves every widget and preflightCheck null; only oldName and isNew are set.
	 */
	public PreflightParameterPane() {
		oldName = "";
		isNew = true;
	}

	public PreflightParameterPane(PreflightParameter aPreflightCheck, boolean isNew,
			PreflightManagePane fatherPane) {
		preflightCheck = aPreflightCheck;
		this.fatherPane = fatherPane;
		oldName = aPreflightCheck.getFileName();
		this.isNew = isNew;
		nRetFlag = JOptionPane.NO_OPTION;

		// Order matters: jbInit creates the buttons and label that initUI styles and setLocation
		// labels. Any exception is only printed, so the pane may come back partly built.
		try {
			jbInit();
			initUI();
			setLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int showDialog(Component comp) {
		// Uses comp itself when it is a Frame, otherwise its nearest Frame ancestor, which may be
		// null.
		Frame frame = (comp instanceof Frame) ? (Frame) comp :
			(Frame) SwingUtilities.
			getAncestorOfClass(Frame.class,
							   comp);
		Dimension frmSize = null;
		if (frame == null) {
			frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		} else {
			frmSize = frame.getSize();
		}
		parent = new JDialog(frame, true);
		if (isNew) {
			parent.setTitle(param.getResourceString("profile.newPreflightProfile")); //new profile
		} else {
			parent.setTitle(param.getResourceString("profile.editPreflightProfile")); //edit profile
		}
		parent.setContentPane(this);
		parent.setResizable(false);
		Dimension dlgSize = new Dimension(600, 400);
		parent.setSize(dlgSize);
		// Centers the fixed 600x400 dialog within the frame size, or within the screen when no
		// frame was found; for a 1000x800 frame the location is (200, 200).
		parent.setLocation( (frmSize.width - dlgSize.width) / 2,
						   (frmSize.height - dlgSize.height) / 2);
		// default button
		parent.getRootPane().setDefaultButton( btnOK );
		// Reset before showing, because setVisible on a modal dialog blocks until disappear()
		// disposes it; the value read afterwards is whatever OK or Cancel left.
		nRetFlag = JOptionPane.NO_OPTION;
		parent.setVisible(true);

		return nRetFlag;
	}

	public PreflightParameter getPreflightCheck() {
		return preflightCheck;
	}

	/**
	 * Returns the dialog that was last created to show this pane.
	 */
	public static Component getInstance() {
		return parent;
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		lblProfileName = new JLabel(param.getResourceString("profile.name"));
		txtProfileName = new FilterField();
		// The name is limited to 35 characters, and the field starts with the profile's current
		// file name.
		txtProfileName.setMaxLength(35);

		txtProfileName.setText(preflightCheck.getFileName());

		Dimension lblSize = new Dimension(80, 22);
		lblProfileName.setPreferredSize(lblSize);
		lblProfileName.setSize(lblSize);
		lblProfileName.setMinimumSize(lblSize);
		Dimension txtSize = new Dimension(150, 22);
		txtProfileName.setPreferredSize(txtSize);
		txtProfileName.setSize(txtSize);
		txtProfileName.setMinimumSize(txtSize);
		JPanel namePane = new JPanel(new GridLayout());
		namePane.setOpaque(false);
		namePane.add(lblProfileName,
					 new GridBagConstraints(0, 0, 1, 1, 0, 0,
											GridBagConstraints.WEST,
											GridBagConstraints.NONE,
											new Insets(12, 10, 6, 0), 0, 0));
		namePane.add(txtProfileName, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(12, 8, 6, 0), 0, 0));
		JPanel ctrlPane = new JPanel();
		ctrlPane.setOpaque(false);

		btnOK = new JButton();
		btnCancel = new JButton();

		ctrlPane.add(btnOK);
		ctrlPane.add(btnCancel);

		this.add(namePane, BorderLayout.NORTH);
		// The PreflightParameter itself is the component that fills the middle of the pane.
		this.add(preflightCheck, BorderLayout.CENTER);
		this.add(ctrlPane, BorderLayout.SOUTH);

		addActionAdapter();
	}

	private void initUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		Dimension d = new Dimension(75, 22);
		btnOK.setPreferredSize(d);
		btnCancel.setPreferredSize(d);
		ui.installButtonUI(btnOK);
		ui.installButtonUI(btnCancel);
	}

	private void setLocation() {
		lblProfileName.setText(param.getResourceString("profile.name") + ":");
		btnOK.setText(param.getResourceString("dialog.OK"));
		btnCancel.setText(param.getResourceString("dialog.Cancel"));
	}

	private void approveModify() {
		//Check if the name is legal
		TableModel model = fatherPane.getPreflightTableModel(3);
		// If the model is not a ProfileTableModel, nothing happens and the dialog stays open.
		if (model instanceof ProfileTableModel) {
			String name = txtProfileName.getText();
			boolean valid = true;
			ProfileTableModel profileModel = (ProfileTableModel) model;
			// New and renamed profiles are checked as the name plus the preflight file suffix; an
			// edit that keeps oldName is accepted without the check.
			if (isNew) {
				valid = profileModel.checkProfileValid(name +
						ProfileDataManager.PREFLIGHT_ACC_POST, parent);
			} else {
				if (name.equals(oldName)) {
					valid = true;
				} else {
					valid = profileModel.checkProfileValid(name +
							ProfileDataManager.PREFLIGHT_ACC_POST, parent);
				}
			}
			if (valid) {
				// Saves under the typed name, marks the result YES_OPTION and closes the dialog,
				// which lets showDialog return.
				preflightCheck.savePreflightProfile(txtProfileName.getText());
				nRetFlag = JOptionPane.YES_OPTION;
				disappear();
			}
		}
	}

	private void cancelModify() {
		nRetFlag = JOptionPane.NO_OPTION;
		disappear();
	}

	private void disappear() {
		if (parent != null) {
			parent.dispose();
		}
	}

	private void addActionAdapter() {
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				approveModify();
			}
		});

		btnCancel.addActionListener(closeListener);
		// Escape triggers the same cancel listener from anywhere in the focused dialog window, not
		// only when the Cancel button has focus.
		btnCancel.registerKeyboardAction(closeListener,
										 KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0),
										 JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private class CloseListener
			implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			cancelModify();
		}
	};

}
