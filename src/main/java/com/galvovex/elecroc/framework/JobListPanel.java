/*
 * Builds the job-manager panel: a header, a search bar with a keyword field and a date range, a
 * row of command buttons, and a sortable job table. setData loads jobs from MainDataManager and
 * drops the ones the policy check rejects. It then wraps them in a JobListTableModel inside a
 * TableSearcherModel. searchAll narrows that model first by date on column 4, then by keyword over
 * the columns stored in the user's preferences. Open, edit, authorize and delete act on the
 * selected rows, check policy, and ask for confirmation when a job's status shows it is in use;
 * deletion sends one asynchronous server request per job. The keyword, date range and searched
 * columns persist in a per-user Preferences node.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.common.annotation.ImplementsInterface;
import java.util.Arrays;
import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.StripeTableCellRenderer;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.IAsync;
import com.galvovex.elecroc.common.util.http.ReturnStruct;
import com.galvovex.elecroc.common.widget.components.ObjectSelectionPane;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.quicksearch.TableQuickSearchPopup;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.JobWorkplace;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.job.JobListTableModel;
import com.galvovex.elecroc.model.job.TableSearcherModel;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.AuthorizeDialog;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.elecroc.module.monitor.JobEventMonitorFrame;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellRenderer;

public class JobListPanel extends JPanel {
    private static final long serialVersionUID = -5403282780263856938L;

    /**
     * Header showing the localized list title and icon; jbInit replaces its layout with a
     * BorderLayout.
     */
    private JPanel titlePane = new CommonHeaderPane(param
            .getResourceString("framework.JobList.Title"),
            ResourceLoader.getImageIcon("/images/framework/jobmgr.png"));

    private JPanel jobPanel = null;

    private JPanel topPane = null;

    private JPanel searchPane;

    /**
     * Keyword box; it starts non-editable, and search() enables it only while searchBtn is
     * checked.
     */
    private FilterField searchField = new FilterField(true);

    private JLabel timeLabel = new JLabel(param.getResourceString("framework.JobList.Title.TimeScope"));

    private JLabel beginLabel = new JLabel(param.getResourceString("framework.JobList.Title.Begin"));

    private JLabel endLabel = new JLabel(param.getResourceString("framework.JobList.Title.End"));

    /**
     * Lower bound of the date filter read by searchByTime; handleTime fills in a default when it
     * holds no date.
     */
    private JXDatePicker timeFrom = new JXDatePicker();

    /**
     * Upper bound of the date filter; when it is not today its editor text turns red and
     * saveSearchOption stores it as ToDate.
     */
    private JXDatePicker timeTo = new JXDatePicker();

    private JButton searchOptionButton = new JButton();

    /**
     * Checkbox that turns keyword filtering on or off; its state is saved as UseSearch.
     */
    private JCheckBox searchBtn = new JCheckBox();

    /**
     * Red "no job found" text; search() hides it whenever keyword filtering is off.
     */
    private JLabel msgLabel = new JLabel();

    /**
     * Model currently installed on jobTable. setData, searchByTime, searchOuterTime and search
     * each replace it, and getSelectedJob reads rows through it, so row indexes are rows of the
     * filtered view.
     */
    private TableSearcherModel searchTableModel = null;
    
    /**
     * One handler serves as the search field's focus, document and key listener.
     */
    private SearchEventHandler searchEventHandler =new SearchEventHandler();

    private JPanel jobTablePane = null;

    private JPanel ctrlPane = null;

    private JButton createBtn = new JButton();

    private JButton openBtn = new JButton();

    private JButton editBtn = new JButton();

    private JButton delBtn = new JButton();

    private JButton refreshBtn = new JButton();

    private JButton authBtn = new JButton();

    private SortableTable jobTable = new SortableTable();

    /**
     * After setData this holds the searcher model (the assignment compiles, so TableSearcherModel
     * extends JobListTableModel), and later filters wrap that model, not the raw list.
     */
    private JobListTableModel jobTableModel;

    /**
     * Background image that paintComponent scales across the bottom of the panel.
     */
    private ImageIcon icon = ResourceLoader
            .getImageIcon("/images/framework/joblist_pane.gif");

    /**
     * Static, so it is set before the instance field initializers above that read localized
     * strings through it.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * Parsed with the yyyy-MM-dd pattern, which also accepts a single-digit month and day.
     */
    private static final String DEFAULT_FROMDATE = "2010-1-1";
    
    /**
     * Set after the first searchByTime call, so the configured recent-days window replaces the
     * picker dates only once.
     */
    private boolean isLoadFirst = false;
    
    /**
     * Builds the widgets only; the table has no model until setData runs.
     */
    public JobListPanel() {
        jbInit();
    }

    /**
     * Shows the new-job dialog and hands it this panel, then asks MainDataManager for an
     * incremental update; the returned vector is not used here.
     */
    protected void createNewJob() {
        final String title = SystemParam.getInstance().getResourceString(
                "framework.JobList.NewJobTitle");
        JobNewDialog jnd = new JobNewDialog(MainFrame.getInstance(), title, true,this);
        jnd.pack();
        // Called after pack, so the fixed 360x300 size overrides the packed size.
        jnd.setSize(360, 300);
        UIUtil.setCenterLocation(MainFrame.getInstance(), jnd);
        jnd.setVisible(true);
        
        MainDataManager.getInstance().getJobs(
                MainDataManager.UpdatePolicy.INCREASE_UPDATE.getID());
    }

    /**
     * Appends the job to jobTableModel, which after setData is the searcher model the table shows,
     * then re-lays out the table pane.
     */
    void fireJobCreated(final BaseJob job) {
        jobTableModel.addJob(job);
        jobTablePane.doLayout();
    }
    
    /**
     * Reloads the list incrementally rather than adding a single row, so the policy filter is
     * applied to the updated job again.
     */
    void fireJobUpdate(BaseJob job){
        setData(MainDataManager.UpdatePolicy.INCREASE_UPDATE.getID());
        jobTablePane.doLayout();
    }
    
    /**
     * Runs the same policy check, with arguments 2 and 2, as deleteJob and authJob; when it fails,
     * the OK/Cancel answer is ignored.
     */
    protected void editJob(final BaseJob selectedJob) {
        PolicyMsg msg = Policy.validate(selectedJob.getJobID(), 2, 2);
        if (msg.isValidate()) {
            final String title = param.getResourceString("framework.JobList.EditJobTitle");
            JobEditDialog editDialog = new JobEditDialog(MainFrame.getInstance(),
                    title, true, selectedJob, this);
            editDialog.pack();
            UIUtil.setCenterLocation(MainFrame.getInstance(), editDialog);
            editDialog.setVisible(true);
        } else {
            JOptionPane.showConfirmDialog(MainFrame.getInstance(), param
                    .getResourceString("policy.unauthorized"), param
                            .getResourceString("framework.JobList.EditJobTitle")
                            + "--" + selectedJob.getJobName(),
                    JOptionPane.OK_CANCEL_OPTION);
        }
    }

    /**
     * Walks the selected jobs one by one: policy check, status lookup, confirmation when the job
     * is in use, then stopping the desktop and starting the async delete. completeJobs is shared
     * by every request started in this call.
     */
    protected boolean deleteJob(final BaseJob[] jobs) {
        final Vector<BaseJob> completeJobs = new Vector<BaseJob>();
        for (int i = 0; i < jobs.length; i++) {
            final BaseJob selectedJob = jobs[i];
            PolicyMsg msg = Policy.validate(selectedJob.getJobID(), 2, 2);
            if (msg.isValidate()) {
                String status = MainDataManager.getInstance().getJobStatus(
                                selectedJob.getJobName());
                boolean canDelete = true;
                // Any status other than "0", including an empty one, is treated as in use and
                // needs confirmation.
                if (!status.equals("0")) {
                    StringBuffer msgBuf = new StringBuffer();
                    msgBuf.append(param.getResourceString("framework.JobList.JobInUsing1"));
                    msgBuf.append(param.getResourceString("framework.JobList.JobInUsing2"));
                    String title = param.getResourceString("framework.JobList.DeleteJobTitle")
                                    + "--" + selectedJob.getJobName();
                    int val = JOptionPane.showConfirmDialog(
                            MainFrame.getInstance(), msgBuf.toString(), title,
                            JOptionPane.OK_CANCEL_OPTION);
                    // Only YES_OPTION, which equals OK_OPTION, lets the delete proceed; Cancel or
                    // closing the dialog skips just this job.
                    if (val != JOptionPane.YES_OPTION) {
                        canDelete = false;
                    }else{
                        canDelete = true;
                        MainFrame frame = MainFrame.getInstance();
                        frame.repaintUI();
                    }
                } else {
                    canDelete = true;
                }
                if (canDelete) {
                    JobDesktop desktop = JobDesktop.getJobDesktop();
                    // If the desktop currently shows this job, graph updates stop and the event
                    // monitor is hidden before the job is removed.
                    if (desktop != null && desktop.getCurJobID() == selectedJob.getJobID()) {
                        desktop.getJobWorkplace().getJTWorkbench().getJTGraph()
                                .stopUpdate();
                        JobEventMonitorFrame jobMonitor = JobEventMonitorFrame.getInstance();
                        if (jobMonitor.isVisible()) {
                            jobMonitor.setVisible(false);
                        }
                    }
                    // Starts the server request; the row is also removed right away on the event
                    // thread, before the server replies.
                    deleteJob(selectedJob, jobs.length, completeJobs);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((JobListTableModel) jobTable.getModel())
                                    .deleteValueByName(selectedJob.getJobName());
                        }
                    });
                    // Drops the job from the workplace's opened jobs, whether or not it was the
                    // current one.
                    if (desktop != null) {
                        desktop.getJobWorkplace().removeOpenedJob(selectedJob);
                    }
                }
            } else {
                JOptionPane.showConfirmDialog(MainFrame.getInstance(), param
                        .getResourceString("policy.unauthorized"),
                        param.getResourceString("policy.InvalidTitle") + "--"
                                + selectedJob.getJobName(),
                        JOptionPane.OK_CANCEL_OPTION);
            }
        }
        // Always returns true, whatever was deleted, skipped or refused.
        return true;
    }

    /**
     * Sends the remove request through IAsync so the UI is not blocked, then deletes the client
     * temp directory for the job. count is the batch size; each successful reply adds the job to
     * completeJobs, and the last one triggers the bulk row removal.
     */
    public void deleteJob(final BaseJob job, final int count,
            final Vector<BaseJob> completeJobs) {
        try {
            // 异步Httpclient调用，不阻塞ui
            IAsync asyc = new IAsync() {

                // Builds job.aspx?act=remove with the UTF-8 encoded job name and the job ID; if
                // building or reading the URL throws, it returns an empty string.
                @Override
                public String execute() {
                    AccessURL url = new AccessURL();
                    String guid = "";
                    StringBuffer buf = new StringBuffer();
                    try {
                        buf.append(param.getURL("/elecroc/job.aspx"));
                        buf.append("?act=remove&jobname=").append(
                                Coder.encodeUTF8(job.getJobName()));
                        buf.append("&jobid=").append(job.getJobID());
                        guid = url.readUrl(buf.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return guid;

                }

                // When completeJobs reaches the batch size (for example, the third reply in a
                // batch of 3), rows are removed by name on the event thread and the shared vector
                // is cleared.
                protected void finish(ReturnStruct struct) {
                    super.finish(struct);
                    try {
                        completeJobs.add(job);
                        if (completeJobs.size() == count) {
                            // invokeAndWait blocks this worker until the rows are gone and the
                            // dialog is dismissed; it declares the two checked exceptions caught
                            // below.
                            SwingUtilities.invokeAndWait(new Runnable() {

                                @ImplementsInterface
                                public void run() {
                                    ((JobListTableModel) jobTable.getModel())
                                            .deleteValueByNames(completeJobs);
                                    completeJobs.clear();
                                    DialogUtil.showInfoDlg("Succeed to delete job!");

                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                }

                // Shows the delete-failure message; the job is not added to completeJobs, so for
                // that batch the bulk removal and success dialog do not run.
                protected void fireFailMessage(ReturnStruct struct) {
                    super.finish(struct);
                    JOptionPane.showConfirmDialog(MainFrame.getInstance(),param.getResourceString("framework.JobList.JobDelMsg"),param.getResourceString("framework.JobList.DeleteJobTitle") + "--"+ job.getJobName(), JOptionPane.DEFAULT_OPTION );
                    
                }

            };
            asyc.start();
            /***** 删除客户端临时文件 *****/
            String localTemp = ".." + File.separator + "temp" + File.separator
                    + job.getJobID();
            File tmpDir = new File(localTemp);
            if (tmpDir.exists() && tmpDir.isDirectory()) {
                if (!FileUtil.removeDir(localTemp))
                    ;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Lays out the header, the search bar (west) and buttons (east) above the table, then wires
     * the listeners. The search pane must exist before the listeners at the end are attached.
     */
    private void jbInit() {
        topPane = new JPanel(new BorderLayout());
        topPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        searchPane = createFilterSearchPane();
        ctrlPane = createCtrlPane();
        topPane.add(searchPane, BorderLayout.WEST);
        topPane.add(ctrlPane, BorderLayout.EAST);
        titlePane.setLayout(new BorderLayout());
        jobTablePane = ECTablePane.createTablePane(jobTable);
        jobPanel = createJobPanel();
        jobPanel.add(jobTablePane, BorderLayout.CENTER);
        jobPanel.add(topPane, BorderLayout.NORTH);
        jobPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel contentPane = new JPanel(new BorderLayout());
        ControlUtil.setStyle(contentPane, "GridPanelStyle");
        contentPane.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1,
                new Color(0xDA, 0xDA, 0xDA)));
        contentPane.add(jobPanel, BorderLayout.CENTER);
        setLayout(new BorderLayout(0, 0));
        setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
        add(titlePane, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        jobTable.setRowHeight(25);
        // Multiple selection lets delete handle several rows; open, edit and authorize accept
        // exactly one.
        jobTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        createBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createNewJob();
            }
        });
        editBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editJob_actionPerformed();
            }
        });
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteJob_actionPerformed();
            }
        });

        // Shared by the Open button and the Enter key: with no row selected it warns, with one it
        // opens, with more it warns about multiple selection.
        Action openJobAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                int rows = jobTable.getSelectedRowCount();
                if (rows == 0) {
                    showNoSelectionWarning();
                    return;
                }
                if (rows == 1) {
                    BaseJob job = getSelectedJob();
                    if (job != null) {
                        openJob_actionPerformed(job);
                    }
                    return;
                }
                showMultiSelectionWarning();
            }
        };
        openBtn.addActionListener(openJobAction);
        // A WHEN_FOCUSED binding is checked before JTable's ancestor map, so Enter opens the job
        // instead of moving to the next row.
        jobTable.getInputMap(JTable.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "OpenJob");
        jobTable.getActionMap().put("OpenJob", openJobAction);
        refreshBtn
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        refreshBtn_actionPerformed();
                    }
                });
        authBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                authBtn_actionPerformed();
            }
        });
        jobTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A count of 2 or more also lets a triple click open the selected job.
                if (e.getClickCount() >= 2) {
                    BaseJob job = getSelectedJob();
                    if (job != null) {
                        openJob_actionPerformed(job);
                    }
                }
            }
        });
        // Type-ahead popup: a row matches when its job name, lowercased, starts with the typed
        // text; approving opens the selected job.
        TableQuickSearchPopup quickSearch = new TableQuickSearchPopup() {
            protected boolean matchTableRow(JTable table, int row, String text) {
                // Reads the row through searchTableModel, so the index must refer to the model
                // currently on the table.
                BaseJob job = searchTableModel.getJob(row);
                if (job.getJobName().toLowerCase().startsWith(text))
                    return true;
                return false;
            }

            protected void approved() {
                BaseJob job = getSelectedJob();
                if (job != null) {
                    openJob_actionPerformed(job);
                }
            }
        };
        quickSearch.install(jobTable);

        // Focus selects the text, while insertions and key releases rerun searchAll.
        searchField.addFocusListener(searchEventHandler);
        searchField.getDocument().addDocumentListener(searchEventHandler);
        searchField.addKeyListener(searchEventHandler);
    }

    /**
     * Builds the rounded keyword box (checkbox, field, options button), the date-range panel and
     * the message label. Each date picker reruns searchAll on a month-view click, on Enter and on
     * focus loss.
     */
    private JPanel createFilterSearchPane() {
        final JPanel roundBorderPane = new JPanel(new BorderLayout(5, 50));
        ControlUtil.setStyle(roundBorderPane, "RoundFieldPanelStyle");


        msgLabel.setForeground(Color.RED);
        
        searchField.setColumns(5);
        searchField.setToolTipText(param.getResourceString("framework.JobList.JobSearchTip"));
        searchField.setIllegalChars(FilterField.LIMITED_4);
        searchField.setBorder(null);
        // Starts read-only; search() switches it on when the checkbox is selected.
        searchField.setEditable(false);

        searchOptionButton.setIcon(ResourceLoader.getImageIcon("/images/framework/search.png"));
        searchOptionButton.setToolTipText(param.getString("framework.JobList.JobSettingTip", "设定搜索选项"));
        searchOptionButton.setContentAreaFilled(false);
        searchOptionButton.setBorder(BorderFactory.createEmptyBorder());
        searchOptionButton.setFocusPainted(false);

        // After the columns are chosen, the full refresh resets the date range and keyword and
        // reloads every job.
        searchOptionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchOption();
                refreshBtn_actionPerformed();
            }
        });
        searchBtn.setToolTipText(param.getString("framework.JobList.JobConditionTip", "激活搜索条件"));
        searchBtn.setBorder(BorderFactory.createEmptyBorder());
        searchBtn.setFocusPainted(false);

        // Toggling reruns both filters; search() enables or disables the field to match.
        searchBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               searchAll();
            }
        });

        roundBorderPane.add(searchBtn, BorderLayout.WEST);
        // Fills the field, checkbox and dates before jbInit attaches searchEventHandler, so
        // setting the text here triggers no search while the table has no model.
        loadSearchOption();
        roundBorderPane.add(searchField, BorderLayout.CENTER);
        roundBorderPane.add(searchOptionButton, BorderLayout.EAST);

        JPanel timePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 5));
        timePane.add(timeLabel);
        timePane.add(beginLabel);
        timePane.add(timeFrom);
        timeFrom.getMonthView().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                searchAll();
            }
        });
        timeFrom.getEditor().addKeyListener(new KeyAdapter(){
            public void keyReleased(KeyEvent e) {
               int keyCode=e.getKeyCode();
               if(keyCode==KeyEvent.VK_ENTER) {
                   searchAll();
               }
               
            }
        });
        timeFrom.getEditor().addFocusListener(new FocusListener(){

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
               searchAll();
                
            }});
        timePane.add(endLabel);
        timePane.add(timeTo);
        timeTo.getMonthView().addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Red editor text marks an end date other than today.
                if (!CompareDate(timeTo.getDate(), new Date())) {
                    timeTo.getEditor().setForeground(Color.red);
                } else {
                    timeTo.getEditor().setForeground(Color.black);
                }
                searchAll();
            }
        });
        timeTo.getEditor().addKeyListener(new KeyAdapter(){
            public void keyReleased(KeyEvent e) {
               int keyCode=e.getKeyCode();
               if(keyCode==KeyEvent.VK_ENTER) {
                   searchAll();
               }
               
            }
        });
        timeTo.getEditor().addFocusListener(new FocusListener(){

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
               searchAll();
                
            }});
        ControlUtil.setStyle(timePane, "RoundFieldPanelStyle");
        
        // This local shadows the searchPane field; jbInit stores the returned panel in that field.
        JPanel searchPane = new JPanel(new BorderLayout(5, 0));
        searchPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        searchPane.add(roundBorderPane, BorderLayout.WEST);
        searchPane.add(timePane, BorderLayout.CENTER);
        searchPane.add(msgLabel, BorderLayout.EAST);

        return searchPane;
    }

    private JPanel createJobPanel() {
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        return pane;
    }

    private JPanel createCtrlPane() {
        createBtn.setText(param.getResourceString("command.new"));
        openBtn.setText(param.getResourceString("command.open"));
        editBtn.setText(param.getResourceString("command.edit"));
        delBtn.setText(param.getResourceString("command.delete"));
        refreshBtn.setText(param.getResourceString("command.refresh"));
        authBtn.setText(param.getResourceString("command.authorize"));
        // The array order sets the order of the buttons in the group.
        JButton[] btns = { createBtn, openBtn, editBtn, delBtn, refreshBtn, authBtn,};
        return ControlUtil.createGroupOfButtonPane(btns);
    }

    /**
     * Uses only the first selected row; returns null when nothing is selected.
     */
    private BaseJob getSelectedJob() {
        int row = jobTable.getSelectedRow();
        if (row > -1) {
            return searchTableModel.getJob(row);
        }
        return null;
    }
    
    /**
     * Returns an empty array, never null, when no rows are selected.
     */
    private BaseJob[] getSelectedJobs() {
        int[] rows = jobTable.getSelectedRows();
        BaseJob[] jobs =new BaseJob[rows.length];
        for (int i = 0; i < rows.length; i++) {
            jobs[i]= searchTableModel.getJob(rows[i]);
        }
        return jobs;
    }
    
    private void setSearchStatus(boolean condition) {
        searchField.setEnabled(condition);
        searchField.setEditable(condition);
    }

    /**
     * Shows a busy cursor and checks policy with arguments 2 and 1, the same check setData uses
     * for visibility. A status of "0" or empty opens directly, and so does a status equal to the
     * current user's ID (e.g. "7" for user 7); any other status asks first. The cursor is reset
     * after either branch.
     */
    public void openJob_actionPerformed(final BaseJob job) {
        MainFrame frame = MainFrame.getInstance();
        frame.setCursor(CursorUtil.CURSOR_BUSY);
        PolicyMsg msg = Policy.validate(job.getJobID(), 2, 1);
        if (msg.isValidate()) {
            String status = MainDataManager.getInstance().getJobStatus(job.getJobName());
            boolean canOpen = true;
            if (!status.equals("0") && !status.equals("")) {
                if (status.equals(String.valueOf(param.getCurrentUserID()))) {
                    canOpen = true;
                } else {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append(param.getResourceString("framework.JobList.JobInUsing1"));
                    strBuf.append(param.getResourceString("framework.JobList.JobInUsing3"));
                    int result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                            strBuf.toString(),
                            param.getResourceString("framework.JobList.OpenJobTitle"),
                            JOptionPane.OK_CANCEL_OPTION);
                    if (result != JOptionPane.YES_OPTION) {
                        canOpen = false;
                    }else{
                        MainFrame.getInstance().repaintUI();
                    }
                }
            }
            if (canOpen) {
                openJob(job);
            }
        } else {
            JOptionPane.showConfirmDialog(MainFrame.getInstance(),
                    param.getResourceString("policy.unauthorized"),
                    param.getResourceString("policy.InvalidTitle"),
                    JOptionPane.OK_CANCEL_OPTION);
        }
        frame.setCursor(CursorUtil.CURSOR_DEFAULT);
    }

    /**
     * After editJob returns, the full refresh resets the filters and reloads every job so the
     * edited values appear.
     */
    private void editJob_actionPerformed() {
        MainFrame frame = MainFrame.getInstance();
        frame.setCursor(CursorUtil.CURSOR_BUSY);
        int rows = jobTable.getSelectedRowCount();
        if (rows == 0) {
            showEditNoSelectionWarning();
        } else if (rows == 1) {
             BaseJob job = getSelectedJob();
            if (job != null) {
                editJob(job);
                refreshBtn_actionPerformed();
            }
        } else {
            showEditMultiSelectionWarning();
        }
        frame.setCursor(CursorUtil.CURSOR_DEFAULT);
    }

    /**
     * Builds a job desktop for the job and scans its graph, stopping at the first node flagged as
     * an original share node; returns false when no desktop is created.
     */
    private boolean containShareNode(BaseJob baseJob) {
        boolean ret=false;
        final JobDesktop desktop = JobDesktop.createJobDesktop(
                baseJob.getJobName(), baseJob.getJobID(), true, false);
        if (desktop != null) {
            Iterator<JtpNode> iter = desktop.getJobWorkplace().getJTWorkbench().getJTGraph().iterator();
            while (iter.hasNext()) {
                JtpNode temp = iter.next();
                if(temp.isOriginalShareNode()){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * Same scan as containShareNode, but tests isShareNode on each node.
     */
    public boolean containReferNode(BaseJob baseJob) {
        boolean ret=false;
        final JobDesktop desktop = JobDesktop.createJobDesktop(
                baseJob.getJobName(), baseJob.getJobID(), true, false);
        if (desktop != null) {
            Iterator<JtpNode> iter = desktop.getJobWorkplace().getJTWorkbench().getJTGraph().iterator();
            while (iter.hasNext()) {
                JtpNode temp = iter.next();
                if(temp.isShareNode()){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Warns when nothing is selected. Otherwise it picks the confirmation text by whether any
     * selected job holds a share node, then deletes, updates the cache and re-filters.
     */
    private void deleteJob_actionPerformed() {
        MainFrame frame = MainFrame.getInstance();
        frame.setCursor(CursorUtil.CURSOR_BUSY);
        BaseJob[] jobs= getSelectedJobs();
        if (jobs == null||jobs.length==0) {
            DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobOpenMsg1"),
                            param.getResourceString("framework.JobList.DeleteJobTitle"));
        }else{
            int result = JOptionPane.CANCEL_OPTION;
            boolean hasShareNode=false;
             for (BaseJob baseJob : jobs) {
                // A compound |= always evaluates its right side, so every selected job is scanned
                // even after one is found.
                hasShareNode |= containShareNode(baseJob);
             }
             if(hasShareNode){
                 result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),param.getString("sharenode.del.tip", "作业中包含全局节点，全局节点可能已被其它作业引用，删除本节点将会同时删除其它作业中的引用节点，您确认要删除?"),
                         param.getResourceString("command.delete"),
                         JOptionPane.OK_CANCEL_OPTION);
             }else{
                 result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),param.getResourceString("framework.JobList.AlertDeleteJob"),
                         param.getResourceString("framework.JobList.DeleteJobTitle"),
                         JOptionPane.OK_CANCEL_OPTION);
             }
            if (result == JOptionPane.OK_OPTION) {
                // Deletes first, then updates MainDataManager's cache, then reruns searchAll so
                // the table shows the remaining jobs.
                frame.repaintUI();
                deleteJob(jobs);
                MainDataManager.getInstance().updateCache(jobs);
                searchAll();
                jobTablePane.doLayout();
            }
        }
        frame.setCursor(CursorUtil.CURSOR_DEFAULT);
    }

    /**
     * Loads jobs by the boolean flag and keeps those passing the 2,1 policy check, then installs a
     * searcher model over the columns from getSelColumn. A renderer that shows each cell's text as
     * a tooltip is set on column 5, so the model needs at least six columns.
     */
    public void setData(boolean incremental) {
        String[] columns = MainDataManager.getInstance().getJobColumns();
        Vector<BaseJob> jobs = MainDataManager.getInstance().getJobs(incremental);
        // A same-size list of nulls is needed because Collections.copy requires the destination to
        // be at least as long as the source; removals then act only on this copy.
        Vector<BaseJob> jobsBak=new Vector<BaseJob>(Arrays.asList(new BaseJob[jobs.size()]));
        Collections.copy(jobsBak, jobs);
        for (int i = 0; i < jobsBak.size(); i++) {
            BaseJob bj=jobsBak.get(i);
            PolicyMsg pm = Policy.validate(bj.getJobID(), 2, 1);
            if (!pm.isValidate()) {
                jobsBak.remove(bj);
                // Stepping back keeps the index on the element that moved into the removed slot;
                // e.g. with [A,B,C] and B rejected at i=1, i drops to 0 and the next pass checks
                // C.
                i--;
            }
        }

        jobTableModel = new JobListTableModel(columns, jobsBak);
        searchTableModel = new TableSearcherModel(jobTableModel, getSelColumn());
        jobTable.setModel(searchTableModel);
        TableCellRenderer cellRender = new StripeTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                setToolTipText(value == null ? null : value.toString());
                return this;
            }
        };
        jobTable.getColumnModel().getColumn(5).setCellRenderer(cellRender);
        // From here on jobTableModel refers to the searcher model, which searchByTime and
        // fireJobCreated then use.
        jobTableModel = searchTableModel;
        jobTable.enableSort();
    }

    /**
     * Same table setup as the boolean overload, but jobs come from the update policy ID.
     * Administrators see a clone of every job; everyone else only the jobs passing the 2,1 check.
     */
    public void setData(int policy) {
        String[] columns = MainDataManager.getInstance().getJobColumns();

        Vector<BaseJob> visibleJobs = new Vector<BaseJob>();
        Vector<BaseJob> bakJobs = new Vector<BaseJob>();
        param.getCurrentUser();
        bakJobs = MainDataManager.getInstance().getJobs(policy);
        if (PolicyDataManager.isAdministratorRole()) {
            visibleJobs = (Vector<BaseJob>) bakJobs.clone();
        } else {
            for(BaseJob job : bakJobs){
                if (Policy.validate(job.getJobID(), 2, 1).isValidate()) {
                    visibleJobs.add(job);
                }
            }
        }
        jobTableModel = new JobListTableModel(columns, visibleJobs);
        searchTableModel = new TableSearcherModel(jobTableModel, getSelColumn());
        jobTable.setModel(searchTableModel);
        TableCellRenderer cellRender = new StripeTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);
                setToolTipText(value == null ? null : value.toString());
                return this;
            }
        };
        jobTable.getColumnModel().getColumn(5).setCellRenderer(cellRender);
        jobTableModel = searchTableModel;
        jobTable.enableSort();
    }

    /**
     * Opens the authorization dialog only if the 2,2 check passes; otherwise it shows the
     * unauthorized message.
     */
    public void authJob(BaseJob job) {
        PolicyMsg msg = Policy.validate(job.getJobID(), 2, 2);
        if (msg.isValidate()) {
            Policy.createAuthorizeDialog(2, job
                    .getJobID(), job.getJobName(), this,
                    AuthorizeDialog.TYPE_JOB);
        } else {
            JOptionPane.showConfirmDialog(MainFrame.getInstance(), param.getResourceString("policy.unauthorized"),
                            param.getResourceString("policy.InvalidTitle"),
                            JOptionPane.OK_CANCEL_OPTION);
        }
    }

    /**
     * Draws the icon scaled to the panel width with its aspect ratio kept, anchored at the bottom;
     * e.g. a 200x50 icon on an 800-wide panel gives ratio 4, so it is drawn 200 high starting at
     * getHeight()-200.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        float ratio = (float) getWidth() / (float) icon.getIconWidth();
        int h = (int) (icon.getIconHeight() * ratio);
        g.drawImage(icon.getImage(), 0, getHeight() - h, getWidth(), h, null);
    }

    /**
     * Creates or shows the desktop, registers the job as opened, marks its status "1", highlights
     * it in the run-job pane, switches the main frame to the workplace and clears the toolbox
     * selection.
     */
    void openJob(BaseJob job) {
        JobDesktop desktop = JobDesktop.createJobDesktop(job.getJobName(),
                job.getJobID(), true, true);
        JobWorkplace workplace = desktop.getJobWorkplace();
        workplace.addOpenedJob(job);
        MainDataManager.setJobStatus(job.getJobName(), "1");// 通知其它作业管理器，该作业正在被打开
        workplace.getRunJobTablePane().setCurrentJob(job.getJobName(),
                job.getJobID());// 作业管理中，在相应的作业名称后面标示

        MainFrame.getInstance().showJobWorkplace();
        clearToolBarSelection();
    }

    /**
     * Relies on a job desktop already existing, since getJobDesktop's result is used without a
     * null check.
     */
    void closeJob(BaseJob job) {
        JobDesktop desktop = JobDesktop.getJobDesktop();
        JobWorkplace workplace = desktop.getJobWorkplace();
        workplace.removeOpenedJob(job);
        MainDataManager.setJobStatus(job.getJobName(), "0");// 通知其它作业管理器，清除该作业的「打开状态」
    }

    /**
     * Does nothing when no desktop exists; otherwise it unregisters each opened job and resets its
     * status to "0".
     */
    void closeAllOpenedJobs() {
        JobDesktop desktop = JobDesktop.getJobDesktop();
        if (desktop == null) {
            return;
        }
        JobWorkplace workplace = desktop.getJobWorkplace();
        BaseJob[] jobs = workplace.getOpenedJobs();
        for (int i = 0; i < jobs.length; i++) {
            workplace.removeOpenedJob(jobs[i]);
            MainDataManager.setJobStatus(jobs[i].getJobName(), "0");// 通知其它作业管理器，清除该作业的「打开状态」
        }
    }

    private void clearToolBarSelection() {
        // Expects SystemParam to hold a ToolBoxPane under the "ToolBox" property.
        ToolBoxPane box = (ToolBoxPane) param.getProperty("ToolBox");
        box.clearSelection();
    }

    /**
     * Resets the range to the default start through today, clears the keyword, reloads the policy
     * tables and then every job, so the checks in setData run after the reload, and finally
     * re-filters.
     */
    void refreshBtn_actionPerformed() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date formDate = sdf.parse(DEFAULT_FROMDATE);
            timeFrom.setDate(formDate);
            timeTo.setDate(new Date());
            searchField.setText("");
            timeTo.getEditor().setForeground(Color.BLACK);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        MainDataManager.getInstance().LoadPolicyTable();
        MainDataManager.getInstance().getJobPolicyTable(true);
        setData(MainDataManager.UpdatePolicy.ALL_UPDATE.getID());
        searchAll();
        jobTablePane.doLayout();
    }

    /**
     * Authorizes exactly one selected job; with no selection or several it shows the matching
     * warning.
     */
    void authBtn_actionPerformed() {
        int rows = jobTable.getSelectedRowCount();
        if (rows == 0) {
            DialogUtil.showWarningDlg(MainFrame.getInstance(),
                    param.getResourceString("framework.JobList.JobOpenMsg1"),
                    param.getResourceString("policy.InvalidTitle"));
            return;
        }
        if (rows == 1) {
             BaseJob job = getSelectedJob();
            if (job != null) {
                authJob(job);
            }
            return;
        }
        DialogUtil.showWarningDlg(MainFrame.getInstance(),
                param.getResourceString("framework.JobList.JobOpenMsg3"),
                param.getResourceString("policy.InvalidTitle"));
    }

    /**
     * Splits on single spaces and drops repeated words, keeping first occurrences; e.g. "job job
     * test" becomes "job test". An empty string is returned unchanged.
     */
    private String getSearchString(String searchString) {
        if (!"".equals(searchString)) {
            String[] str = searchString.split(" ");
            int len = str.length;
            StringBuilder builder = new StringBuilder();
            ArrayList<String> list = new ArrayList<String>(str.length);
            for (int i = 0; i < len; i++) {
                if (!list.contains(str[i])) {
                    list.add(str[i]);
                    builder.append(str[i]);
                    if (i < len - 1) {
                        builder.append(" ");
                    }
                }
            }
            list.clear();
            searchString = builder.toString();
        }
        return searchString;
    }

    private void showNoSelectionWarning() {
        DialogUtil.showWarningDlg(MainFrame.getInstance(),
                param.getResourceString("framework.JobList.JobOpenMsg1"),
                param.getResourceString("framework.JobList.OpenJobTitle"));
    }

    private void showMultiSelectionWarning() {
        DialogUtil.showWarningDlg(MainFrame.getInstance(),
                param.getResourceString("framework.JobList.JobOpenMsg2"),
                param.getResourceString("framework.JobList.OpenJobTitle"));
    }

    private void showEditNoSelectionWarning() {
        DialogUtil.showWarningDlg(MainFrame.getInstance(),
                param.getResourceString("framework.JobList.JobOpenMsg1"),
                param.getResourceString("framework.JobList.EditJobTitle"));
    }

    private void showEditMultiSelectionWarning() {
        DialogUtil
                .showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobEditMsg1"),
                        param.getResourceString("framework.JobList.EditJobTitle"));
    }

    private void showNoFindJobWarning() {
        DialogUtil.showWarningDlg(MainFrame.getInstance(), param.getResourceString("framework.JobList.JobSearchMsg1"),
                        param.getResourceString("framework.JobList.JobSearchTitle"));
    }
    /**
     * Pairs a column index with its display name; toString lets the selection pane list it by
     * name.
     */
    private class Option {
        private int index;

        private String columnName;

        public Option(int index, String columnName) {
            this.index = index;
            this.columnName = columnName;
        }

        public String toString() {
            return columnName;
        }
    }

    /**
     * Lets the user pick the keyword-search columns and stores their indexes, space-separated,
     * under "secarchColumn" in the per-user node. Cancelling (null) keeps the previous setting.
     */
    private void searchOption() {
        Vector<Option> options = new Vector<Option>();
        String[] names = jobTableModel.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            options.add(new Option(i, names[i]));
        }
        int[] cols = getSelColumn();
        Vector<Option> selectedOptions = new Vector<Option>();
        for (int i = 0; i < cols.length; i++) {
            // Options are still indexed by column number here, so stored indexes map straight onto
            // list positions; the removal below would shift them.
            selectedOptions.add(options.get(cols[i]));
        }
        options.remove(4); //移除时间，暂时不支持。
        ObjectSelectionPane<Option> columnPane = new ObjectSelectionPane<Option>(
                options);
        columnPane.setSelectedObjects(selectedOptions);

        List<Option> sels = columnPane
                .showDialog2(jobPanel, param.getString(
                                "framework.JobList.searchoption", "搜索选项"),
                        param.getString("framework.JobList.searchtip",
                                "请选择要搜索的表列"), false);
        if (sels != null) {
            StringBuilder sb = new StringBuilder("");
            for (int m = 0; m < sels.size(); m++) {
                // Choosing columns 0 and 2 stores "0 2 "; String.split drops the trailing empty
                // token when getSelColumn reads it back.
                sb.append(sels.get(m).index + " ");
            }
            String user = SystemParam.getInstance().getCurrentUser();
            Preferences pref = Preferences.userNodeForPackage(MainFrame.class)
                    .node(user);
            pref.put("secarchColumn", sb.toString());
        }
    }

    /**
     * Fills any empty picker: the start gets the default date, the end gets today truncated to
     * midnight by formatting and re-parsing it.
     */
    private void handleTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (timeFrom.getDate() == null) {
            try {
                timeFrom.setDate(sdf.parse(DEFAULT_FROMDATE));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (timeTo.getDate() == null) {
            try {
                timeTo.setDate(sdf.parse(sdf.format(new Date())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when both dates fall on the same calendar day, as DateUtil judges.
     */
    private boolean CompareDate(Date date1, Date date2) {
        boolean bRet = false;
        if (DateUtil.isTheSameDay(date1, date2)) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Saves the keyword (deduplicated and lowercased), the date range and the checkbox state.
     * ToDate is removed when it is today, so a later load falls back to that day's date instead of
     * a stale one.
     */
    public void saveSearchOption() {
        String user = SystemParam.getInstance().getCurrentUser();
        Preferences pref = Preferences.userNodeForPackage(MainFrame.class).node(user);
        String searchString = getSearchString(searchField.getText().trim().toLowerCase());
        boolean useSearch = searchBtn.isSelected();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        handleTime();
        String from = sdf.format(timeFrom.getDate());
        String to = sdf.format(timeTo.getDate());
        pref.put("SearchWord", searchString);
        pref.put("FromDate", from);
        if (!CompareDate(timeTo.getDate(), new Date())) {
            pref.put("ToDate", to);
        } else {
            pref.remove("ToDate");
        }
        pref.putBoolean("UseSearch", useSearch);
    }

    /**
     * Restores the keyword, checkbox and date range. When the configuration enables delayed job
     * loading, the range is instead the last getDelay() days up to now; e.g. a delay of 7 starts
     * seven days ago. A parse failure leaves null dates, which handleTime fills later.
     */
    private void loadSearchOption() {
        String user = SystemParam.getInstance().getCurrentUser();
        Preferences pref = Preferences.userNodeForPackage(MainFrame.class)
                .node(user);
        String searchString = pref.get("SearchWord", "");
        boolean useSearch = pref.getBoolean("UseSearch", false);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date formDate = null;
        Date toDate = null;
        try {
            formDate = sdf.parse(pref.get("FromDate", DEFAULT_FROMDATE));
            toDate = sdf.parse(pref.get("ToDate", sdf.format(new Date())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!SystemParam.getInstance().getConfigData().isJobLoad()) {
            timeFrom.setDate(formDate);
            timeTo.setDate(toDate);
        } else {
            int day = SystemParam.getInstance().getConfigData().getDelay();
            Date now = new Date();
            Date start = new Date();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -day);
            start = c.getTime();
            timeFrom.setDate(start);
            timeTo.setDate(now);
        }
        searchField.setText(searchString);
        searchBtn.setSelected(useSearch);
    }
    
    /**
     * Wraps jobTableModel in a searcher on column 4 and filters it by date. On the first call with
     * delayed loading enabled it uses the configured recent-days window; after that it uses the
     * pickers. The message label reports an empty result.
     */
    private void searchByTime(){
        searchTableModel = new TableSearcherModel(jobTableModel,new int[]{4});
        jobTable.setSortColumn(4);
        jobTable.setModel(searchTableModel);
        handleTime();
        try {
            boolean result=false;
            int day =SystemParam.getInstance().getConfigData().getDelay();
            if(SystemParam.getInstance().getConfigData().isJobLoad() && !isLoadFirst){
                Date now = new Date();
                Date start = new Date();
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -day);
                start = c.getTime();
                result=searchTableModel.searchTime(start,now);
                isLoadFirst = true;
            }else{
                result=searchTableModel.searchTime(timeFrom.getDate(),timeTo.getDate());
            }
            if(result){
                jobTablePane.doLayout();
                searchField.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(searchTableModel.getJobs()==null||searchTableModel.getJobs().size()==0){
            msgLabel.setText(param.getResourceString("framework.JobList.JobSearchMsg1"));
        }else{
            msgLabel.setText("");
        }
        
    }
    
    /**
     * Order matters: search() wraps the table's current model, which searchByTime has just
     * replaced, so the keyword filter applies on top of the date filter.
     */
    public void searchAll(){
        searchByTime();
        search();
    }
    
    //作业管理器按指定天数加载作业的实现
    public void setOuterTime(int day) {
        Date now = new Date();
        Date start = new Date();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -day);
        start = c.getTime();
        timeFrom.setDate(start);
        timeTo.setDate(now);
        searchOuterTime(day);
    }
    
    /**
     * Same as the delayed-load branch of searchByTime, except the window comes from the argument
     * and isLoadFirst is left unchanged.
     */
    private void searchOuterTime(int day) {    
        searchTableModel = new TableSearcherModel(jobTableModel, new int[] { 4 });
        jobTable.setSortColumn(4);
        jobTable.setModel(searchTableModel);
        handleTime();
        try {
            boolean result = false;
            Date now = new Date();
            Date start = new Date();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -day);
            start = c.getTime();
            result = searchTableModel.searchTime(start, now);
            if (result) {
                jobTablePane.doLayout();
                searchField.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchTableModel.getJobs() == null
                || searchTableModel.getJobs().size() == 0) {
            msgLabel.setText(param.getResourceString("framework.JobList.JobSearchMsg1"));
        } else {
            msgLabel.setText("");
        }

    }
    
    
    
    /**
     * Wraps the current, date-filtered table model in a searcher over the preferred columns and
     * installs the column handler from the server-side preferences. It filters by the keyword when
     * the checkbox is on, and by an empty string when it is off.
     */
    public void search() {
        String searchString = "";
        boolean condition = searchBtn.isSelected();
        setSearchStatus(condition);

        searchTableModel = new TableSearcherModel(jobTable.getModel(),getSelColumn());
        jobTable.setSortColumn(4);
        jobTable.setModel(searchTableModel);
        
        Preferences pref = ECPreferences
        .serverNodeForCurrentUser(PrefNodeEnum.JOB_LIST).node("JobList");
        jobTable.installColumnEventHandler(pref);
        if (!condition) {
            searchString = "";
        } else {
            searchString = getSearchString(searchField.getText().trim().toLowerCase());
        }
        boolean result = searchTableModel.search(searchString);
        if (result) {
            jobTablePane.doLayout();
            searchField.requestFocus();
        }

        // The not-found text appears only when a non-empty keyword leaves no rows; an empty
        // keyword clears the message set by searchByTime.
        if (searchString != null&&!"".equals(searchString)&&(searchTableModel.getJobs()==null||searchTableModel.getJobs().size()==0)) {
            msgLabel.setText(param.getResourceString("framework.JobList.JobSearchMsg1"));
        }else{
            msgLabel.setText("");
        }

        msgLabel.setVisible(condition);

    }

    /**
     * Parses the space-separated column indexes saved by searchOption; the default list leaves out
     * column 4, which is filtered by date instead.
     */
    private int[] getSelColumn() {
        String user = SystemParam.getInstance().getCurrentUser();
        Preferences pref = Preferences.userNodeForPackage(MainFrame.class).node(user);

        String s = pref.get("secarchColumn", "0 1 2 3 5 6");
        String[] col = s.split(" ");
        int[] res = new int[col.length];
        for (int i = 0; i < col.length; i++) {
            res[i] = Integer.valueOf(col[i]).intValue();
        }
        return res;
    }
    
    /**
     * Connects the keyword field to the filters: insertions and key releases rerun searchAll, and
     * gaining focus selects the whole text. Deletions reach the filter only through keyReleased.
     */
    class SearchEventHandler extends KeyAdapter implements DocumentListener, KeyListener, FocusListener {
        boolean skipDocEvt = false;

        public void keyPressed(KeyEvent e) {

        }

        public void insertUpdate(DocumentEvent e) {
            updateSearch();
        }

        public void changedUpdate(DocumentEvent e) {

        }

        public void removeUpdate(DocumentEvent e) {
        	
        }

        public void focusGained(FocusEvent e) {
        	searchField.selectAll();
        }

        public void focusLost(FocusEvent e) {

        }

        public void keyReleased(KeyEvent e) {
        	updateSearch();
        }

        public void keyTyped(KeyEvent e) {
        }

        /**
         * While skipDocEvt is set, events are ignored instead of rerunning both filters.
         */
        private void updateSearch() {
            if (skipDocEvt) {
                return;
            }
            searchAll();
        }
    }

}
