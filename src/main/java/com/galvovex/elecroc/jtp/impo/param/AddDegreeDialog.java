/*
 * A Swing dialog that asks for one integer degree through a spin field, shown under a warning icon
 * and a message supplied by the caller. OK checks that the typed text is an integer, stores it as
 * a string and disposes the dialog. Cancel or Escape disposes it without storing anything. Callers
 * construct it, call showMe, and then read getDegree, which stays null unless OK succeeded.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.Dialog;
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
import javax.swing.UIManager;

public class AddDegreeDialog extends JDialog {
	private static final long serialVersionUID = 4886222474948273192L;

	private SystemParam param = SystemParam.getInstance();
	private JPanel contentPane = new ECGridPanel();

	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
    private SpinField degreeField;
    private IntSpinEditor degrees;
	private String msg = "";
	/**
	 * Stays null until okButton_actionPerformed passes validation, so a null result means the user
	 * did not confirm a value.
	 */
	private String strDegree;
	private CloseListener closeListener = new CloseListener();

	public AddDegreeDialog(Dialog owner, String msg, String title, boolean modal) {
		super(owner, title, modal);
		this.msg = msg;
		// Setup failures are only printed, so the constructor can still return a partly built
		// dialog.
		try {
			jbInit();
			initUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setResizable(false);
		this.setContentPane(contentPane);
		// With a null layout, every child added below needs explicit pixel bounds or it will not
		// appear.
		contentPane.setLayout(null);

		okButton.setBounds(new Rectangle(77, 78, 75, 25));
		okButton.setText(param.getResourceString("dialog.OK"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		cancelButton.setBounds(new Rectangle(190, 78, 75, 25));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		cancelButton.addActionListener(closeListener);
		// Binding Escape at WHEN_IN_FOCUSED_WINDOW closes the dialog from whichever child has
		// focus, using the same listener as Cancel.
		cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        JLabel iconLabel = new JLabel();
        iconLabel.setHorizontalAlignment(JLabel.CENTER);
        iconLabel.setHorizontalTextPosition(JLabel.CENTER);
        iconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));

        JLabel messageLabel = new JLabel(msg);
        // The editor is kept in a field because checkValue reads its text and the OK handler reads
        // its integer value.
        degrees = new IntSpinEditor(1,255,1);
		degreeField = new SpinField(degrees);

		iconLabel.setBounds(new Rectangle(17, 18, 45, 38));
		messageLabel.setBounds(new Rectangle(65, 11, 522, 21));

		degreeField.setBounds(new Rectangle(87, 39, 200, 25));
		contentPane.add(degreeField, null);
		contentPane.add(iconLabel, null);
		contentPane.add(messageLabel, null);
		contentPane.add(okButton, null);
		contentPane.add(cancelButton, null);
		// Enter anywhere in the dialog triggers OK, so it goes through the same validation.
		getRootPane().setDefaultButton(okButton);
	}

	private void initUI(){
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(cancelButton);
		ui.installButtonUI(okButton);
	}

	private class CloseListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}

	/**
	 * If validation fails, the dialog stays open and strDegree keeps its previous value.
	 */
	private void okButton_actionPerformed(ActionEvent e) {
		boolean valid = checkValue();
		if (valid) {
			strDegree = String.valueOf(degrees.getIntValue());
			dispose();
		}
	}

	private boolean checkValue() {
		// the degree must be an integer
		boolean isInteger = Unit.checkIntegerValue(degrees.getText(),false);
		if( !isInteger ){
			JOptionPane.showConfirmDialog(null, SystemParam.getInstance().getResourceString("param.Impos.degreesInvalidate"),
					SystemParam.getInstance().getResourceString("param.AlertTitle"),
					JOptionPane.DEFAULT_OPTION);
			degrees.requestFocus();
			return false;
		}
		return true;
	}
	
	public void showMe(){
		// Only the width depends on the locale (380 versus 480 pixels), and both sizes are 140
		// pixels high.
		if ( param.isChineseLocale() ){
			this.setSize(380,140);
		}
		else{
			this.setSize(480,140);
		}
		// Centres the dialog over its owner dialog before it is shown.
		this.setLocationRelativeTo(getParent());
		this.setVisible(true);
	}

	public String getDegree(){
		return strDegree;
	}
}
