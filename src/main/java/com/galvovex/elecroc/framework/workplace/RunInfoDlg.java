/*
 * Shows, in a non-modal dialog, the runs (processes) of one job as fetched from the server, and
 * lets the user filter, open, stop or remove them. setCurrentJob or refreshListByJob sends a
 * runlist request through processJobInfo, and the INI-style answer is parsed into RunJob rows held
 * in tableModel, which keeps the full list. updateView then copies the rows that pass the
 * processor, status and date filters into viewModel, the model actually bound to the table, so
 * every row index read from the table is resolved against viewModel. Buttons, popup items, the
 * Delete key and double-click all route to the same handler methods.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.FlowLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyMsg;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessInfoFrame;
import com.galvovex.elecroc.module.monitor.process.ProcessJob;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitor;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorTableModel;
import com.galvovex.elecroc.module.monitor.process.ProcessUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class RunInfoDlg extends JDialog {

	private static final SystemParam param = SystemParam.getInstance();
	public static final String OPTION_ALL = SystemParam.getInstance()
			.getString("word.all", "All");
	/**
	 * Id of the job whose runs are listed; -1 after closeCurrentJob, and it is sent as-is in the
	 * request URL on the next refresh.
	 */
	private int currentJobID = -1;
	private String currentJobName;
	private JPopupMenu popupMenu;
	private JMenuItem itemRefresh;
	private JMenuItem itemRemove;
	private JMenuItem itemView;
	private JMenuItem itemHide;
	private JButton btnRefresh;
	private JButton btnRemove;
	private JButton btnView;
	private JButton btnHide;
	private JButton btnStop;
	private JPanel tablePane;
	private SortableTable runJobTable;
	/**
	 * Unfiltered list as loaded from the server; never shown directly, only read by updateView as
	 * the source for viewModel.
	 */
	private RunJobTableModel tableModel;
	private JLabel processorLabel;
	private JLabel statusLabel;
	private JLabel timeLabel;
	private JLabel toLabel;
	private JComboBox processorBox;
	private JComboBox statusBox;
	private JXDatePicker timeFrom;
	private JXDatePicker timeTo;
	private JButton queryBtn;
	/**
	 * Filtered subset of tableModel that the table displays; selected row indexes from runJobTable
	 * refer to this model.
	 */
	private RunJobTableModel viewModel;

	/**
	 * The three steps must run in this order: installListeners reads the components and models
	 * that jbInit creates, so calling it first would fail on null fields.
	 */
	public RunInfoDlg(JFrame frm) {
		super(frm, false);
		jbInit();
		initUI();
		installListeners();
	}

	/**
	 * Reloads the list before setting the title, so the title changes only after the server
	 * request has returned.
	 */
	public void setCurrentJob(String name, int id) {
		this.currentJobID = id;
		this.currentJobName = name;
		refreshListByJob(id);
		setTitleByJobName(name);
	}

	/**
	 * Remove is disabled here, and jbInit also hides it, so removal is reachable only through the
	 * Delete key. The dialog is shown before the reload, so it appears with the previous rows
	 * until the request returns.
	 */
	public void showRunList() {
		btnRemove.setEnabled(false);
		setVisible(true);
		refreshListByJob(currentJobID);
		toFront();
	}

	/**
	 * Only clears the id; the rows and title stay until the next refresh, which will then ask the
	 * server for job -1.
	 */
	public void closeCurrentJob() {
		this.currentJobID = -1;
	}

	/**
	 * Full reload path: fetch into tableModel, then rebuild viewModel through updateView so that
	 * the current filters are applied again to the new data.
	 */
	public void refreshListByJob(int jobID) {
		this.currentJobID = jobID;

		tableModel.reloadProcessList(jobID);
		tableModel.fireTableDataChanged();

		updateView();
	}

	/**
	 * Stops the selected runs. With nothing selected it only shows a hint and returns.
	 */
	public void btnStop_actionPerformed(ActionEvent e) {
		final Window win = SwingUtilities.getWindowAncestor(this);
		int[] rows = runJobTable.getSelectedRows();
		if (rows.length == 0) {
			JOptionPane.showMessageDialog(win,
					param.getResourceString("job.runtable.selectStop"),
					param.getResourceString("command.stop"),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// A LinkedHashSet keeps the selection order and drops duplicates before the set is passed
		// to ProcessUtil.
		Set<ProcessJob> puSet = new LinkedHashSet<ProcessJob>();
		for (int i = 0; i < rows.length; i++) {
			ProcessJob proc = (ProcessJob) viewModel.getElementAt(rows[i]);
			puSet.add(proc);
		}
		// Whatever stopCount the callback reports, the whole list is reloaded for the current job
		// so the new statuses appear.
		ProcessUtil.CancelProcessCallback callback = new ProcessUtil.CancelProcessCallback() {
			public void callback(int stopCount) {
				refreshListByJob(currentJobID);
			}
		};
		ProcessUtil.cancelProcessJobs(win, puSet, callback);
	}

	/*
	 * show process details
	 */
	public void showProcessMonitor(ProcessJob job, String jobName) {
		boolean stopEnabled = false;
		int curUser = param.getCurrentUserID();
		int curJobID = param.getCurrentJobID();
		// The submit mode value is compared with the current user id just below.
		int submitUser = job.getSubmitMode();
		// the frame refuses to stop when the policy check fails and the submitter is another user
		PolicyMsg policyMsg = Policy.validateStopProcess(curJobID);
		if (!policyMsg.isValidate() && submitUser != curUser) {
			stopEnabled = true;
		}

		// The frame is centred on the main frame rather than on this dialog, then shown, started
		// and brought to the front.
		ProcessInfoFrame pif = ProcessMonitor.createProcessInfoFrame(job,
				jobName, stopEnabled);
		UIUtil.setCenterLocation(MainFrame.getInstance(), pif);
		pif.showProcessInfoFrame();
		pif.start();
		pif.toFront();
	}

	/**
	 * Opens only the lead selected row, even when several rows are selected; with no selection it
	 * shows a prompt instead.
	 */
	void btnView_actionPerformed() {
		int row = runJobTable.getSelectedRow();
		if (row != -1) {
			ProcessJob job = (ProcessJob) viewModel.getElementAt(row);
			showProcessMonitor(job, currentJobName);
		} else {
			JOptionPane.showConfirmDialog(MainFrame.getInstance(), param
					.getResourceString("job.runtable.selectProcess"), param
					.getResourceString("job.runtable.selectProcessTitle"),
					JOptionPane.DEFAULT_OPTION);
		}

	}

	/**
	 * Removes the selected runs on the server after a yes/no confirmation; an empty selection
	 * returns silently.
	 */
	void btnDel_actionPerformed() {
		int[] indexes = runJobTable.getSelectedRows();
		if (indexes == null || indexes.length <= 0)
			return;

		int val = JOptionPane.showConfirmDialog(this,
				param.getResourceString("job.runtable.selectProcess"), param
						.getResourceString("message.warn"),
				JOptionPane.YES_NO_OPTION);
		if (val == JOptionPane.YES_OPTION) {
			// Request body is one process id per line, e.g. ids 12 and 15 give "12\n15\n".
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < indexes.length; i++) {
				ProcessJob job = (ProcessJob) viewModel
						.getElementAt(indexes[i]);
				buf.append(job.getProcID()).append('\n');
			}

			byte[] data = AccessURL.getBytes(buf.toString());
			// The server's answer is ignored; the list is simply reloaded afterwards to show what
			// remains.
			this.processJobInfo(this.currentJobID, "removeinfo", data);

			refreshListByJob(this.currentJobID);
		}
	}

	void btnRefresh_actionPerformed() {
		refreshListByJob(currentJobID);
	}

	/**
	 * Disposes rather than hides; the same path is used by the Close button, the popup item,
	 * Escape and the window close box.
	 */
	void btnHide_actionPerformed() {
		this.dispose();
	}

	private void jbInit() {
		btnRefresh = new JButton();
		btnRemove = new JButton();
		btnView = new JButton();
		btnHide = new JButton();
		btnStop = new JButton();
		// Each button has a popup-menu twin with the same label, and installListeners binds both
		// to one listener.
		popupMenu = new JPopupMenu();
		itemRefresh = new JMenuItem();
		itemRemove = new JMenuItem();
		itemView = new JMenuItem();
		itemHide = new JMenuItem();

		btnStop.setText(param.getResourceString("command.stop"));
		String text = param.getResourceString("command.close");
		btnHide.setText(text);
		itemHide.setText(text);

		text = param.getResourceString("command.refresh");
		btnRefresh.setText(text);
		itemRefresh.setText(text);

		text = param.getResourceString("command.remove");
		btnRemove.setText(text);
		itemRemove.setText(text);

		text = param.getResourceString("command.open");
		btnView.setText(text);
		itemView.setText(text);

		popupMenu.add(itemView);
		popupMenu.add(itemRemove);
		popupMenu.add(itemRefresh);
		popupMenu.add(itemHide);

		JPanel upPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

		processorBox = new JComboBox();
		statusBox = new JComboBox();
		timeFrom = new JXDatePicker();
		timeTo = new JXDatePicker();
		/* 月表 添加date picker监听器 */
		/* 在鼠标释放时触发 */
		timeFrom.getMonthView().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				executeTimeQuery();
			}
		});
		/* 输入时间 回车触发 */
		// TODO 这里我先做了如果检测到用户输入回车键，绑定之，
		// 但是这里还得处理用户输入的合法性问题，
		timeFrom.getEditor().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_ENTER) {
					executeTimeQuery();
				}
			}
		});

		timeTo = new JXDatePicker();
		/* 月表 添加date picker监听器 */
		/* 在鼠标释放时触发 */
		timeTo.getMonthView().addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				executeTimeQuery();
			}
		});

		/* 输入时间 回车触发 */
		// TODO 这里我先做了如果检测到用户输入回车键，绑定之，
		// 但是这里还得处理用户输入的合法性问题，
		timeTo.getEditor().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_ENTER) {
					executeTimeQuery();
				}
			}
		});

		// Adds a tooltip with the full processor name, since the box is fixed at 150 pixels wide
		// and long names can be cut off.
		processorBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				setToolTipText(value.toString());
				setOpaque(true);
				return super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
			}
		});
		processorBox.setBackground(Color.WHITE);
		statusBox.setBackground(Color.WHITE);
		queryBtn = new JButton(param.getResourceString("command.query"));

		processorLabel = new JLabel(
				param.getResourceString("job.runtable.jtpname"));
		processorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		statusLabel = new JLabel(
				param.getResourceString("job.runtable.status"));
		statusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		timeLabel = new JLabel(param.getResourceString("job.runtable.time"));
		timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		toLabel = new JLabel(param.getResourceString("job.runtable.timeto"));
		toLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		upPanel.add(processorLabel);
		upPanel.add(processorBox);
		upPanel.add(Box.createHorizontalStrut(10));
		upPanel.add(statusLabel);
		upPanel.add(statusBox);
		upPanel.add(Box.createHorizontalStrut(10));
		upPanel.add(timeLabel);
		upPanel.add(timeFrom);
		upPanel.add(Box.createHorizontalStrut(5));
		upPanel.add(toLabel);
		upPanel.add(timeTo);
		upPanel.add(Box.createHorizontalStrut(10));
		upPanel.add(queryBtn);

		// The query button is built and wired but hidden; filtering happens through the combo
		// boxes and date pickers instead.
		queryBtn.setVisible(false);

		tablePane = createTablePane();
		JPanel contentPane = new ECGridPanel(new BorderLayout());

		contentPane.add(upPanel, BorderLayout.NORTH);
		contentPane.add(tablePane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

		contentPane
				.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		setContentPane(contentPane);
		setResizable(false);

		// Remove stays reachable only through the Delete key on the table.
		btnRemove.setVisible(false);
		itemRemove.setVisible(false);
		i18n();
		// initBox fills the combo boxes before installListeners adds their action listeners, so
		// adding the first items does not trigger updateView on an empty model.
		initBox();
	}

	private void i18n() {

	}

	/*
	 * init components on control pane. it is built by a flow layout panel
	 */
	private JPanel createCtrlPane() {
		// Buttons are laid out centred in a single flow row.
		JPanel ctrlPane = new JPanel(new FlowLayoutExt(false,
				2, FlowLayout.CENTER, 10, 0, true, true));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(btnView);
		ui.installButtonUI(btnRemove);
		ui.installButtonUI(btnRefresh);
		ui.installButtonUI(btnHide);
		ui.installButtonUI(btnStop);

		ctrlPane.add(btnStop);
		ctrlPane.add(btnView);
		ctrlPane.add(btnRemove);
		ctrlPane.add(btnRefresh);
		ctrlPane.add(btnHide);

		return ctrlPane;
	}

	/*
	 * create the table pane holding the run list table
	 */
	private JPanel createTablePane() {
		// Two separate models are created: tableModel is filled from the server, while viewModel
		// is the one given to the table and sorted by it.
		tableModel = new RunJobTableModel();
		this.viewModel = new RunJobTableModel();
		runJobTable = new SortableTable();
		runJobTable.setModel(viewModel);
		runJobTable.enableSort();
		// Column widths come from viewModel's colsSize, in the same order as the column names.
		runJobTable.setColPreferWidth(viewModel.getColsSize());
		runJobTable.setRowHeight(25);
		return ECTablePane.createTablePane(runJobTable);
	}

	/**
	 * Index 0 of both boxes is OPTION_ALL, and updateView treats selected index 0 as "no filter"
	 * for that box.
	 */
	private void initBox() {
		processorBox.removeAllItems();
		processorBox.addItem(RunInfoDlg.OPTION_ALL);
		List<Object> jtpLabels = param.getJTPListData();
		for (int i = 0; i < jtpLabels.size(); i++) {
			JTPLabel lbl = (JTPLabel) jtpLabels.get(i);
			JTPObject jtp = lbl.getJTP();
			// Processor entries are added by name only, and updateView matches rows by comparing
			// names through getJTPName.
			if (jtp.getId() > 0) { // skip entries without a positive id
				processorBox.addItem(jtp.getName());
			}
		}
		processorBox.setPreferredSize(new Dimension(150, 27));
		statusBox.addItem(RunInfoDlg.OPTION_ALL);
		statusBox.addItem(ProcessMonitorTableModel.STATUS_WAITING);
		statusBox.addItem(ProcessMonitorTableModel.STATUS_RUNNING);
		statusBox.addItem(ProcessMonitorTableModel.STATUS_FINISHED);
		statusBox.addItem(ProcessMonitorTableModel.STATUS_CANCELLED);
		statusBox.addItem(ProcessMonitorTableModel.STATUS_ERROR);
		statusBox.addItem(ProcessMonitorTableModel.STATUS_TERMINAL);
	}

	/*
	 * set up user interface by platform
	 */
	private void initUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(queryBtn);
	}

	/**
	 * execute the time search function
	 * 
	 */
	private void executeTimeQuery() {
		Date fromDate = timeFrom.getDate();
		Date toDate = timeTo.getDate();

		// 当两个时间都有效时，判断from的时间是否在to之前
		if (fromDate != null && toDate != null && fromDate.after(toDate)) {
			JOptionPane.showMessageDialog(
					this,
					param.getResourceString("job.runtable.timeError"), // 给用户的消息提示
					param.getResourceString("message.error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// 进行查询动作
		updateView();
	}

	private void installListeners() {
		// set popup menu
		RunTableMouseAdapter adapter = new RunTableMouseAdapter();
		runJobTable.addMouseListener(adapter);
		// set delete key listener
		RunTableKeyListener keyAdapter = new RunTableKeyListener();
		runJobTable.addKeyListener(keyAdapter);

		// install button and menu actions
		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDel_actionPerformed();
			}
		};
		btnRemove.addActionListener(action);
		itemRemove.addActionListener(action);

		action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnView_actionPerformed();
			}
		};
		btnView.addActionListener(action);
		itemView.addActionListener(action);

		action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRefresh_actionPerformed();
			}
		};
		btnRefresh.addActionListener(action);
		itemRefresh.addActionListener(action);

		action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnHide_actionPerformed();
			}
		};
		btnHide.addActionListener(action);
		itemHide.addActionListener(action);

		ActionListener stopAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnStop_actionPerformed(e);
			}
		};
		btnStop.addActionListener(stopAction);

		// 注册取消提示框响应事件
		getRootPane().registerKeyboardAction(action, // same as btnClose
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				dispose();
			}
		});

		// Any change of processor or status refilters the already loaded rows locally; no server
		// request is made.
		processorBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateView();
			}
		});
		statusBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateView();
			}
		});
		queryBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				executeTimeQuery();
			}
		});
	}

	private void setTitleByJobName(String name) {
		StringBuffer buf = new StringBuffer();
		// The title is the localized prefix, then "--", then the job name.
		buf.append(param.getResourceString("job.runtable.title"))
				.append("--").append(name);
		setTitle(buf.toString());
	}

	/**
	 * send a process request to the server and load its answer
	 * 
	 * @return INIFileAccessor
	 */
	private INIFileAccessor processJobInfo(int jobID, String action,
			byte[] data) {
		INIFileAccessor iniFile = new INIFileAccessor();
		try {
			AccessURL au = new AccessURL();
			String strRet = au.writeUrl(this.getProcessURL(action, jobID),
					data, data.length);
			int result = au.getAccessResult();
			if (result != 0)
				throw new IllegalStateException("Load Run List Info failed: "
						+ result);

			iniFile.reload(new StringReader(strRet));
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return iniFile;
	}

	/**
	 * get the url of the process request
	 */
	private String getProcessURL(String action, int jobID) {
		StringBuffer strBuf = new StringBuffer();
		try {
			strBuf.append(param.getURL("/elecroc/process.aspx"));
			strBuf.append("?act=").append(action).append("&jobID=").append(
					jobID);

		} catch (Exception exp) {
			throw new IllegalArgumentException(
					"Could not create url for param request: "
							+ exp.getMessage());
		}
		return strBuf.toString();
	}

	/**
	 * Rebuilds viewModel from tableModel. A row is kept only if it matches the processor name and
	 * status name (unless index 0 is selected) and falls within the date range.
	 */
	private void updateView() {
		String processor = (String) processorBox.getSelectedItem();
		String status = (String) statusBox.getSelectedItem();
		Date from = timeFrom.getDate();
		Date to = timeTo.getDate();
		// Moves the end date to 23:59:59 of the same day so that the whole last day is included.
		// For example, with the end date set to the 3rd, a run submitted at 18:00 on the 3rd
		// passes the before() check below.
		if (to != null) {
			// 包含最后搜索日期的全天
			Calendar c = Calendar.getInstance();
			c.setTime(to);
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			to = c.getTime();
		}

		boolean processorAll = processorBox.getSelectedIndex() == 0;
		boolean statusAll = statusBox.getSelectedIndex() == 0;
		boolean fromEmpty = (from == null);
		boolean toEmpty = (to == null);

		viewModel.removeAllElements();
		int leng = tableModel.getRowCount();
		Date d;
		// d is reset for each row and parsed from the submit time at most once, and only when a
		// date bound is set and the row has already passed the name filters.
		for (int i = 0; i < leng; i++) {
			ProcessJob job = (ProcessJob) tableModel.getElementAt(i);
			d = null;
			boolean b = (processorAll || processor.equals(getJTPName(job
					.getJtpID())))
					&& (statusAll || status.equals(getRunStatus(job.getStatus())));
			if (b && !fromEmpty) {
				if (d == null) {
					String submitTime = job.getSubmitTime();
					d = DateUtil.parseDate2(submitTime);
				}
				// after() is strict, so a run submitted exactly at the from instant is excluded.
				b = b && d.after(from);
			}
			if (b && !toEmpty) {
				if (d == null) {
					String submitTime = job.getSubmitTime();
					d = DateUtil.parseDate2(submitTime);
				}
				b = b && d.before(to);
			}
			if (b)
				viewModel.addElement(job);
		}
		viewModel.fireTableDataChanged();
		// Lays out the table pane again after the row count changes.
		tablePane.doLayout();
	}

	/************************************************************/

	class RunJob extends ProcessJob implements Indexable {

		public RunJob(LinkedHashMap<String, String> table) {
			super(table);
		}

		public Object getValue(int index) {
			Object obj = null;
			switch (index) {
			case 0:
				obj = new Integer(getProcID());
				break;

			case 1:
				obj = RunInfoDlg.this.currentJobName;
				break;

			case 2:
				obj = getJTPName(getJtpID());
				break;

			case 3:
				obj = getSubmitTime();
				break;

			case 4:
				obj = getRunStatus(getStatus());
				break;

			default:
				throw new IllegalArgumentException("no this column at run list");
			}
			return obj;
		}

		/**
		 * Rows are read-only; this matches isCellEditable returning false.
		 */
		public void setValue(Object value, int index) {
			throw new RuntimeException(
					"Unsupported Operation: Can not modify process information");
		}
	}

	/**
	 * Used twice per dialog: as the full server list (tableModel) and as the filtered, displayed
	 * list (viewModel). Both read the same column definitions.
	 */
	class RunJobTableModel extends SortableTableModel {

		private String[] columns; // Column name

		private Class[] colClss; // Column class

		private int[] colsSize;

		public RunJobTableModel() {
			initColumn();
		}

		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public Class getColumnClass(int index) {
			return colClss[index];
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public String getColumnName(int col) {
			return columns[col];
		}

		public void removeAllElements() {
			data.removeAllElements();
			fireTableDataChanged();
		}

		/**
		 * Objects that are not RunJob are dropped without notice; loadProcessList adds RunJob rows
		 * to data directly.
		 */
		public void addElement(Object value) {
			if (value instanceof RunJob) {
				data.addElement(value);
			}
		}

		public Object getElementAt(int row) {
			return data.elementAt(row);
		}

		protected int[] getColsSize() {
			return colsSize;
		}

		// init all columns
		private void initColumn() {
			String processID = param
					.getResourceString("job.runtable.processid");
			String jobname = param.getResourceString("job.runtable.jobname");
			String jtpname = param.getResourceString("job.runtable.jtpname");
			String time = param.getResourceString("job.runtable.time");
			String status = param.getResourceString("job.runtable.status");

			columns = new String[] { processID, jobname, jtpname, time, status };
			colsSize = new int[] { 30, 150, 150, 100, 50 };
			colClss = new Class[] { Integer.class, String.class, String.class,
					String.class, String.class, String.class };
		}

		// 刷新进程列表
		private boolean reloadProcessList(int jobID) {

			INIFileAccessor iniFile = processJobInfo(jobID, "runlist",
					new byte[0]);
			loadProcessList(iniFile);
			return true;
		}

		// 从url返回值加载进程信息列表
		private void loadProcessList(INIFileAccessor iniFile) {
			data.removeAllElements();
			int count = Unit.getInteger(iniFile.get("ProcessList", "Number",
					"0"));
			for (int i = 0; i < count; i++) {
				LinkedHashMap<String, String> table = iniFile.getSection("Process" + i);
				data.addElement(new RunJob(table));
			}
		}
	}

	/**
	 * Looks up the processor by id in ProcessDataManager's table. Unmatched ids show as "Unknown
	 * JTP", which also matches no real name in the processor filter.
	 */
	private String getJTPName(int id) {
		Object key = new Integer(id);
		JTPObject jtp = (JTPObject) ProcessDataManager.getJTPTable().get(key);
		if (jtp != null) {
			return jtp.getName();
		} else {
			return "Unknown JTP";
		}
	}

	/*
	 * get the name of status, replace the code of status
	 */
	private String getRunStatus(int status) {
		return ProcessMonitorTableModel.parseStatusName(status);
	}

	/**
	 * A double-click opens the run like the Open button; the popup shows on whatever release
	 * KeyboardUtil counts as a popup trigger.
	 */
	class RunTableMouseAdapter extends MouseAdapter {
		public void mouseClicked(MouseEvent evt) {
			if (evt.getClickCount() > 1) {
				btnView_actionPerformed();
			}
		}

		public void mouseReleased(MouseEvent evt) {
			if (KeyboardUtil.isShowPopup(evt))
				popupMenu.show(runJobTable, evt.getX(), evt.getY());
		}
	}

	/**
	 * Delete runs the same confirm-and-remove path as the hidden Remove button.
	 */
	class RunTableKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent evt) {
			int code = evt.getKeyCode();
			if (code == KeyEvent.VK_DELETE)
				btnDel_actionPerformed();
		}
	}
}
