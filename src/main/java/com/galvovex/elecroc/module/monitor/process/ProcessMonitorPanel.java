/*
 * Builds a Swing panel that lists monitored processes in a sortable table, filtered by job, JTP,
 * status, submit mode and current-or-backup data, and shows the selected process's tree and
 * resource list in a lower split pane. The filter boxes are read by createOptions, whose four ints
 * go through reloadProcessList to ProcessDataManager.getProcessList. Boolean flags make the combo
 * handlers ignore the events that Swing raises while their items are rebuilt. Buttons change
 * priority, stop processes, zip server text files into a local .pib file, upload such a file back,
 * and delete abnormal records. Backup and restore run on a new thread behind a WaitingWindow. The
 * isBackup field and the static ProcessDataManager.infoType together choose which data set every
 * query reads.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumnModel;

public class ProcessMonitorPanel extends JPanel implements IRefreshable, IParamUI {

    /**
     * Point size of the dashed titled borders drawn over the tree area and the resource area.
     */
    private static final int TITLE_FONT_SIZE = 16;
    /**
     * Shared singleton that supplies localized strings, the server host name, the current user and
     * the current job id.
     */
    private SystemParam param = SystemParam.getInstance();

    private JPanel titlePane; //标题面板
    private JSplitPane mainSplitPane; //主分栏面板
    private JPanel topPanel; //上部分面板
    private JLabel filterLabel = new JLabel(); //过程列表标签
    private JLabel jobLabel = new JLabel(); //显示作业"作业:"
    private JComboBox jobBox = new JComboBox(); //用于选择筛选的作业
    private JLabel jtpLabel = new JLabel(); //显示"JTP"
    private JComboBox jtpBox = new JComboBox(); //用于选择筛选的JTP
    private JLabel statusLabel = new JLabel(); //显示"状态"
    private JComboBox statusBox = new JComboBox(); //用于选择筛选的状态
    private JLabel modeLabel = new JLabel(); //显示"方式"
    private JComboBox modeBox = new JComboBox(); //用于选择查看的用户
    private JLabel typeLab = new JLabel();
    private JComboBox infoTypeBox = new JComboBox();
    private JPanel tablePane; //表面板
    /**
     * 存放过程数据及表格头
     */
    private SortableTable processTable = new SortableTable();
    /**
     * Model behind processTable; every handler turns a selected row index into a process through
     * getProcJob on this model.
     */
    private ProcessMonitorTableModel processTableModel = new ProcessMonitorTableModel();

    private JPanel ctrlPane; //控制面板
    /**
     * 刷新按钮
     */
    private JButton refreshBtn = new JButton();
    /**
     * 优先级按钮
     */
    private JButton privBtn = new JButton();
    /**
     * 停止按钮
     */
    private JButton stopBtn = new JButton();

    /**
     * 备份按钮
     */
    private JButton backupBtn = new JButton();
    /**
     * 还原按钮
     */
    private JButton restoreBtn = new JButton();
    /**
     * 监控记录修复按钮
     */
    private JButton fixBtn = new JButton();
    /**
     * 底部分栏面板
     */
    private JSplitPane bottomSplitPane = new JSplitPane();
    private JPanel processTreePane = new JPanel(new BorderLayout());
    private JPanel leftPane = new JPanel();   //树面板
    /**
     * Placed in column 1 beside the tree scroll pane, anchored at the bottom of the left area.
     */
    private JTPIndicator jtpIndicator = new JTPIndicator();
    private JScrollPane treePane = new JScrollPane();
    /**
     * Created lazily by the first row selection, refresh, priority or stop action that needs it,
     * and then reused for every process by calling initTreeRoot again.
     */
    private ProcessTreeView processTreeView;

    /**
     * Empty panel that clearInfoPanel puts in the tree viewport when no process is selected.
     */
    private JPanel blankPanel = new JPanel(); //树面板默认显示的面板
    private JPanel resourcePane = new JPanel(new BorderLayout());
    private JPanel rightPane = new JPanel(new BorderLayout());
    private JScrollPane rightScrollPane = new JScrollPane();
    private MutableList resourceList; //资源列表框
    private ResourceListCellRenderer rlcr = new ResourceListCellRenderer();
    /**
     * Localized "all" entry added first to the job, JTP, status and mode boxes; createOptions
     * turns it into -1 for the status and mode filters.
     */
    private final String option_all = SystemParam.getInstance().getResourceString("process.ProcessMonitor.All");
    /** 是状态列表事件调度是否激活*/
    private boolean statusActionActived = false;
    /**是否是作业列表事件调度激活  */
    private boolean jobActionActived = false;
    /**是否是方式列表触发事件激活  */
    private boolean  modeActionActived = false;
    /**是否显示备份(历史)信息  */
    private boolean isBackup = false;

    /**
     * Job last chosen in jobBox, kept so that reloadJobList can select it again after rebuilding
     * the items; null stands for the all entry.
     */
    private BaseJob selectedJob = null;

    /**
     * Components are built and the table is filled before regListeners runs, so the item additions
     * and selections made during construction reach no handler.
     */
    public ProcessMonitorPanel() {
        initialize();
        setParamDataToUI(null, null);
        regListeners();
    }

    /**
     * setDividerLocation(double) works from the split pane's current size, which is only known
     * once the component is displayable, so the half-way split is applied here and not in
     * initialize.
     */
    public void addNotify() {
        super.addNotify();
        this.bottomSplitPane.setDividerLocation(0.5);
    }

    /**
     * Lays out a title on top and, below it, a vertical split: filter row, button row and table in
     * the upper part, and a horizontal split of process tree and resource list in the lower part.
     */
    private void initialize() {

        // 标题
        titlePane = new CommonHeaderPane(param.getResourceString("framework.Tree.OperationMonitor"), ResourceLoader.getImageIcon("/images/framework/process_header.png"));

        // The combo boxes are filled before the filter pane and table are created, and before any
        // listener exists, so these calls start no reload.
        initStatusBox();
        initModeBox();
        initJTPList();

        reloadJobList();

        initTypeBox();

        processTable.setModel(processTableModel);
        processTable.setRowHeight(20);
        TableColumnModel tcm = processTable.getColumnModel();

        // Widths are set by position and assume the model's first six columns keep this order.
        tcm.getColumn(0).setPreferredWidth(40); //序号
        tcm.getColumn(1).setPreferredWidth(90); //状态
        tcm.getColumn(2).setPreferredWidth(120); //提交时间
        tcm.getColumn(3).setPreferredWidth(120); //启动时间
        tcm.getColumn(4).setPreferredWidth(40); //优先级
        tcm.getColumn(5).setPreferredWidth(90); //方式
        processTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        processTable.enableSort();
        // The table is wrapped in an ECTablePane; reloadProcessList lays this pane out again after
        // loading new rows.
        tablePane = ECTablePane.createTablePane(processTable);

        //按钮
        this.refreshBtn.setText(param.getResourceString("command.refresh"));
        this.privBtn.setText(param.getResourceString("dialog.Priority"));
        this.stopBtn.setText(param.getResourceString("command.stop"));
        this.backupBtn.setText(param.getResourceString("command.backup"));
        this.restoreBtn.setText(param.getResourceString("command.restore"));

        this.fixBtn.setText(param.getResourceString("command.repair"));

        // 按钮面板
        ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[]{refreshBtn, privBtn, stopBtn, backupBtn, restoreBtn, fixBtn});

        //上部面板
        topPanel = new JPanel(new GridBagLayout());
        ControlUtil.setStyle(topPanel, "GridPanelStyle");
        topPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10),
                BorderFactory.createLineBorder(new Color(0xda, 0xda, 0xda))));
        // Grid rows: filters in row 0, the button group right-aligned in row 1, and the table in
        // row 2, which alone has weighty 1.0 and so takes all spare height.
        topPanel.add(this.createFilterPane(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        topPanel.add(this.ctrlPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
        topPanel.add(this.tablePane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

        this.treePane.setBorder(null);
        this.treePane.setOpaque(false);
        treePane.getViewport().setOpaque(false);
        // processTreeView is still null at this point, so the viewport starts empty until a
        // process is selected.
        this.treePane.setViewportView(processTreeView);
        processTreePane.setBorder(ControlUtil.createTopDashLineTitledBorder(
                param.getResourceString("process.ProcessMonitor.ProgressTitle"), TITLE_FONT_SIZE, new Color(0xE7
                        , 0x61, 0x09)));

        processTreePane.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        processTreePane.add(leftPane, BorderLayout.CENTER);
        leftPane.setLayout(new GridBagLayout());
        leftPane.setOpaque(true);
        leftPane.setBackground(new Color(0xef, 0xef, 0xef));
        leftPane.add(this.treePane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        leftPane.add(this.jtpIndicator, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        //对象列表面板
        resourceList = createResourceList();
        // The list copies the default panel color and is then made non-opaque, so the gray
        // rightPane background shows through.
        resourceList.setBackground(blankPanel.getBackground());
        resourceList.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        resourceList.setCellRenderer(rlcr);
        resourceList.setFixedCellHeight(25);
        resourceList.setOpaque(false);
        rightScrollPane.getViewport().add(resourceList, null);
        rightScrollPane.setOpaque(false);
        rightScrollPane.getViewport().setOpaque(false);
        rightScrollPane.setBorder(null);
        rightPane.setOpaque(true);
        rightPane.setBackground(new Color(0xef, 0xef, 0xef));
        rightPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        rightPane.add(rightScrollPane, BorderLayout.CENTER);
        resourcePane.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
        resourcePane.add(rightPane, BorderLayout.CENTER);
        resourcePane.setBorder(ControlUtil.createTopDashLineTitledBorder(
                param.getResourceString("process.ProcessMonitor.ResourceTitle"), TITLE_FONT_SIZE, new Color(0xE7, 0x61
                        , 0x09)));

        this.bottomSplitPane.add(processTreePane, JSplitPane.LEFT);
        this.bottomSplitPane.add(resourcePane, JSplitPane.RIGHT);
        this.bottomSplitPane.setDividerSize(10);
        // A resize weight of 0.5 shares extra width evenly between the tree and the resource area.
        this.bottomSplitPane.setResizeWeight(0.5);
        bottomSplitPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        bottomSplitPane.setOneTouchExpandable(true);

        //主分栏面板
        mainSplitPane = new JSplitPane();
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.add(topPanel, JSplitPane.TOP);
        mainSplitPane.add(bottomSplitPane, JSplitPane.BOTTOM);
        mainSplitPane.setDividerSize(10);
        // The upper part with filters, buttons and table starts 320 pixels tall.
        mainSplitPane.setDividerLocation(320);
        mainSplitPane.setOneTouchExpandable(true);

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0xda, 0xda, 0xda)));
        contentPane.setOpaque(true);
        contentPane.setBackground(Color.WHITE);
        contentPane.add(mainSplitPane, BorderLayout.CENTER);

        //主要面板
        this.setLayout(new BorderLayout(0, 0));
        this.setBorder(BorderFactory.createEmptyBorder(3, 6, 6, 6));
        this.add(titlePane, BorderLayout.NORTH);
        this.add(contentPane, BorderLayout.CENTER);

    }

    /**
     * Connects each button and combo box to its handler. Row details are driven by mouse clicks
     * and up/down key presses on the table, not by a selection listener.
     */
    @ImplementsInterface
    public void regListeners() {

        this.refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshBtn_actionPerformed();
            }
        });

        this.privBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                privBtn_actionPerformed();
            }
        });
        this.stopBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopBtn_actionPerformed();
            }
        });

        backupBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                backupInfo();
            }
        });
        restoreBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                restoredInfo();
            }
        });
        fixBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fixBtn_actionPerformed();
            }
        });
        // Visibility is decided once here from the administrator role; it is not checked again
        // later.
        fixBtn.setVisible(PolicyDataManager.isAdministratorRole());

        this.jtpBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jtpBox_actionPerformed();
            }
        });
        this.statusBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statusBox_actionPerformed();
            }
        });

        this.modeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modeBox_actionPerformed();
            }
        });

        this.jobBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jobBox_actionPerformed();
            }
        });

        this.infoTypeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                infoTypeBox_actionPerformed();
            }
        });

        this.processTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                tableRow_selectionChanged(e);
            }
        });
        // keyPressed reaches listeners before the table's own key binding moves the selection, so
        // the key handler works out the target row itself from the row selected now.
        this.processTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent event) {
                int keyCode = event.getKeyCode();

                if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
                    tableRow_selectionChanged(event);
                }
            }
        });

    }

    /**
     * Status filter with the all entry first; the running status is selected by default, so the
     * first listing shows only running processes.
     */
    private void initStatusBox() {
        this.statusActionActived = false;
        statusBox.addItem(option_all);
        statusBox.addItem(ProcessMonitorTableModel.STATUS_WAITING);
        statusBox.addItem(ProcessMonitorTableModel.STATUS_RUNNING);
        statusBox.addItem(ProcessMonitorTableModel.STATUS_FINISHED);
        statusBox.addItem(ProcessMonitorTableModel.STATUS_CANCELLED);
        statusBox.addItem(ProcessMonitorTableModel.STATUS_ERROR);
        statusBox.addItem(ProcessMonitorTableModel.STATUS_TERMINAL);
        statusBox.setSelectedItem(ProcessMonitorTableModel.STATUS_RUNNING);
        this.statusActionActived = true;
    }

    /**
     * Appends the all entry, every value of the freshly refreshed user table, and HFTITLE last. It
     * does not clear the box, so callers remove the items first; the flag makes
     * modeBox_actionPerformed ignore the events raised by addItem.
     */
    private void initModeBox() {
        this.modeActionActived = false;
        modeBox.addItem(option_all);
        ProcessMonitor.getInstance().refreshUserTable();
        Iterator it = ProcessMonitor.getInstance().getUserTable().values().iterator();
        while (it.hasNext()) {
            modeBox.addItem(it.next());
        }
        modeBox.addItem(ProcessDataManager.HFTITLE);

        this.modeActionActived = true;
    }

    /**
     * Rebuilds the mode box and tries to select the previous entry again; if that entry is gone,
     * JComboBox keeps the all entry that was added first. setSelectedItem fires an action event
     * with the flag back on, so modeBox_actionPerformed then reloads jobs and processes.
     */
    public void reloadUserList() {
        final Object selectedItem = modeBox.getSelectedItem();
        modeBox.removeAllItems();
        initModeBox();
        modeBox.setSelectedItem(selectedItem);
    }

    /**
     * Index 0 means current data and index 1 backup data; infoTypeBox_actionPerformed,
     * setCurrentInfo and reset test the index and never the text, so the order of these two items
     * must stay as it is.
     */
    private void initTypeBox() {
        infoTypeBox.addItem(param.getString("process.ProcessMonitor.CurrentType", "current"));
        infoTypeBox.addItem(param.getString("process.ProcessMonitor.HistoryType", "histroy"));
    }

    /**
     * 选中指定ID的进度对象
     * @param processID
     * @return
     */
    private boolean setSelectedRow(int processID) {
        boolean selected = false;
        int n = processTableModel.getRowCount();
        for (int i = 0; i < n; i++) {
            ProcessJob job = processTableModel.getProcJob(i);
            int pid = job.getProcID();
            if (pid == processID) {
                this.processTable.setRowSelectionInterval(i, i);
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Rebuilds jobBox from the backup job list when isBackup is set, otherwise from the current
     * one; the returned vector must not be null. The flag stays false while removeAllItems,
     * addItem and setSelectedItem raise events. When selectedJob is not in the new list, JComboBox
     * keeps the all entry selected, and createOptions then sends job -1, while selectedJob itself
     * stays unchanged.
     */
    private void reloadJobList() {
        this.jobActionActived = false;
        jobBox.removeAllItems();
        jobBox.addItem(option_all);

        Vector jobs = null;
        if (isBackup) {
            jobs = ProcessDataManager.getBakJobs();
        } else {
            jobs = ProcessDataManager.getJobs();
        }

        int n = jobs.size();
        for (int i = 0; i < n; i++) {
            jobBox.addItem(jobs.elementAt(i));
        }

        if (selectedJob != null) {
            jobBox.setSelectedItem(selectedJob);
        } else {
            jobBox.setSelectedItem(option_all);
        }

        Object item = jobBox.getSelectedItem();

        jobBox.setToolTipText(item == null ? "" : item.toString());

        this.jobActionActived = true;
    }

    /**
     * Lists only JTPs whose id is above 0, each taken from a JTPLabel in the system's JTP list;
     * every element of that list is cast to JTPLabel. The all entry, added first, stays selected.
     */
    private void initJTPList() {
        this.jobActionActived = false;
        jtpBox.removeAllItems();
        jtpBox.addItem(option_all);
        List<Object> v = SystemParam.getInstance().getJTPListData();
        for (int i = 0; i < v.size(); i++) {
            JTPLabel lbl = (JTPLabel) v.get(i);
            JTPObject jtp = lbl.getJTP();
            if (jtp.getId() > 0) {
                jtpBox.addItem(jtp);
            }
        }

        Object item = jtpBox.getSelectedItem();
        jtpBox.setToolTipText(item == null ? "" : item.toString());

        this.jobActionActived = true;
    }

    /**
     * The four options are passed in the order JTP, job, status, mode, matching createOptions. The
     * selection is cleared because old row indices do not fit the new rows; the tree and resource
     * panes are left as they are, so callers clear them where needed.
     */
    private void reloadProcessList() {
        int[] options = this.createOptions();
        Vector v = ProcessDataManager.getProcessList(options[0], options[1], options[2], options[3]);
        processTableModel.setData(v);
        processTable.clearSelection();
        tablePane.doLayout();
    }

    /**
     * Replaces the tree with the blank panel and empties the resource list; revalidate makes the
     * scroll pane lay out the emptied list.
     */
    private void clearInfoPanel() {
        this.treePane.setViewportView(blankPanel);
        resourceList.getContents().removeAllElements();
        rightScrollPane.revalidate();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //__________________________________事件处理______________________________________

    private void jtpBox_actionPerformed() {
        // The guard here reads statusActionActived. After the tooltip update, the job list is
        // rebuilt, the table reloaded and the detail panes cleared, as for the other filters.
        if (!this.statusActionActived) return;
        Object item = this.jtpBox.getSelectedItem();
        jtpBox.setToolTipText(item == null ? "" : item.toString());
        this.reloadJobList();
        this.reloadProcessList();
        this.clearInfoPanel();
    }

    /**
     * Rebuilds the job list (keeping selectedJob), reloads the table with the new status filter
     * and clears the detail panes.
     */
    private void statusBox_actionPerformed() {
        if (!this.statusActionActived) return;
        this.reloadJobList();
        this.reloadProcessList();
        this.clearInfoPanel();
    }

    /**
     * 当作业列表项改变时选择指定作业的过程列表
     */
    private void jobBox_actionPerformed() {

        // The flag is false while reloadJobList rebuilds the items, so only selections made by the
        // user get past here, and the selected item is then not null.
        if (!this.jobActionActived) {
            return;
        }

        Object obj = jobBox.getSelectedItem();
        if (obj instanceof BaseJob) {
            selectedJob = (BaseJob) obj;
        } else {
            selectedJob = null;
        }

        jobBox.setToolTipText(obj.toString());
        this.reloadProcessList();
        this.clearInfoPanel();

    }

    /**
     * Index 1 switches to backup data: isBackup and the static infoType shared with
     * ProcessDataManager are set to "bak", and the priority, stop and backup buttons are disabled.
     * The mode box is rebuilt for the chosen source, then a full refresh reloads jobs and
     * processes.
     */
    private void infoTypeBox_actionPerformed() {
        if (infoTypeBox.getSelectedIndex() == 1) {//备份信息
            isBackup = true;
            ProcessDataManager.infoType = "bak";
            setBtnStatus(false);
        } else {
            isBackup = false;
            ProcessDataManager.infoType = "current";
            setBtnStatus(true);
        }
        modeBox.removeAllItems();
        initModeBox();
        refreshBtn_actionPerformed();
    }

    /**
     * Rebuilds the job list and reloads the table from the current filters. When no row is
     * selected the detail panes are cleared; for a valid row the tree and resource list are
     * rebuilt for that process, as the row handlers do.
     */
    private void refreshBtn_actionPerformed() {
        this.reloadJobList();
        this.reloadProcessList();

        int row = processTable.getSelectedRow(); //选中的对象
        if (row < 0) {
            this.clearInfoPanel();
        } else if (row < processTableModel.getRowCount()) {
            ProcessUnit procJob = processTableModel.getProcJob(row);
            int processID = procJob.getProcID();

            this.setSelectedRow(processID);

            int jobID = procJob.getJobID();
            if (this.processTreeView == null) {
                this.processTreeView = new ProcessTreeView(this);
            }
            this.processTreeView.initTreeRoot(procJob);
            this.processTreeView.refreshTree();
            this.processTreeView.refreshStatus();
            // Fixes the preferred size at the value just computed for the refreshed tree, so the
            // scroll pane sizes its view to it.
            this.processTreeView.setPreferredSize(processTreeView.getPreferredSize());
            this.treePane.setViewportView(processTreeView);
            this.resourceList.getContents().removeAllElements();
            Vector data = ProcessDataManager.getResourceList(jobID, processID);
            if (data != null && data.size() != 0) {
                this.resourceList.addElements(data);
            }
        }
    }

    /**
     * Changes the priority of each selected process in turn. Processes are read into an array
     * before the loop because reloadProcessList, called after each successful update, replaces the
     * rows and clears the selection, which would make the saved row indices point at other data.
     * Finished processes and users without the administrator role are told so and skipped.
     */
    private void privBtn_actionPerformed() {
        int[] rows = this.processTable.getSelectedRows();
        if (rows.length == 0) {
            JOptionPane.showConfirmDialog(this, param.getResourceString("process.ProcessMonitor.PriorityAlertMsg"),
                    param.getResourceString("process.ProcessMonitor.PriorityTitle"), JOptionPane.DEFAULT_OPTION);
            return;
        }

        String result = null;
        ProcessUnit[] procJobs = new ProcessUnit[rows.length];
        for (int i = 0; i < rows.length; i++) {
            procJobs[i] = processTableModel.getProcJob(rows[i]);
        }
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            ProcessUnit procJob = procJobs[i];
            int processID = procJob.getProcID();//选中的对象

            if (this.processTreeView == null) {
                this.processTreeView = new ProcessTreeView(this);
            }
            this.processTreeView.initTreeRoot(procJob);
            // initTreeRoot binds the shared tree view to this process so that isProcessFinished
            // can be asked about it.
            if (this.processTreeView.isProcessFinished()) {//如果所选过程已结束，不能改优先级
                JOptionPane.showMessageDialog(this, param.getResourceString("process.ProcessFrame.ConfirmPriorityInfo"),
                        param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
                continue;
            }
            int jobID = procJob.getJobID();
            String jobName = procJob.getJobName();

            //判断作业权限
            Policy.validate(jobID, 2, 2);
            Policy.validate2(jobID, 17, 2);
            boolean admin = PolicyDataManager.isAdministratorRole();
            if (!admin) {//非管理员不能修改优先级

                JOptionPane.showMessageDialog(this, param.getResourceString(
                        "policy.ModifyProrityInvalid") + jobName, param.getResourceString(
                        "message.info"), JOptionPane.WARNING_MESSAGE);
                continue;
            }

            String title = param.getResourceString("process.ProcessMonitor.PriorityTitle");
            String msg = param.getResourceString("process.ProcessMonitor.PriorityInputMsg") + " ID" + ":" + processID;

            // Prompts until a valid value is stored or the dialog is cancelled; a cancel (null
            // result) only ends the prompt for this process, and the loop moves on to the next
            // one.
            while (true) {
                result = JOptionPane.showInputDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
                if (result == null) {
                    break;
                }
                try {
                    int priority = Integer.parseInt(result);
                    // Accepted range is 1 to 100 inclusive: "0" or "101" shows an error and
                    // prompts again, "50" is sent to updatePriority, and "abc" raises
                    // NumberFormatException, which shows an error and prompts again.
                    if (priority > 100 || priority < 1) {
                        JOptionPane.showConfirmDialog(this, param.getResourceString(
                                "process.ProcessMonitor.PriorityErrorMsg"),
                                param.getResourceString("process.ProcessMonitor.PriorityTitle"), JOptionPane.DEFAULT_OPTION);
                    } else {
                        boolean status = ProcessDataManager.updatePriority(processID, priority);
                        if (status) {//修改过程优先级
                            this.reloadProcessList();
                            this.setSelectedRow(processID);
                        }
                        break;
                    }
                } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(this, param.getResourceString(
                            "process.ProcessMonitor.PriorityErrorMsg"), title, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Needs at least one selected row and a tree view that already exists; otherwise the alert
     * text used for priority is shown. One confirmation covers every selected row. Rows are read
     * by index from the current model throughout the loop, since the table is reloaded only after
     * the loop ends.
     */
    private void stopBtn_actionPerformed() {
        int[] rows = processTable.getSelectedRows(); //选中的对象
        if (rows.length <= 0 || this.processTreeView == null) {
            JOptionPane.showConfirmDialog(this, param.getResourceString("process.ProcessMonitor.PriorityAlertMsg"),
                    param.getResourceString("command.stop"), JOptionPane.DEFAULT_OPTION);
            return;
        }
        int result = JOptionPane.showConfirmDialog(this, param.getResourceString("process.ProcessFrame.AlertCancelInfo"),
                param.getResourceString("command.stop"), JOptionPane.OK_CANCEL_OPTION);
        if (JOptionPane.OK_OPTION != result) {
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            ProcessUnit procJob = processTableModel.getProcJob(row);
            if (this.processTreeView == null) {
                this.processTreeView = new ProcessTreeView(this);
            }
            // Binds the shared tree view to this process, both for the finished check and for
            // cancelProcess below.
            this.processTreeView.initTreeRoot(procJob);
            if (this.processTreeView.isProcessFinished()) {
                JOptionPane.showMessageDialog(this, param.getResourceString(
                        "process.ProcessFrame.ConfirmFinishedInfo"),
                        param.getResourceString("command.stop"), JOptionPane.INFORMATION_MESSAGE);
                continue;
            }
            String jobName = procJob.getJobName();

            //判断是否为本人或者有管理员权限
            String curUser = param.getCurrentUser();
            int curJobID = param.getCurrentJobID();
            // The submitter's name is looked up by the submit mode value; an id no longer in the
            // user table gives an empty name, which matches no current user.
            String submitUser = ProcessDataManager.getUserNameByID(String.valueOf(procJob.getSubmitMode()));
            // The stop policy is checked against the current user's job id. Stopping goes ahead
            // when that policy validates or when the current user is the submitter.
            PolicyMsg pm1 = Policy.validateStopProcess(curJobID);
            if (!pm1.isValidate() && !submitUser.equals(curUser)) {
                JOptionPane.showMessageDialog(this, param.getResourceString("policy.stopProcessInvalidRight") + jobName, param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            } else if (this.processTreeView.cancelProcess()) {

            }
        }
        this.reloadProcessList();
    }

    /**
     * Offers runinfo.pib in the chooser's current directory as the default target and asks before
     * replacing an existing file. The name's last extension is dropped and zipInfo appends .pib
     * again: "data.bak" becomes "data.pib", "a.b.pib" becomes "a.b.pib", and "archive" becomes
     * "archive.pib".
     */
    private void backupInfo() {
        JFileChooser fc = new JFileChooser();
        File desFile = new File(fc.getCurrentDirectory().getAbsolutePath() + File.separator + "runinfo.pib");
        fc.setSelectedFile(desFile);
        int select = fc.showSaveDialog(null);
        if (select != JFileChooser.APPROVE_OPTION) {
            return;
        }
        if (fc.getSelectedFile().exists()) {
            int val = JOptionPane.showConfirmDialog(this,
                    param.getString("message.upload.exists.confirm", "The file already exists, do you want to replace it?"),
                    param.getResourceString("message.info"), JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the confirm dialog, keeps the file.
            if (val != JOptionPane.YES_OPTION) {
                return;
            }
        }

        File saveFile = fc.getSelectedFile();
        String fileName = saveFile.getName();
        String shortName = fileName;
        if (fileName.lastIndexOf('.') != -1) {
            shortName = fileName.substring(0, fileName.lastIndexOf('.'));
        }
        final String filePath = saveFile.getParent();
        final String zipName = shortName;

        final String msg = param.getString("process.processInfo.backupwait", "Backup process info, please waiting...");
        // The waiting window is shown and animated on the calling thread before the download
        // thread starts; zipInfo hides it on both the success path and the failure path.
        final WaitingWindow wd = new WaitingWindow(msg);
        UIUtil.setCenterLocation(UIUtil.getRootFrame(), wd);
        wd.setVisible(true);
        wd.animate(); //动画
        //开启线程，取txt文件打包
        Thread t = new Thread() {
            public void run() {
                zipInfo(filePath, zipName, wd);
            }
        };
        t.start();
    }

    /**
     * 将下载下来的文件存为zip文件
     */
    private void zipInfo(String path, String shortName, WaitingWindow wd) {
        // Runs on the worker thread. It first sends the bakDataTable request, whose response is
        // not examined, then downloads RunInfo.txt and five more text files from /tifftemp/ on the
        // configured host over plain HTTP, writing each one as a zip entry of the same name. Any
        // exception stops the animation, hides the window through the event thread and shows the
        // failure dialog; a partly written .pib file is left in place.
        try {
            final String runInfoAspx = "/elecroc/process.aspx?act=bakDataTable";

            HttpUtil.getHttpResponseData(runInfoAspx);

            BufferedInputStream bufIs = null;
            BufferedOutputStream bufOs = null;
            ZipOutputStream zipOs = null;
            byte[] buf = new byte[16 * 1024];
            ZipEntry e = null;

            // Built from the configured host name with no explicit port, so the default HTTP port
            // is used.
            URL url = new URL("http", param.getHostName(), "/tifftemp/RunInfo.txt");

            bufIs = new BufferedInputStream(url.openStream());

            // The archive is written beside the chosen file, in the same directory, under the
            // short name plus .pib.
            bufOs = new BufferedOutputStream(new FileOutputStream(path + "/" + shortName + ".pib"));
            zipOs = new ZipOutputStream(bufOs);
            e = new ZipEntry("RunInfo.txt");
            zipOs.putNextEntry(e);
            int len = 0;
            // BufferedInputStream.read returns -1 at end of stream, which ends the copy loop.
            while ((len = bufIs.read(buf)) > 0) {
                zipOs.write(buf, 0, len);
            }
            zipOs.closeEntry();

            // Entry order in the archive: RunInfo.txt, then Oper, Process, Account, Jobs and JTPs;
            // unzip uploads the entries in the order it finds them.
            zipFile("Oper.txt", e, zipOs, url, bufIs);
            zipFile("Process.txt", e, zipOs, url, bufIs);
            zipFile("Account.txt", e, zipOs, url, bufIs);
            zipFile("Jobs.txt", e, zipOs, url, bufIs);
            zipFile("JTPs.txt", e, zipOs, url, bufIs);

            // Closing the zip stream writes the archive's central directory; this happens only
            // when every download succeeded.
            IOStreamUtil.close(new Closeable[]{bufIs, zipOs, bufOs});
        } catch (Exception exp) {
            exp.printStackTrace();
            wd.stopAnimate();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    wd.setVisible(false);
                }
            });
            DialogUtil.showErrorDlg(param.getString("process.processInfo.backupfail", "Backup fail!"));
            return;
        }

        wd.stopAnimate();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wd.setVisible(false);
            }
        });
        DialogUtil.showInfoDlg(param.getString("process.processInfo.backupok", "Backup success!"));
    }

    /**
     * 还原作业信息
     */
    private void restoredInfo() {
        // The chooser shows only .pib files; a null result means the user cancelled, and nothing
        // is uploaded.
        final String[] suffix = {".pib"};
        final String approveStr = param.getResourceString("process.restore.monitorfile");
        final String desc = param.getString("process.processInfoFile", "Process Info File(\".pib\")");
        final File fs = chooseFile2Import(null, suffix, approveStr, desc); // 选择的备份文件
        if (fs == null) {
            return;
        }

        String msg = param.getString("process.processInfo.restorewait", "Restoring, please waiting...");
        final WaitingWindow wd = new WaitingWindow(msg);
        UIUtil.setCenterLocation(UIUtil.getRootFrame(), wd);
        wd.setVisible(true);
        wd.animate(); //动画
        // Kept above other windows while the upload thread runs.
        wd.setAlwaysOnTop(true);

        //开启线程，上传文件打包
        Thread t = new Thread() {
            public void run() {
                unzip(fs, wd);
            }
        };
        t.start();
    }

    /**
     * 修复异常的监控记录
     */
    protected void fixBtn_actionPerformed() {
        Window win = SwingUtilities.getWindowAncestor(this);
        int[] rows = processTable.getSelectedRows(); //选中的对象
        ArrayList<ProcessUnit> procList = new ArrayList<ProcessUnit>(rows.length);
        for (int row : rows) {
            procList.add(processTableModel.getProcJob(row));
        }
        Set<ProcessJob> puSet = new LinkedHashSet<ProcessJob>();
        for (ProcessUnit process : procList) {
            int status = process.getStatus();
            if (status == 1 || status == 4 || status == 6 || status == 5) {
                puSet.add(process);
            }
        }
        String msg = null;
        if (puSet.isEmpty()) {
            msg = param.getResourceString("process.cleardatabase");
        } else {
            msg = param.getResourceString("process.clear.alert");
        }
        int r = JOptionPane.showConfirmDialog(win, msg, param.getResourceString("message.modify"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (r == JOptionPane.OK_OPTION) {
            int rowCount = ProcessDataManager.deleteAbnormalProcessRecord(puSet);
            String tip;
            if (param.isChineseLocale()) {
                tip = "修复完成, 共删除" + rowCount + "条记录.";
            } else {
                tip = "Repaire Complete " + rowCount + " Records";
            }
            JOptionPane.showMessageDialog(win, tip, param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
            this.reloadProcessList();
            this.clearInfoPanel();
        }
    }

    /**
     * Runs on the worker thread. Each zip entry is uploaded in chunks of at most 512 KB, then
     * restoreDataToDB is requested; a false result from any request becomes an IOException, which
     * leads to the failure dialog. The finally block closes the streams on both paths, including
     * after the return in the catch block.
     */
    private void unzip(File fs, WaitingWindow wd) {
        ZipInputStream zipIs = null;
        BufferedInputStream bufIs = null;
        BufferedOutputStream bufOs = null;
        byte[] buf = new byte[512 * 1024];
        ZipEntry e = null;
        String name = null;
        int len = 0;
        String aspStr = "/elecroc/process.aspx?act=uploadFile";
        String aspx = "";

        try {
            bufIs = new BufferedInputStream(new FileInputStream(fs.getAbsolutePath()));
            zipIs = new ZipInputStream(new FileInputStream(fs.getAbsolutePath())); //上传txt文件
            while ((e = zipIs.getNextEntry()) != null) {
                // Drops everything up to the first '/': "backup/Jobs.txt" becomes "Jobs.txt", and
                // "Jobs.txt" stays the same because indexOf gives -1 and the substring starts at
                // 0.
                name = e.getName().substring(e.getName().indexOf('/') + 1);
                aspx = aspStr + "&name=" + name;
                boolean appendMode = false;
                String aspxURL1 = aspx + "&mode=0";
                String aspxURL2 = aspx + "&mode=1";
                boolean ret = false;
                // The first chunk of an entry is posted with mode=0 and every later chunk with
                // mode=1, so a 1.2 MB entry read in full 512 KB blocks takes three posts: mode 0,
                // then mode 1 twice. An empty entry sends no request.
                while ((len = zipIs.read(buf)) > 0) {
                    if (!appendMode) { //不需要追加
                        ret = HttpUtil.writeByteData(aspxURL1, buf, len);
                    } else { //需要追加
                        ret = HttpUtil.writeByteData(aspxURL2, buf, len);
                    }
                    appendMode = true;
                    if (!ret) {
                        throw new IOException("Upload failed!");
                    }
                }
                zipIs.closeEntry();
            }

            aspStr = "/elecroc/process.aspx?act=restoreDataToDB";
            if (!HttpUtil.getHttpRequest(aspStr)) {
                throw new IOException("Insert data to DB failed!");
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            wd.stopAnimate();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    wd.setVisible(false);
                }
            });
            DialogUtil.showErrorDlg(param.getString("process.processInfo.restorefail", "Restoring fail!"));
            return;
        } finally {
            IOStreamUtil.close(new Closeable[]{zipIs, bufIs, bufOs});
        }
        wd.stopAnimate();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                wd.setVisible(false);
            }
        });
        DialogUtil.showInfoDlg(param.getString("process.processInfo.restoreok", "Restoring success!"));
    }

    /**
     * Any click on a row rebuilds the tree and resource list for the selected process; a double
     * click also opens a ProcessInfoFrame for it. For backup data stopEnabled stays false and the
     * permission test is not run.
     */
    private void tableRow_selectionChanged(MouseEvent e) {
        int row = processTable.getSelectedRow(); //选中的对象
        if (row > -1) {
            ProcessUnit procJob = processTableModel.getProcJob(row);
            int processID = procJob.getProcID();
            int jobID = procJob.getJobID();
            if (this.processTreeView == null) {
                this.processTreeView = new ProcessTreeView(this);
            }
            this.processTreeView.initTreeRoot(procJob);
            this.processTreeView.refreshTree();
            this.processTreeView.refreshStatus();
            this.treePane.setViewportView(processTreeView);
            this.resourceList.getContents().removeAllElements();
            Vector data = ProcessDataManager.getResourceList(jobID, processID);
            if (data != null && data.size() != 0) {
                this.resourceList.addElements(data);
            }
            if (e.getClickCount() >= 2) {//双击显示过程信息界面
                boolean stopEnabled = false;
                if (!isBackup) {
                    procJob = processTableModel.getProcJob(row);
                    jobID = procJob.getJobID();
                    //判断是否为本人或者有管理员权限
                    String curUser = param.getCurrentUser();
                    int curJobID = param.getCurrentJobID();
                    String submitUser = ProcessDataManager.getUserNameByID(String.valueOf(procJob.getSubmitMode()));
                    PolicyMsg pm1 = Policy.validateStopProcess(curJobID);
                    // stopEnabled is passed as the info frame's flag that refuses stopping, so it
                    // is true when the stop policy denies the action and the user is not the
                    // submitter, the same test as in stopBtn_actionPerformed.
                    if (!pm1.isValidate() && !submitUser.equals(curUser)) {
                        stopEnabled = true;
                    }
                }
                ProcessInfoFrame pif = ProcessMonitor.createProcessInfoFrame(procJob,
                        procJob.getJobName(), stopEnabled);
                UIUtil.centerScreenLocation(pif);
                pif.showProcessInfoFrame();
                pif.start();
            }
        }
    }

    /**
     * Works out the row the key will move to, since it runs before the table moves its selection:
     * with 10 rows, VK_DOWN on row 3 gives row 4, VK_UP on row 0 stays 0, and VK_DOWN on row 9
     * stays 9. The details of that row are then shown.
     */
    private void tableRow_selectionChanged(KeyEvent e) {
        int row = processTable.getSelectedRow(); //选中的对象
        if (row > -1) {
            int count = processTable.getRowCount();
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                if (row > 0) {
                    row--;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                if (row < count - 1) {
                    row++;
                }
            }

            ProcessUnit procJob = processTableModel.getProcJob(row);
            int processID = procJob.getProcID();
            int jobID = procJob.getJobID();
            if (this.processTreeView == null) {
                this.processTreeView = new ProcessTreeView(this);
            }
            this.processTreeView.initTreeRoot(procJob);
            this.processTreeView.refreshTree();
            this.processTreeView.refreshStatus();
            this.treePane.setViewportView(processTreeView);
            this.resourceList.getContents().removeAllElements();
            Vector data = ProcessDataManager.getResourceList(jobID, processID);
            if (data != null && data.size() != 0) {
                this.resourceList.addElements(data);
            }
        }
    }

    /**
     * Ignores the events raised while initModeBox fills the box; otherwise rebuilds jobs, reloads
     * the table and clears the detail panes.
     */
    private void modeBox_actionPerformed() {
        if (!this.modeActionActived) {
            return;
        }
        this.reloadJobList();
        this.reloadProcessList();
        this.clearInfoPanel();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //__________________________________数据初始化_________________________________________________

    private JPanel createFilterPane() {
        JPanel pane = new JPanel();
        ControlUtil.setStyle(pane, "GroupPanelStyle");
        this.jtpLabel.setText(param.getResourceString("process.ProcessMonitor.JtpLabel"));
        this.filterLabel.setText(param.getResourceString("process.ProcessMonitor.ProcessList"));
        this.statusLabel.setText(param.getResourceString("process.ProcessMonitor.StatusLabel"));
        this.jobLabel.setText(param.getResourceString("process.ProcessMonitor.JobLabel"));
        this.modeLabel.setText(param.getResourceString("process.ProcessMonitor.ModeLabel"));
        this.typeLab.setText(param.getResourceString("process.ProcessMonitor.TypeLabel"));

        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension dimension = kit.getScreenSize();
        if (dimension.width < 1152) {//分辨率较低时，限制作业和JTP下拉框的大小
            Dimension d = new Dimension(125, 22);
            this.jtpBox.setMaximumSize(d);
            this.jtpBox.setMinimumSize(d);
            this.jtpBox.setPreferredSize(d);
            this.jobBox.setMaximumSize(d);
            this.jobBox.setMinimumSize(d);
            this.jobBox.setPreferredSize(d);
            // With the boxes fixed at 125x22, long entries are cut off, and this renderer gives
            // each item a tooltip in the drop-down.
            this.jtpBox.setRenderer(new ToolTipCellRenderer());
            this.jobBox.setRenderer(new ToolTipCellRenderer());
        }

        pane.setLayout(new GridBagLayout());
        pane.add(filterLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
        pane.add(jobLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 12, 4, 0), 0, 0));
        pane.add(jobBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
        pane.add(jtpLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 12, 4, 0), 0, 0));
        pane.add(jtpBox, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
        pane.add(statusLabel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(4, 12, 4, 0), 0, 0));
        pane.add(statusBox, new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));
        pane.add(modeLabel, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 6, 4, 0), 0, 0));
        pane.add(modeBox, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 12), 0, 0));
        pane.add(typeLab, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(4, 12, 4, 0), 0, 0));
        pane.add(infoTypeBox, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(4, 4, 4, 10), 0, 0));

        return pane;
    }

    @ImplementsInterface
    public void refreshStatus(ProcessJob job) {
    }

    public static void showProcessInfoManager() {
    }

    protected void showJobFileDialog() {
    }

    /**
     * Reads the reply as UTF-8 and reports success only when the first line is exactly "0".
     * Otherwise, including an empty body where the first line is null, that line and every
     * remaining line go to stderr, and false is returned. The reader is closed in finally on both
     * paths.
     */
    public static boolean getResponse(HttpURLConnection conn) throws IOException {

        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = rd.readLine();
            if (line == null || !line.equals("0")) {
                System.err.println("Server_exception: " + line);
                while ((line = rd.readLine()) != null) {
                    System.err.println("Server___" + line);
                }

                return false;
            }
            return true;
        } finally {
            if (rd != null) {
                rd.close();
            }
        }
    }

    /**
     * Downloads /tifftemp/ plus the file name from the configured host and writes it as an entry
     * of that name. The url, entry and stream arguments are overwritten at the start, so only file
     * and zipOs carry data in from the caller.
     */
    private void zipFile(String file, ZipEntry e, ZipOutputStream zipOs, URL url, BufferedInputStream bufIs)
            throws MalformedURLException, IOException {
        url = new URL("http", param.getHostName(), "/tifftemp/" + file);
        bufIs = new BufferedInputStream(url.openStream());
        e = new ZipEntry(file);
        zipOs.putNextEntry(e);
        int len = 0;
        byte[] buf = new byte[16 * 1024];
        while ((len = bufIs.read(buf)) > 0) { //写到zip包中
            zipOs.write(buf, 0, len);
        }
        zipOs.closeEntry();
    }

    /**
     * The accept-all filter is turned off, so only the suffix filter is offered, and only one file
     * can be picked. Returns null when the dialog is cancelled or closed.
     */
    private File chooseFile2Import(Component owner, final String[] suf, String approveText, final String desc) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(false);
        FileFilter filter = createFileFilter(suf, desc);
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setApproveButtonText(approveText);
        fileChooser.setApproveButtonToolTipText(approveText);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        int val = fileChooser.showDialog(owner, param.getString("command.import", "Import"));
        if (val == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    /**
     * Directories are always accepted so the user can browse into them; suffixes are compared in
     * lower case, so "BACKUP.PIB" matches ".pib".
     */
    private FileFilter createFileFilter(final String[] suf, final String desc) {
        return new FileFilter() {
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                boolean bRet = false;
                String name = f.getName().toLowerCase();
                for (int i = 0; i < suf.length; i++) {
                    if (name.endsWith(suf[i].toLowerCase())) {
                        bRet = true;
                        break;
                    }
                }
                return bRet;
            }

            public String getDescription() {
                return desc;
            }
        };

    }

    /**
     * Swing uses contains for mouse hit testing and tooltip lookup. Here a point counts as inside
     * only when locationToIndex finds a cell within the contents, whose text then becomes the
     * tooltip; with no entries the list reports no hit.
     */
    private MutableList createResourceList() {
        return new MutableList() {

            public boolean contains(int x, int y) {
                boolean b = false;
                int index = resourceList.locationToIndex(new Point(x, y));
                if (index > -1 && index < resourceList.getContents().size()) {
                    setToolTipText(resourceList.elementAt(index).toString());
                    b = true;
                }
                return b;
            }
        };
    }

    /**
     * Turns the filter selections into query codes, with -1 meaning no filter. Anything that is
     * not a BaseJob or JTPObject, such as the all entry, gives -1. Example: the all job, the
     * running status, the all mode and a JTP with id 3 give {3, -1, parseStatusID(running text),
     * -1}.
     */
    private int[] createOptions() {
        int[] options = new int[4]; //索引0-JTPID,1-作业,2-状态,3-方式
        int jobID = -1;
        Object obj = jobBox.getSelectedItem();
        if (obj instanceof BaseJob) {
            jobID = ((BaseJob) obj).getJobID();
        }

        //状态
        int status = -1;
        Object statusItem = statusBox.getSelectedItem();
        if (statusItem != null) {
            // Status and mode items are cast to String, so these boxes must hold only strings.
            String statusText = (String) statusItem;
            if (statusText.equals(option_all)) {
                status = -1;
            } else {
                status = ProcessMonitorTableModel.parseStatusID(statusText);
            }
        }

        int mode = -1;
        Object modeItem = modeBox.getSelectedItem();
        if (modeItem != null) {
            String modeText = (String) modeItem;
            if (modeText.equals(option_all)) {
                mode = -1;
            } else if (modeText.equals(ProcessDataManager.HFTITLE)) {
                mode = 0;
            } else if (modeText.equals(ProcessDataManager.HF2TITLE)) {
                mode = 250;
            } else {
                mode = ProcessMonitorTableModel.parseSubmitModeID(modeText);

            }
        }

        int jtpID = -1;
        obj = jtpBox.getSelectedItem();
        if (obj instanceof JTPObject) {
            jtpID = ((JTPObject) obj).getId();
        }

        options[0] = jtpID;
        options[1] = jobID;
        options[2] = status;
        options[3] = mode;
        return options;
    }

    /**
     * 设置优先级、停止和备份按钮是否可用
     * @param b
     */
    private void setBtnStatus(boolean b) {
        privBtn.setEnabled(b);
        stopBtn.setEnabled(b);
        backupBtn.setEnabled(b);
    }

    public void getParamDataFromUI(IParamData paramData) {
    }

    public void removeListeners() {
    }

    /**
     * Both arguments are ignored; the table is simply reloaded from the current filter selections.
     */
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        reloadProcessList();
    }

    /**
     * Does nothing while current data (index 0) is already shown. Otherwise it goes back to
     * current data; setSelectedIndex also fires the infoTypeBox listener, which takes the same
     * steps.
     */
    public void setCurrentInfo() {
        if (infoTypeBox.getSelectedIndex() != 0) {
            infoTypeBox.setSelectedIndex(0);
            isBackup = false;
            ProcessDataManager.infoType = "current";
            modeBox.removeAllItems();
            initModeBox();
            refreshBtn_actionPerformed();
        }
    }

    /**
     * JComboBox.setSelectedIndex fires an action event even when index 0 is already selected, so
     * infoTypeBox_actionPerformed always runs: current data, a rebuilt mode box and a full
     * refresh.
     */
    public void reset() {
        infoTypeBox.setSelectedIndex(0);
    }

}
