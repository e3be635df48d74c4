/*
 * Collects a template name and asks the server to save the current job's graph under it. The OK
 * handler trims the name and calls JobDataManager.saveTemplate with the desktop's current job ID.
 * A result of 0 fires the template-list change and disposes the dialog, and any other result shows
 * a warning and keeps the dialog open for another try. Cancel and Escape share one listener that
 * disposes without saving.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog that saves the current job's graph on the server as a named template.
 */
public class SaveTemplateDialog extends JDialog
{
	private SystemParam param = SystemParam.getInstance();
	private JTextField nameField = new JTextField(20);
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	public SaveTemplateDialog(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		panel.add(new JLabel(param.getString("jt.Template.name", "Template Name:")), BorderLayout.NORTH);
		panel.add(nameField, BorderLayout.CENTER);

		ECGridPanel buttonPane = new ECGridPanel();
		buttonPane.setLayout(new FlowLayout());
		okButton.setText(param.getResourceString("dialog.OK"));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);

		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButton_actionPerformed();
			}
		});
		// One listener serves both the Cancel button and the Escape key, so both close the dialog
		// in the same way.
		ActionListener closeListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		};
		cancelButton.addActionListener(closeListener);
		// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever component has focus, for
		// example while the user is typing in the name field.
		cancelButton.registerKeyboardAction(closeListener, KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Pressing Enter in the name field triggers OK through the default button.
		getRootPane().setDefaultButton(okButton);
		// pack sizes the dialog to the 20-column field and the buttons, so it must run after every
		// component has been added.
		pack();
	}

	/**
	 * The dialog closes only after the server saved the template; the template lists are then
	 * reloaded.
	 */
	void okButton_actionPerformed()
	{
		String name = nameField.getText().trim();
		// A whitespace-only name such as "   " trims to empty, so the dialog stays open with the
		// cursor back in the field.
		if (name.equals(""))
		{
			nameField.requestFocus();
			return;
		}
		// 0 means the server saved the template. The job ID is read when OK is clicked, not when
		// the dialog was built.
		if (JobDataManager.saveTemplate(JobDesktop.getJobDesktop().getCurJobID(), name) == 0)
		{
			// Fired only on success, so a failed save leaves the template lists as they were.
			JTDataManager.getSharedInstance().fireJTPListChanged();
			dispose();
		}
		else
		{
			// The dialog stays open with the typed name so the user can change it and retry.
			JOptionPane.showMessageDialog(this, param.getString("jt.Template.saveError", "The template can not be saved."),
					param.getResourceString("jt.Template.msgtitle"), JOptionPane.WARNING_MESSAGE);
		}
	}
}
