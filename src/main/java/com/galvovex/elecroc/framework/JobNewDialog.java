/*
 * Collects a new job's name, bill number, customer, description and an optional job ticket
 * template, then creates the job when OK is pressed. The constructor builds the whole form in
 * jbInit before the dialog is shown. The OK handler checks the name, asks MainDataManager whether
 * it is taken, and saves it. Only when the save returns a non-negative id does it close the
 * dialog, build a BaseJob from the field values and hand it to the owning JobListPanel, first to
 * announce it and then to open it. Cancel and Escape share one listener that just disposes the
 * dialog.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <p/>
 * Title: JobNewDialog
 * </p>
 * <p/>
 * Description: Set the necessary information for the new-built job
 * </p>
 *
 */

public class JobNewDialog extends JDialog {
    private SystemParam param = SystemParam.getInstance();
    private JLabel jobNamelabel = new JLabel();
    private FilterField jobNameTF = new FilterField(true);
    private JLabel billnoLabel = new JLabel();
    private FilterField billTF = new FilterField(false);
    private JLabel despLabel = new JLabel();
    private FilterField despTF = new FilterField(false);
    private JLabel customerLabel = new JLabel();
    private FilterField customTF = new FilterField(true);
    private JLabel ticketLab = new JLabel(param.getString("framework.JobList.jobtickettemplate","Job Ticket") + ":");
    private JComboBox ticketBox = new JComboBox();
    private JButton okButton = new JButton(param.getResourceString("dialog.OK"));
    private JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));
    /**
     * Panel that receives the created job; it is dereferenced without a null check after a
     * successful save, so the caller must pass one.
     */
    private JobListPanel jobListPane;
    
    /**
     * One instance serves both the Cancel click and the Escape key binding.
     */
    private CloseListener closeListener = new CloseListener();
    
    /**
     * The model flag is passed to JDialog as its modality, so true blocks input to the owner frame
     * until the dialog is disposed.
     */
    public JobNewDialog(JFrame frame, String title, boolean model, JobListPanel jlp) {
        super(frame, title, model);
        jobListPane = jlp;
        jbInit();
        initUI();
    }
    
    private JPanel createHeaderPane() {
        return new CommonHeaderPane(SystemParam.getInstance()
                .getResourceString("framework.JobList.NewJobTitle"), null);
    }
    
    private void jbInit() {
        jobNamelabel.setText(param.getResourceString("framework.JobList.Title_Name") + ":");
        customerLabel.setText(param.getResourceString("framework.JobList.Customer") + ":");
        billnoLabel.setText(param.getResourceString("framework.JobList.Title_NO") + ":");
        despLabel.setText(param.getResourceString("framework.JobList.Title_Description") + ":");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JobNewDialog.this.okButton_actionPerformed();
            }
        });
        
        cancelButton.addActionListener(closeListener);
        // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever
        // field has focus, not only when Cancel has it.
        cancelButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 2);
        // Enter in a field fires OK through the root pane's default button.
        getRootPane().setDefaultButton(okButton);
        
        setResizable(false);
        // Single quotes are refused in bill number and description, while the job name uses the
        // LIMITED_4 character set instead.
        billTF.setIllegalChars(new char[] { '\'' });
        despTF.setIllegalChars(new char[] { '\'' });
        // Length caps are 30 for name and bill number and 255 for description; no cap is set here
        // for the customer field.
        jobNameTF.setMaxLength(30);
        jobNameTF.setIllegalChars(FilterField.LIMITED_4);
        billTF.setMaxLength(30);
        despTF.setMaxLength(255);
        
        jobNameTF.setColumns(20);
        billTF.setColumns(20);
        despTF.setColumns(20);
        
        // Index 0 is always the "None" entry, which the OK handler relies on to skip template
        // loading; an empty template list leaves "None" as the only choice.
        List<String> tickets = JobDataManager.getTemplateList();
        ticketBox.addItem("None");
        for (String s : tickets) {
            ticketBox.addItem(s);
        }
        
        Container contentPane = getContentPane();
        // Row 0 holds the header spanning both columns, rows 1 to 5 pair a right-aligned label
        // with a field that stretches horizontally, and row 6 holds the button pane.
        contentPane.setLayout(new GridBagLayout());
        contentPane.add(createHeaderPane(), new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(jobNamelabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        contentPane.add(jobNameTF, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        contentPane.add(billnoLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        contentPane.add(billTF, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        contentPane.add(customerLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        contentPane.add(customTF, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        contentPane.add(despLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        contentPane.add(despTF, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        
        contentPane.add(ticketLab, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        contentPane.add(ticketBox, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        
        contentPane.add(ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }),
                new GridBagConstraints(0, 6, 2, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 10, 10, 10), 0, 0));
        ControlUtil.setDialogButtonStyle(new JButton[] { okButton,cancelButton });
        
    }
    
    /**
     * The main frame shows a busy cursor meanwhile; every branch falls through to the reset at the
     * end, so the cursor returns to default whether validation fails, the save fails or the job is
     * created.
     */
    private void okButton_actionPerformed() {
        final MainFrame frame = MainFrame.getInstance();
        frame.setCursor(CursorUtil.CURSOR_BUSY);
        String jobName = jobNameTF.getText().trim();
        // A name that is blank after trimming, such as three spaces, is rejected, and focus
        // returns to the name field with the dialog left open.
        if (jobName == null || jobName.trim().equals("")) {
            JOptionPane.showMessageDialog(null, param.getResourceString("framework.JobList.AlertJobName"), param
                    .getResourceString("framework.JobList.NewJobTitle"), JOptionPane.ERROR_MESSAGE);
            jobNameTF.requestFocus();
        } else {
            // The creation time is text to the second, 19 characters in yyyy-MM-dd HH:mm:ss form;
            // the same string is passed to saveJobInfo and set on the in-memory job.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            if (date != null) {
                // Duplicate names are caught before any save and keep the dialog open for
                // correction.
                if (MainDataManager.getInstance().jobIsExist(jobName)) {
                    System.out.print("exist");
                    JOptionPane.showMessageDialog(null, param.getResourceString("framework.JobList.AlertJobExist"),
                            param.getResourceString("framework.JobList.NewJobTitle"), JOptionPane.ERROR_MESSAGE);
                    jobNameTF.requestFocus();
                } else {
                    // The returned id identifies the new job; a negative id ends the handler with
                    // the dialog still open and no message shown.
                    int id = MainDataManager.getInstance().saveJobInfo(jobName, despTF.getText(), billTF.getText(),
                            customTF.getText().trim(), date);
                    if (id >= 0) {
                        // The form is disposed before the job is announced and opened; the job
                        // object gets trimmed field values and the current user as creator.
                        dispose();
                        frame.repaintUI();
                        BaseJob job = new BaseJob(id, jobName);
                        job.setDescription(despTF.getText().trim());
                        job.setBillNo(billTF.getText().trim());
                        job.setCustomerName(customTF.getText().trim());
                        job.setCreateTime(date);
                        job.setCreator(param.getCurrentUser());
                        // fireJobCreated runs before the template load, so a failed import does
                        // not stop the panel from being told about the job.
                        jobListPane.fireJobCreated(job);
                        if (ticketBox.getSelectedIndex() != 0){
                            // A failed template import only shows an error, and the job is still
                            // opened afterwards.
                            if(!JobDataManager.loadTemplate(id, ticketBox.getSelectedItem().toString())){
                                DialogUtil.showErrorDlg(param.getString("job.JTEditor.LoadJTErrorMsg","Import job ticket error!"));                                
                            }
                        }
                        jobListPane.openJob(job);
                    }
                }
            }
        }
        frame.setCursor(CursorUtil.CURSOR_DEFAULT);
    }
    
    private void initUI() {
        
    }
    
    /**
     * Disposes without reading any field, so nothing typed into the form is kept.
     */
    private class CloseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    } // end of class CloseListener
}
