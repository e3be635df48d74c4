/*
 * A modal dialog that lists the jobs on a named server in a sortable single-selection table and
 * lets the user pick one to import from. setData fills the table from ImportPDFDataManager. A
 * double-click or the open button reads the selected row's ID and name, fetches the job list again
 * to confirm the job still exists, and refuses the job that is currently open on this same host.
 * openJob then loads the job's PDF page data into a SelectPageDialog. The refresh button reloads
 * the table, and two helper methods query a job's status over HTTP.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.job.JobListTableModel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

public class SelectJobDialog extends JDialog {

    /**
     * Static, so every dialog shares one SystemParam for localized labels, messages and server
     * URLs.
     */
    private static SystemParam param = SystemParam.getInstance();
    private JPanel contentPane;
    private JPanel tablePane;
    private JobListTableModel jtm;
    private SortableTable jobTable = new SortableTable();
    private String serverName;

    public SelectJobDialog(JFrame frame, String title, String serverName) {
        super(frame, title, true);
        this.serverName = serverName;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Loads the job list after the components exist. A failure in jbInit is only printed, so
        // the dialog can still open with an incomplete layout.
        this.setData(true);
        this.setResizable(true);
        this.setSize(new Dimension(800, 600));
    }

    private void jbInit() throws Exception {
        jobTable.setRowHeight(25);
        // Single selection keeps getSelectedRow meaningful, since both the double-click handler
        // and the open handler act on exactly one job.
        jobTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tablePane = ECTablePane.createTablePane(jobTable);
        tablePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        contentPane.setOpaque(false);
        contentPane.add(tablePane, BorderLayout.CENTER);

        // create header pane
        JtpParamViewHeaderPane titlePane = new JtpParamViewHeaderPane(
                serverName + param.getString("conn.tip", "的作业资源"),
                ResourceLoader.getImageIcon("/images/job/easiprint/joblist48.png"));

        // create control pane
        JPanel controlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
        JButton btnNext = new JButton();
        JButton btnCancel = new JButton();
        JButton refButton = new JButton();
        btnNext.setText(param.getResourceString("command.open"));
        btnNext.setMargin(new Insets(0, 0, 0, 0));
        btnCancel.setText(param.getResourceString("command.close"));
        refButton.setText(param.getResourceString("command.refresh"));
        controlPane.add(refButton);
        controlPane.add(btnNext);
        controlPane.add(btnCancel);
        ControlUtil.setDialogButtonStyle(new JButton[]{refButton, btnNext, btnCancel});
        controlPane.setBounds(new Rectangle(10, 150, 340, 30));

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(titlePane, BorderLayout.NORTH);
        this.getContentPane().add(tablePane, BorderLayout.CENTER);
        this.getContentPane().add(controlPane, BorderLayout.SOUTH);

        jobTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                int clickCount = e.getClickCount();
                // Any click count of two or more qualifies, so a triple click also opens the job.
                if (clickCount >= 2) {
                    // read job name and job id
                    String name = getSelectedJobName();
                    // With no row selected the ID is -1. Unless some job really has ID -1, the
                    // existence check below then runs off the end and shows the deleted-job
                    // warning before the later null test is reached.
                    int id = getSelectedJobID();
                    // The list is fetched again rather than read from the table, so a job removed
                    // since the table was filled is caught here.
                    Vector data = ImportPDFDataManager.getInstance().getJobs(true);
                    int i = 0;
                    // The loop leaves i at the matching index, or at data.size() when nothing
                    // matches. For three jobs with IDs 4, 7 and 9 and a selected ID of 8, i ends
                    // at 3 and the warning below is shown.
                    for (i = 0; i < data.size(); i++) {
                        // Server type 0 means the list holds Job objects, and any other type means
                        // BaseJob objects; casting an element to the wrong one would throw
                        // ClassCastException.
                        if (ImportPDFDataManager.getInstance().getServerType() == 0) {
                            Job job = (Job) data.get(i);
                            if (job.getJobID() == id) {
                                break;
                            }
                        } else {
                            BaseJob job = (BaseJob) data.get(i);
                            if (job.getJobID() == id) {
                                break;
                            }
                        }
                    }
                    if (i >= data.size()) {
                        JOptionPane.showMessageDialog(tablePane,
                                param.getString("conn.msg2", "该作业已经被删除！"),
                                param.getResourceString("word.alert"),
                                JOptionPane.WARNING_MESSAGE);
                        tablePane.revalidate();
                        jobTable.revalidate();
                        jobTable.repaint();
                        return;

                    }
                    int curID = JobDesktop.getJobDesktop().getCurJobID();
                    // The import is refused only when both the job ID and the host match, so the
                    // same ID on a different server is allowed.
                    if (curID == id && HostUtil.getInstance().getHostName().equals(serverName)) {
                        JOptionPane.showMessageDialog(tablePane,
                                param.getString("conn.msg3", "导入操作的作业不能为当前正在打开的同一作业"),
                                param.getResourceString("word.alert"),
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    if (name == null || id == -1) {
                        return;
                    }
                    // open select page dialog
                    setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    // openJob catches every Exception itself, so the cursor is reset after
                    // ordinary failures too. The wait cursor shows for as long as openJob takes to
                    // return.
                    openJob(name, id);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        btnNext.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // read job name and job id
                String name = getSelectedJobName();
                int id = getSelectedJobID();
                // Unlike the double-click path, a missing selection is reported here before any
                // job list is fetched.
                if (id == -1) {
                    JOptionPane.showMessageDialog(tablePane,
                            param.getString("conn.msg1", "请选中一个作业！"),
                            param.getResourceString("word.alert"),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                Vector data = ImportPDFDataManager.getInstance().getJobs(true);
                int i = 0;
                for (i = 0; i < data.size(); i++) {
                    if (ImportPDFDataManager.getInstance().getServerType() == 0) {
                        Job job = (Job) data.get(i);
                        if (job.getJobID() == id) {
                            break;
                        }
                    } else {
                        BaseJob job = (BaseJob) data.get(i);
                        if (job.getJobID() == id) {
                            break;
                        }
                    }
                }
                if (i >= data.size()) {
                    JOptionPane.showMessageDialog(tablePane,
                            param.getString("conn.msg2", "该作业已经被删除！"),
                            param.getResourceString("word.alert"),
                            JOptionPane.WARNING_MESSAGE);
                    tablePane.revalidate();
                    jobTable.revalidate();
                    jobTable.repaint();
                    return;

                }
                int curID = JobDesktop.getJobDesktop().getCurJobID();
                if (curID == id && HostUtil.getInstance().getHostName().equals(serverName)) {
                    JOptionPane.showMessageDialog(tablePane,
                            param.getString("conn.msg3", "导入操作的作业不能为当前正在打开的同一作业"),
                            param.getResourceString("word.alert"),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
                if (name == null || id == -1) {
                    return;
                }
                // open select page dialog
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                openJob(name, id);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        refButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                // Passes true to getJobs, as the constructor does, and rebuilds the table model
                // from the fresh list.
                setData(true);
                tablePane.revalidate();
                jobTable.revalidate();
                jobTable.repaint();

            }
        });

    }

    private String getSelectedJobName() {
        String name = null;
        int row = jobTable.getSelectedRow();
        if (row > -1) {
            // Column 1 of the model holds the job name, read as a String.
            name = (String) jtm.getValueAt(row, 1);
        }
        return name;
    }

    private int getSelectedJobID() {
        int id = -1;
        int row = jobTable.getSelectedRow();
        if (row > -1) {
            // Column 0 holds the ID, and its text is parsed. A cell of "12" gives 12, while an
            // empty or non-numeric cell leaves -1, which the callers treat as no job.
            String s = jtm.getValueAt(row, 0).toString();
            try {
                id = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
            }
        }

        return id;

    }

    public void openJob(String name, int id) {
        SelectPageDialog pageDlg = null;
        try {
            // The new JobParamData starts with empty lists and is handed to both getPDFFilesData
            // and SelectPageDialog, so both work on the same object.
            JobParamData jpd = new JobParamData(name, id);
            Vector pageList = ImportPDFDataManager.getInstance().getPDFFilesData(jpd);
            pageDlg = new SelectPageDialog(this, param.getString("conn.title", "流程互联"), pageList, jpd);
            Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dlgSize = pageDlg.getSize();
            // Centers the page dialog on the screen, not on this dialog. An 800 by 600 page dialog
            // on a 1920 by 1080 screen goes to (560, 240).
            pageDlg.setLocation((frmSize.width - dlgSize.width) / 2,
                    (frmSize.height - dlgSize.height) / 2);
            pageDlg.setVisible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getElecrocJobStatus(String name) {
        String s = "";
        BufferedReader in = null;
        try {
            URL url = param.getURL("/elecroc/jobStatus.aspx?act=getjobstatus"
                    + "&JobName=" + Coder.encodeUTF8(name));
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            // The first response line is read and discarded, and the second line is the status,
            // where the literal NULL maps to an empty string. On IOException the method returns
            // the empty string it started with, and the reader is closed in finally either way.
            String read = in.readLine();
            if (read != null) {
                read = in.readLine();
                if (read.equals("NULL")) {
                    s = "";
                } else {
                    s = read;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }
        return s;
    }

    public String getEasiPrintJobStatus(String name) {
        String s = "";
        URLRequester ur = new URLRequester("Job.aspx", "/easiservice", 1);
        ur.appendParameter("asppage", "getjobstatus");
        ur.appendParameter("JobName", name);
        List<String> readList = ur.getData();
        // With two or more lines, a second line of NULL yields an empty string and anything else
        // yields the first line. A single line is returned as it is, and no lines gives the empty
        // string. For example, a response of Ready then NULL gives "", while Ready then 1 gives
        // "Ready".
        if (readList.size() > 0) {
            if (readList.size() > 1) {
                if (readList.get(1).equals("NULL")) {
                    s = "";
                } else {
                    s = readList.get(0);
                }
            } else {
                s = readList.get(0);
            }
        }
        return s;
    }

    public void setData(boolean b) {
        String[] columns = MainDataManager.getInstance().getJobColumns();
        String[] JobCols = new String[7];
        // Headers are copied only when exactly seven are supplied. Any other count leaves JobCols
        // as seven null entries.
        if (columns.length == 7) {
            System.arraycopy(columns, 0, JobCols, 0, 7);
        }
        Vector data = ImportPDFDataManager.getInstance().getJobs(b);
        // A new model replaces the old one on every call, so jtm always matches what the table
        // shows, and the selection helpers read names and IDs from it.
        jtm = new JobListTableModel(JobCols, data);
        jobTable.setModel(jtm);
        jobTable.getColumnModel();

        DefaultTableCellRenderer mCellRenderer = new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (value instanceof Date) {
                }
                return label;
            }
        };
        // Sorting is enabled again after each model swap.
        jobTable.enableSort();
    }
}
