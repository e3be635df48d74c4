/*
 * Shows one running process in a window: a status diagram (ProcessTreeView) above, a sortable
 * table of execution messages below, and report, stop and close buttons at the bottom. A
 * background UpdateThread polls ProcessDataManager about once a second while the process is
 * unfinished and the window is visible. It applies each batch on the event thread, which appends
 * rows, refreshes the diagram and auto-scrolls the table. Iconifying the window pauses the poller
 * at its next wait, and restoring it wakes the poller. Closing by window, button or Escape ends
 * the poller and disposes the frame.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.ColorValue;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

public class ProcessInfoFrame extends JFrame implements IRefreshable
{
    /**
     * Vertical split with the diagram area on top and the message table below.
     */
    private JSplitPane splitPane = new JSplitPane();
    //主面板
    private JPanel topPanel = new JPanel();
    //叠加面板，之叠加一个提示面板
    private JPanel indicatorPane = new JPanel();
    //树面板，任务流程图面板
    private JScrollPane treeScrollPane = new JScrollPane();
    //表面板，任务流程执行信息面板
    private JScrollPane tableScrollPane;
    //系统为配置信息
    private SystemParam param = SystemParam.getInstance();
    //任务流程执行状态图提示面板
    private JTPIndicator jtpIndicator = new JTPIndicator();

    //任务流程执行状态信息面板
    private SortableTable infoTable = new SortableTable();
    /**
     * Backs infoTable and always reports two blank rows after the real messages, which the
     * scrolling code allows for.
     */
    private ProcessInfoTableModel infoModel;
    private TableColumnModel tableColModel;
    /**
     * Measures text in the table's font so resizeColumnWidth can size the message column.
     */
    private FontMetrics fontMetrics;
    //任务流程状态图
    private ProcessTreeView jtpTree;

    private JButton reportBtn;//发送报告
    private JButton stopBtn;//取消任务流程运行
    private JButton closeBtn;

    private String jobName = "";
    private String jtName = "";
    //当前任务流程信息
    private ProcessJob procJob = null;
    /**
     * refreshStatus sets this to "0" for a full reload and restores the previous value if that
     * reload returns null.
     */
    private String infoID = "0";

    /**
     * Set to null by the thread itself when its loop ends, so the listeners and close then skip
     * it.
     */
    public UpdateThread updateThread = null;
    /**
     * Ends the poller's loop; written by fauxDestroy and by the loop itself once the process is
     * finished.
     */
    private boolean isOver = false;

    //是否自动滚动到底row
    private boolean scrollable = true;

    //设置标志位,禁止用户再一次操作。
    private boolean Flag = false;

    /**
     * The tree view is created only after initialize returns, so nothing in initialize may touch
     * jtpTree; the poller created there reaches it only once start is called.
     */
    public ProcessInfoFrame()
    {
        initialize();
        setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png").getImage());
        jtpTree = new ProcessTreeView(this);
    }

    /**
     * Builds the layout, configures the table model and columns, creates the poller without
     * starting it, and hooks the mouse and window listeners.
     */
    private void initialize()
    {
        indicatorPane.add(jtpIndicator);

        //树面板容器
        JPanel p = new JPanel(new BorderLayout());
        p.add(treeScrollPane, BorderLayout.CENTER);
        p.add(indicatorPane, BorderLayout.EAST);
        p.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(202, 202, 202)));

        //topPanel面板布局控制
        topPanel.setLayout(new BorderLayout());
        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        ControlUtil.setStyle(topPanel, "GridPanelStyle");
        topPanel.add(createHeaderPane(), BorderLayout.NORTH);
        topPanel.add(p, BorderLayout.CENTER);

        // A transparent scroll pane and viewport let the styled background of topPanel show behind
        // the diagram.
        treeScrollPane.setBorder(null);
        treeScrollPane.setOpaque(false);
        treeScrollPane.getViewport().setOpaque(false);

        //splitPane包含两个面板，一个是topPanel（树面板），另一个是表面板（tablePane）
        Dimension minSize = new Dimension(150, 150);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Both halves keep at least 150x150, so dragging the divider cannot collapse either one.
        topPanel.setMinimumSize(minSize);
        splitPane.add(topPanel, "top");//树面板
        JPanel bottomPane = crateTablePane();//表面板
        bottomPane.setMinimumSize(minSize);
        splitPane.add(bottomPane, "bottom");
        splitPane.setDividerLocation(250);
        splitPane.setDividerSize(2);

        //最外层面板
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        this.setSize(860, 720);
        contentPane.add(splitPane, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

        //表面板
        infoModel = new ProcessInfoTableModel(this);
        infoTable.setModel(infoModel);
        // The four columns exist only after setModel, because the table builds its columns from
        // the model at that point.
        tableColModel = infoTable.getColumnModel();
        infoTable.setRowHeight(20);
        fontMetrics = this.getFontMetrics(infoTable.getFont());

        // Reordering is disabled so view column 3 stays the message column that resizeColumnWidth
        // reads.
        infoTable.getTableHeader().setReorderingAllowed(false);

        tableColModel.addColumnModelListener(createTableColumnModeListener());

        // Starting widths add up to 70+130+70+440 = 710 pixels; afterwards resizeColumnWidth
        // recomputes only column 3.
        tableColModel.getColumn(0).setPreferredWidth(70);
        tableColModel.getColumn(1).setPreferredWidth(130);
        tableColModel.getColumn(2).setPreferredWidth(70);
        tableColModel.getColumn(3).setPreferredWidth(440);
        // enableSort is given columns 0, 1 and 2 only, not the message column.
        infoTable.enableSort(new int[]{0, 1, 2});

        //循环刷新 执行信息,初始化updateThread线程
        if (updateThread == null)
            updateThread = new UpdateThread();

        // A click on any row, padding rows included, turns off auto-scroll so the user's position
        // is kept; nothing in this class sets scrollable back to true.
        infoTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int row = infoTable.rowAtPoint(e.getPoint());
                if (row != -1)
                {
                    scrollable = false;
                }
            }
        });
        // Iconifying sets the suspend flag, so the poller blocks without timeout at its next wait;
        // deiconifying clears the flag and notifies, which wakes the poller at once.
        addWindowListener(new WindowAdapter() {
            public void windowDeiconified(WindowEvent e) {
                if (updateThread != null && updateThread.isSuspend())
                    updateThread.fauxResume();
            }

            public void windowIconified(WindowEvent e) {
                if (updateThread != null && !updateThread.isSuspend())
                    updateThread.fauxSuspend();
            }

            // Window-close goes through close so the poller is told to stop before dispose.
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
    }

    /**
     * Every method of the returned listener is empty, so no column change has any effect.
     */
    private TableColumnModelListener createTableColumnModeListener() {
        return new TableColumnModelListener()
        {
            public void columnAdded(TableColumnModelEvent e) {
            }
            public void columnMarginChanged(ChangeEvent e) {
            }
            public void columnMoved(TableColumnModelEvent e) {
            }
            public void columnRemoved(TableColumnModelEvent e) {
            }
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        };
    }

    /**
     * The title is the localized job prefix, a space, the job name, an underscore and the given
     * name; e.g. prefix "Job", job "X" and name "A" give "Job X_A".
     */
    public void setFrameTitle(String jobName, String name)
    {
        this.setTitle(param.getResourceString("process.ProcessFrame.TitleJob") +
                " " + jobName + "_" + name);
    }

    /**
     * Same format as the other overload, but the suffix is the localized process label followed by
     * processNo.
     */
    public void setFrameTitle(String jobName, int processNo)
    {
        this.setTitle(param.getResourceString("process.ProcessFrame.TitleJob") +
                " " + jobName + "_"+ param.getResourceString("process.ProcessFrame.TitleProcess") + processNo);

    }

    /**
     * While true, cancelProcess refuses to stop the process and shows a warning instead.
     */
    public void setFlag(boolean flag)
    {
        this.Flag = flag;
    }

    /**
     * On JDK versions above 1.2 the window is also brought back from an iconified state before
     * being raised.
     */
    public void showProcessInfoFrame()
    {
        this.setVisible(true);
        if (param.getJDKVersion() > 1.2)
            this.setState(NORMAL);
        this.toFront();
    }

    /**
     * A Thread can be started only once, so a second call fails.
     */
    public void start()
    {
        updateThread.start();
    }

    /**
     * Reloads the whole message list for the tree's current job; on success the table rows are
     * replaced and re-rendered, and on null the existing rows are kept.
     */
    public void refreshStatus(ProcessJob procJob)
    {
        String oldID = this.getInfoID();
        this.setInfoID("0");
        Vector infos = ProcessDataManager.getProcessInfo(this, jtpTree.getCurrentJob());
        if (infos != null)
        {
            infoModel.setRunInfo(infos);
            doRenderer();
        }
        else
        {
            this.setInfoID(oldID);
        }
    }

    public void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    public String getJobName()
    {
        return jobName;
    }

    public void setJtName(String jtName)
    {
        this.jtName = jtName;
    }

    public String getJtName()
    {
        return jtName;
    }

    //设置当前事务流程信息procJob
    public void setProcJob(ProcessJob procJob)
    {
        this.procJob = procJob;
        //在主面板的树面板上 初始化任务流程图（初始化树跟节点）
        jtpTree.initTreeRoot(procJob);
        //在主面板的树面板上 刷新树状任务流程图（刷新任务流程所有任务节点信息）
        jtpTree.refreshTree();
    }

    public ProcessJob getProcJob()
    {
        return this.procJob;
    }

    public String getInfoID()
    {
        return this.infoID;
    }

    public void setInfoID(String infoID)
    {
        this.infoID = infoID;
    }

    /**
     * Clamps c's size to this frame's size first, so neither offset is negative; e.g. frame
     * 860x720 and c 400x300 give location (230, 210).
     */
    public void centerWindow(Container c)
    {
        Dimension ms = this.getSize();
        Dimension cs = c.getSize();
        if (cs.height > ms.height)
            cs.height = ms.height;
        if (cs.width > ms.width)
            cs.width = ms.width;

        c.setLocation((ms.width - cs.width) / 2, (ms.height - cs.height) / 2);

    }

    /**
     * 置要选择的表格的行。
     */
    private void scrollToLastRow()
    {
        // getRowCount includes two blank padding rows, so subtracting two leaves the message
        // count; e.g. 5 messages give 7 rows, then 5, and row 4 is selected. With no messages
        // nothing is selected.
        int rows = infoModel.getRowCount();

        if (rows <= 0)
            return;
        //rows-1是因为最后一行为空（添加到Vector中的都要减一） .减两的原因同减1
        rows -= 2;
        if (rows - 1 < 0)
            return;
        infoTable.setRowSelectionInterval(rows - 1, rows - 1);
        // The jump to the bottom is skipped for a single message, and otherwise queued with
        // invokeLater so it runs after events already pending, when the scroll bar maximum can
        // reflect the new rows.
        if (rows > 1)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    tableScrollPane.getVerticalScrollBar().setValue(tableScrollPane.getVerticalScrollBar().getMaximum());
                }
            });

        }


    }

    /**
     * Do renderering.
     */
    public void doRenderer()
    {
        // Auto-scroll happens only until the user clicks a row, but the message column is resized
        // on every call.
        if (scrollable)
            scrollToLastRow();
        resizeColumnWidth();
    }

    private void resizeColumnWidth()
    {
        int rows = infoModel.getRowCount();
        int max = 0;

        String desp = "";
        // Finds the widest message in pixels; cells that are not ColorValue, such as the padding
        // rows, reuse the previous text and so never raise the maximum.
        for (int i = 0; i < rows; i++)
        {
            Object obj = infoTable.getValueAt(i, 3);
            if (obj instanceof ColorValue)
                desp = ((ColorValue) obj).getValue().toString();

            if (fontMetrics.stringWidth(desp) > max)
                max = fontMetrics.stringWidth(desp);

        }

        // Column 3 gets the width left in the scroll pane after the first three columns and 2 more
        // pixels, but never less than the widest text plus 20; e.g. 860 wide with 70+130+70 leaves
        // 588, and a 700-pixel message forces 720.
        int wid = tableColModel.getColumn(0).getWidth()
                + tableColModel.getColumn(1).getWidth()
                + tableColModel.getColumn(2).getWidth();
        int prewid = tableScrollPane.getWidth() - 2 - wid;
        prewid = Math.max(prewid, max + 20);

        tableColModel.getColumn(3).setPreferredWidth(prewid);

    }

    /**
     * Cancel process.
     */
    public boolean cancelProcess()
    {
        // A finished process or a set Flag only shows a message and returns false; otherwise true
        // comes back only when the user confirms and the tree reports a successful cancel.
        if (jtpTree.isProcessFinished())
        {
            String.valueOf(procJob.getProcID());
            String title = getTitle();
            JOptionPane.showConfirmDialog(this, param.getResourceString("process.ProcessFrame.ConfirmFinishedInfo"), title, JOptionPane.DEFAULT_OPTION);
            return false;
        }
        else if (Flag) //增加事务流程停止状态判断。
        {
            JOptionPane.showMessageDialog(this, param.getResourceString("policy.StopProcessInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else
        {
            // Any answer other than OK, including closing the dialog, leaves the process running.
            int result =JOptionPane.showConfirmDialog(this, param.getResourceString("process.ProcessFrame.AlertCancelInfo"), getTitle(), JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION)
                return jtpTree.cancelProcess();
            else
                return false;
        }
    }

    public boolean resumeProcess()
    {
        return true;
    }

    void resumeBtn_actionPerformed()
    {
        resumeProcess();
    }

    /**
     * fauxDestroy sets isOver and wakes the poller if it is waiting, so its loop ends at the next
     * check; dispose does not wait for it.
     */
    private void close()
    {
        if (updateThread != null)
            updateThread.fauxDestroy();

        dispose();
    }

    //停止事务流程按钮
    void cancelBtn_actionPerformed()
    {
        //停止事务流程
        if (cancelProcess())
        {
            // Disabled only after a confirmed, successful cancel, so a refused or failed attempt
            // can be retried.
            stopBtn.setEnabled(false);
        }
    }

    //发送报告按钮
    void reportBtn_actionPerformed()
    {
        ErrorReportingDialog.showErrorReportDialog(this);
    }

    //创建主面板标题板块
    private JPanel createHeaderPane()
    {
        return new CommonHeaderPane(param.getResourceString("command.process"),
                ResourceLoader.getImageIcon("/images/process/header.png"));
    }

    //创建表面板
    private JPanel crateTablePane()
    {
        JPanel pane = new ECGridPanel(new BorderLayout());
        pane.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        infoTable.setMinimumSize(new Dimension(100, 100));
        // With AUTO_RESIZE_OFF the columns keep their preferred widths, so a wide message column
        // makes the table scroll horizontally.
        infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableScrollPane = new JScrollPane(infoTable);
        pane.add(tableScrollPane, BorderLayout.CENTER);
        return pane;
    }

    //创建控制面板
    private JPanel createCtrlPane()
    {
        JPanel pane = new ECGridPanel();
        pane.setLayout(new GridBagLayout());
        reportBtn = createReportButton();
        stopBtn = createStopButton();
        closeBtn = createCloseButton();
        // The report button spans two grid columns with weightx 1.0 and anchors east, so it takes
        // all spare width and the three buttons sit together on the right.
        pane.add(reportBtn, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(16, 0, 16, 5), 0, 0));
        pane.add(stopBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(16, 5, 16, 5), 0, 0));
        pane.add(closeBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(16, 5, 16, 20), 0, 0));
        return pane;
    }

    private JButton createReportButton()
    {
        JButton reportButton = new JButton();
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(reportButton);
        reportButton.setText(param.getResourceString("mail.sendreport"));
        reportButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                reportBtn_actionPerformed();
            }
        });
        return reportButton;
    }

    private JButton createCloseButton()
    {
        JButton closeButton = new JButton();
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(closeButton);
        closeButton.setText(param.getResourceString("command.close"));
        final Action closeAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }
        };
        closeButton.addActionListener(closeAction);
        // Escape is bound on the root pane for WHEN_IN_FOCUSED_WINDOW, so it fires the same close
        // action whichever component has focus.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseProcessInfoDialog");
        getRootPane().getActionMap().put("CloseProcessInfoDialog", closeAction);
        return closeButton;
    }

    private JButton createStopButton()
    {
        JButton stopButton = new JButton();
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(stopButton);
        stopButton.setText(param.getResourceString("command.stop"));
        stopButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelBtn_actionPerformed();
            }
        });
        return stopButton;
    }

    private boolean isProcessFinished()
    {
        return jtpTree.isProcessFinished();
    }


    /**
     * Suspend, resume and destroy all work through isSuspend and isOver plus wait/notify on this
     * thread object.
     */
    private class UpdateThread extends Thread
    {
        private boolean isSuspend = false;

        public UpdateThread()
        {
            setName("ProcessInfo-Update");
        }

        public boolean isSuspend()
        {
            return isSuspend;
        }

        /**
         * Refresh info
         */
        private void refreshInfo()
        {
            // The fetch runs on the poller thread; only the UI updates are handed to the event
            // thread.
            final Vector infos = ProcessDataManager.getProcessInfo(ProcessInfoFrame.this, jtpTree.getCurrentJob());
            try
            {
                // invokeAndWait blocks the poller until the event thread has applied this batch,
                // so updates never pile up; an interruption or an error in the update is printed
                // and polling goes on.
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        jtpTree.refreshTree();
                        jtpTree.setPreferredSize(jtpTree.getPreferredSize());
                        treeScrollPane.getViewport().add(jtpTree, null);
                        jtpTree.setOpaque(false);
                        // Only a non-empty batch touches the table, while the diagram status is
                        // refreshed on every pass.
                        if (infos != null && infos.size() > 0)
                        {
                            infoModel.addRunInfo(infos);
                            doRenderer();
                        }
                        jtpTree.refreshStatus();
                    }
                });
            }
            catch (Exception exp)
            {
                exp.printStackTrace();
            }

        }

        /**
         * Only sets the flag; the poller blocks at its next fauxWait, not at once.
         */
        public void fauxSuspend()
        {
            isSuspend = true;
        }


        /**
         * Resuming after setting isOver wakes a poller blocked in fauxWait so it can see the loop
         * condition.
         */
        public void fauxDestroy()
        {
            isOver = true;
            fauxResume();
        }

        /**
         * Fake resume.
         */
        public void fauxResume()
        {
            // notify runs under the same lock that fauxWait waits on, as wait/notify requires.
            synchronized (this)
            {
                isSuspend = false;
                notify();
            }
        }

        @Override
        public void run()
        {
            // While unfinished, the loop refreshes only when the window is visible and waits about
            // a second. Once finished, it refreshes, waits 10 seconds for late messages, refreshes
            // again and exits if the process still reports finished.
            while (!isOver)
            {
                //多次循环刷新 执行信息和状态图信息
                if (!isProcessFinished())
                {
                    if (ProcessInfoFrame.this.isVisible())
                    {
                        refreshInfo();
                    }
                    fauxWait(1000);
                    continue;
                }

                //流程结束后再等待10s刷新一次，确保所有执行信息都显示出来
                refreshInfo();

                // If the status has gone back to unfinished, isOver stays false and the loop keeps
                // polling.
                isOver = isProcessFinished();
                if (isOver)
                {
                    fauxWait(10000);
                    refreshInfo();
                    isOver = isProcessFinished();
                }
            }

            updateThread = null;
        }

        /**
         * Waits with no timeout while suspended, otherwise up to time milliseconds; fauxResume's
         * notify ends either wait early, and an interruption is swallowed.
         */
        private void fauxWait(long time)
        {
            try
            {
                synchronized (this)
                {
                    if (isSuspend)
                    {
                        this.wait(0);
                    }
                    else
                    {
                        wait(time);
                    }
                }
            }
            catch (InterruptedException ex)
            {
            }
        }
    }
}
