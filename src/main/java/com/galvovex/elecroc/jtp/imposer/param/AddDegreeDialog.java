/*
 * Shows a modal or modeless prompt with a warning icon, a message and a spinner field, and keeps
 * the chosen value as text once OK passes validation. OK runs checkValue on the spinner's raw
 * text; on success the integer is stored in strDegree and the dialog is disposed, otherwise an
 * alert is shown and the dialog stays open. Cancel or Escape disposes the dialog without touching
 * strDegree, so it stays null and a caller can tell a cancel from an accepted value.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.Frame;
import java.awt.Rectangle;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Dialog asking the user for a rotation degree value.
 */
public class AddDegreeDialog extends JDialog {
	private SystemParam param = SystemParam.getInstance();

	private JPanel contentPane = new ECGridPanel();

	private JButton okButton = new JButton();

	private JButton cancelButton = new JButton();

	SpinField degreeField;

	IntSpinEditor degrees;

	private JLabel messageLabel = new JLabel();

	private JLabel iconLabel = new JLabel();

	String msg = "";

	String strDegree;

	private CloseListener closeListener = new CloseListener();

	public AddDegreeDialog(Frame frame, String msg, String title,
			boolean modal) {
		super(frame, title, modal);
		this.msg = msg;
		// If layout throws, the trace is printed and the dialog still exists, only partly built.
		try {
			jbInit();
			initUI();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	public AddDegreeDialog() {
		// No owner frame, empty message and title, not modal.
		this(null, "", "", false);
	}

	private void jbInit() throws Exception {
		this.setContentPane(contentPane);
		// With no layout manager, each child below shows only where its setBounds puts it.
		contentPane.setLayout(null);
		this.okButton.setBounds(new Rectangle(77, 78, 75, 25));
		this.okButton.setText(param.getResourceString("dialog.OK"));
		this.okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		this.cancelButton.setBounds(new Rectangle(190, 78, 75, 25));
		this.cancelButton.setText(param.getResourceString("dialog.Cancel"));
		cancelButton.addActionListener(closeListener);
		// Escape anywhere in the focused window runs the same listener as the Cancel button.
		cancelButton.registerKeyboardAction(closeListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		this.iconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
		this.messageLabel.setText(msg);
		degrees = new IntSpinEditor(1, 255, 1);
		degreeField = new SpinField(degrees);
		messageLabel.setBounds(new Rectangle(65, 11, 522, 21));
		degreeField.setBounds(new Rectangle(87, 39, 200, 25));
		iconLabel.setBounds(new Rectangle(17, 18, 45, 38));
		contentPane.add(degreeField, null);
		contentPane.add(iconLabel, null);
		contentPane.add(messageLabel, null);
		contentPane.add(okButton, null);
		contentPane.add(cancelButton, null);
		// Enter in the window presses OK, so it goes through the same validation.
		getRootPane().setDefaultButton(okButton);
	}

	private void initUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(cancelButton);
		ui.installButtonUI(okButton);
	}

	void okButton_actionPerformed(ActionEvent e) {
		boolean valid = checkValue();
		if (valid) {
			// strDegree is assigned only on this path, after validation succeeds.
			strDegree = String.valueOf(degrees.getIntValue());
			dispose();
		}
	}

	boolean checkValue() {
		// Validation reads the editor's typed text, not its stored int value.
		boolean isInteger = Unit.checkIntegerValue(degrees.getText(), false);

		if (!isInteger) {
			// The alert has no parent; after it closes, focus goes back to the spinner so the user
			// can correct the entry.
			JOptionPane.showConfirmDialog(
					null,
					SystemParam.getInstance().getResourceString(
							"param.Impos.degreesInvalidate"),
					SystemParam.getInstance()
							.getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			degrees.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 关闭窗口的监听类。
	 */
	class CloseListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			AddDegreeDialog.this.dispose();
		}
	}

}
