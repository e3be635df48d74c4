/*
 * Dialog for viewing and editing a job's details. The constructor lays out seven label/field
 * pairs, fills them from the given BaseJob and then calls an empty initUI. Only the bill number
 * and the description can be edited. OK sends the trimmed name, ID, bill number, description and
 * customer name to MainDataManager. On success it copies the bill number and description into the
 * job and tells the JobListPanel to refresh it; on failure it shows a message. Either way, the
 * dialog is then disposed.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.model.job.BaseJob;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <b>Function: </b>job editing modal dialog<br>
 */
public class JobEditDialog extends JDialog {

	private SystemParam param = SystemParam.getInstance();

	private JPanel fieldPane = new JPanel();

	private JLabel jobIdLabel = new JLabel();

	private JLabel jobNamelabel = new JLabel();

	private JLabel jobCreatorLabel = new JLabel();

	private JLabel jobCreateTimeLabel = new JLabel();

	private JLabel jobBillNoLabel = new JLabel();

	private JLabel jobDescriptionLabel = new JLabel();

	// customer name label
	private JLabel customNameLab = new JLabel();
	
	private FilterField jobIdField = new FilterField();

	private FilterField jobNameField = new FilterField();

	private FilterField jobCreatorField = new FilterField();

	private FilterField jobCreateTimeField = new FilterField();

	private FilterField jobBillNoField = new FilterField(false);

	private FilterField jobDescriptionField = new FilterField(false);

	private FilterField jobCustomNameField = new FilterField(false);

	private JButton okButton = new JButton(param.getResourceString("dialog.OK"));

	private JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));

	private BaseJob selectedJob;

	// the list to refresh
	private JobListPanel jobListPane;

	/**
	 * One listener serves both the Cancel click and the Escape key.
	 */
	private CloseListener closeListener = new CloseListener();

	/**
	 * selectedJob must be non-null, and so must its create time, because setDataToUI dereferences
	 * both.
	 */
	public JobEditDialog(JFrame frame, String title, boolean model, BaseJob selectedJob, JobListPanel jlp) {
		super(frame, title, model);
		this.selectedJob = selectedJob;
		this.jobListPane = jlp;
		jbInit();
		setDataToUI(selectedJob);
		initUI();
	}

	private void jbInit() {
		this.setSize(new Dimension(357, 300));
		jobIdLabel.setText(param.getResourceString("framework.JobList.Title_ID") + ":");
		jobNamelabel.setText(param.getResourceString("framework.JobList.Title_Name") + ":");
		jobCreatorLabel.setText(param.getResourceString("framework.JobList.Title_Creator") + ":");
		jobCreateTimeLabel.setText(param.getResourceString("framework.JobList.Title_CreateTime") + ":");
		jobBillNoLabel.setText(param.getResourceString("framework.JobList.Title_NO") + ":");
		jobDescriptionLabel.setText(param.getResourceString("framework.JobList.Title_Description") + ":");
		customNameLab.setText(param.getString("framework.JobList.Customer", "Customer") + ":");
		// The components go in label/field order, giving seven rows at one pair per row.
		ControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true, new Component[] { jobIdLabel, jobIdField,
				jobNamelabel, jobNameField, jobCreatorLabel, jobCreatorField, jobCreateTimeLabel, jobCreateTimeField,
				jobBillNoLabel, jobBillNoField, jobDescriptionLabel, jobDescriptionField, customNameLab,
				jobCustomNameField });
		// The customer name is read-only here, but its text is still sent back on OK.
		jobIdField.setEditable(false);
		jobNameField.setEditable(false);
		jobCreatorField.setEditable(false);
		jobCreateTimeField.setEditable(false);
		jobCustomNameField.setEditable(false);
		// The bill number is capped at 30 characters and the description at 255, and neither field
		// accepts a single quote.
		jobBillNoField.setMaxLength(30);
		jobBillNoField.setIllegalChars(new char[] { '\'' });
		jobDescriptionField.setMaxLength(255);
		jobDescriptionField.setIllegalChars(new char[] { '\'' });
		jobIdField.setColumns(20);
		jobNameField.setColumns(20);
		jobCreatorField.setColumns(20);
		jobCreateTimeField.setColumns(20);
		jobBillNoField.setColumns(20);
		jobBillNoField.setColumns(20);
		jobDescriptionField.setColumns(20);
		jobDescriptionField.setColumns(20);
		okButton.setMargin(new Insets(2, 2, 2, 2));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});
		cancelButton.addActionListener(closeListener);
		// Escape anywhere in the focused dialog closes it, just like Cancel.
		cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		cancelButton.setMargin(new Insets(2, 2, 2, 2));
		JPanel btnPane = ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton });
		btnPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		ControlUtil.setDialogButtonStyle(new JButton[] { okButton, cancelButton });
		this.getContentPane().add(fieldPane, BorderLayout.CENTER);
		this.getContentPane().add(btnPane, BorderLayout.SOUTH);
		// Enter triggers OK.
		this.getRootPane().setDefaultButton(okButton);
		setResizable(false);
	}

	/**
	 * close dialog actionListener
	 */
	private class CloseListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			JobEditDialog.this.dispose();
		}
	}

	private void okButton_actionPerformed() {
		MainFrame frame = MainFrame.getInstance();
		// The busy cursor is set on the main frame, not on this dialog, and is put back only after
		// the dialog is disposed.
		frame.setCursor(CursorUtil.CURSOR_BUSY);
		// The job ID goes in as a string, and the read-only name and customer fields are sent with
		// their displayed text.
		boolean result = MainDataManager.getInstance().updateJobInfoByID(jobNameField.getText().trim(),
				String.valueOf(selectedJob.getJobID()), jobBillNoField.getText().trim(),
				jobDescriptionField.getText().trim(), jobCustomNameField.getText().trim());
		if (result) { // success
			// Only the two editable values are copied back into the job object before the list
			// panel is notified.
			selectedJob.setBillNo(jobBillNoField.getText().trim());
			selectedJob.setDescription(jobDescriptionField.getText().trim());
			jobListPane.fireJobUpdate(selectedJob);
		}
		else {
			// DEFAULT_OPTION shows a single OK button, and the return value is ignored.
			JOptionPane.showConfirmDialog(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobEditMsg2"),
					param.getResourceString("framework.JobList.EditJobTitle"), JOptionPane.DEFAULT_OPTION);
		}
		this.dispose();
		frame.setCursor(CursorUtil.CURSOR_DEFAULT);
	}

	/**
	 * set info's data to UI's component
	 * 
	 * @param selectedJob
	 */
	private void setDataToUI(BaseJob selectedJob) {
		jobIdField.setText(String.valueOf(selectedJob.getJobID()));
		jobNameField.setText(selectedJob.getJobName());
		jobCreatorField.setText(selectedJob.getCreator());
		Date createTime = selectedJob.getCreateTime();
		// Formatted with the default locale through the deprecated Date.toLocaleString.
		jobCreateTimeField.setText(createTime.toLocaleString());
		jobBillNoField.setText(selectedJob.getBillNo());
		jobDescriptionField.setText(selectedJob.getDescription());
		jobCustomNameField.setText(selectedJob.getCustomerName());
	}

	private void initUI() {
	}
}
