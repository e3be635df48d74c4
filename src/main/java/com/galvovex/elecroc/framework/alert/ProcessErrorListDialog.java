/*
 * Non-modal dialog owned by the main frame. It lists processes whose error or warning entries come
 * after minRunInfoID and match the shared alert filter. Rows are fetched from the server as
 * INI-style text and turned into ProcessUnit rows of a ProcessMonitorTableModel. The table reloads
 * each time the dialog is shown, when the check thread reports new entries, and on Clear, which
 * raises minRunInfoID to the thread's lastID so older entries drop out. The buttons open a process
 * info window for the selected row, open its job in the main frame, or close the dialog, and
 * closing hides the main frame's alert button.
 */
package com.galvovex.elecroc.framework.alert;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.module.monitor.process.ProcessInfoFrame;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitor;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorTableModel;
import com.galvovex.elecroc.module.monitor.process.ProcessUnit;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.StringReader;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public class ProcessErrorListDialog extends JDialog {

	/**
	 * Shared and static so the field initializers below can use it for localized labels, each with
	 * an English default.
	 */
	private static SystemParam param = SystemParam.getInstance();

	private JButton viewButton = new JButton(param.getString("alert.view",
			"View"));

	private JButton closeButton = new JButton(param.getString(
			"command.close", "Close"));

	private JButton openJobButton = new JButton(param.getString(
			"alert.openJob", "Open job"));

	private JButton clearButton = new JButton(param.getString(
			"command.clear", "Clear"));

	private JPanel tablePane;

	private ProcessMonitorTableModel tableModel = new ProcessMonitorTableModel();

	private SortableTable errProcessTable = new SortableTable(tableModel);

	/**
	 * Lower bound sent as runInfoID. It stays -1 until refreshRunInfoID first runs, which the
	 * check thread does at the start of run.
	 */
	private int minRunInfoID = -1;

	private ProcessErrorCheckThread checkThread;

	/**
	 * Creates the dialog listing processes with errors or warnings
	 *
	 * @param checkThread
	 */
	public ProcessErrorListDialog(ProcessErrorCheckThread checkThread) {
		// The last argument false makes the dialog non-modal, so the main frame stays usable while
		// it is open.
		super(MainFrame.getInstance(), param.getString("alert.alertInfoDltTil",
				"Alert"), false);
		this.checkThread = checkThread;
		initComponents();
	}

	private void initComponents() {
		ECGridPanel mainPane = new ECGridPanel(new BorderLayout());
		setContentPane(mainPane);

		Box ctrlPane = Box.createHorizontalBox();
		ctrlPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		ctrlPane.setOpaque(false);

		ECButtonUI.getDefaultButtonUI().installButtonUI(viewButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(openJobButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(closeButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(clearButton);

		ctrlPane.add(clearButton);
		ctrlPane.add(Box.createHorizontalGlue());
		ctrlPane.add(viewButton);
		ctrlPane.add(Box.createHorizontalStrut(10));
		ctrlPane.add(openJobButton);
		ctrlPane.add(Box.createHorizontalStrut(10));
		ctrlPane.add(closeButton);

		tablePane = ECTablePane.createTablePane(errProcessTable);
		tablePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		TableColumnModel tcm = errProcessTable.getColumnModel();
		// Sets widths for the first six columns, so the model must have at least six, or getColumn
		// throws.
		tcm.getColumn(0).setPreferredWidth(40);
		tcm.getColumn(1).setPreferredWidth(90);
		tcm.getColumn(2).setPreferredWidth(120);
		tcm.getColumn(3).setPreferredWidth(120);
		tcm.getColumn(4).setPreferredWidth(40);
		tcm.getColumn(5).setPreferredWidth(90);

		errProcessTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		errProcessTable.enableSort();
		errProcessTable.setRowHeight(20);

		getContentPane().add(createHeaderPane(), BorderLayout.NORTH);
		getContentPane().add(tablePane, BorderLayout.CENTER);
		getContentPane().add(ctrlPane, BorderLayout.SOUTH);

		// Closing from the window frame disposes the dialog and so fires windowClosed below.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(700, 500);
		setLocationRelativeTo(getOwner());

		clearButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Clear removes nothing on the server. It only raises the lower bound, and a
				// visible table then reloads without the older entries.
				refreshRunInfoID();
			}
		});

		final Action openPorcessInfoDlgAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				int row = errProcessTable.getSelectedRow();
				// With no selection the row is -1 and nothing opens.
				if (row > -1) {
					ProcessUnit procJob = tableModel.getProcJob(row);
					ProcessInfoFrame pif =
							ProcessMonitor.createProcessInfoFrame(procJob, procJob.getJobName());
					UIUtil.centerScreenLocation(pif);
					pif.showProcessInfoFrame();
					pif.start();
				}
			}
		};
		viewButton.addActionListener(openPorcessInfoDlgAction);
		errProcessTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if( e.getClickCount() == 2)
					openPorcessInfoDlgAction.actionPerformed(null);
			}
		});

		final Action closeDlgAction = new AbstractAction() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				dispose();
			}
		};
		closeButton.addActionListener(closeDlgAction);
		// The root pane binding makes Escape close the dialog whichever child has focus, and the
		// key listener below covers keys sent to the dialog itself.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						"CloseDialog");
		getRootPane().getActionMap().put("CloseDialog", closeDlgAction);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					closeDlgAction.actionPerformed(null);
				}
			}
		});

		openJobButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int row = errProcessTable.getSelectedRow();
				if (row > -1) {
					ProcessUnit procJob = tableModel.getProcJob(row);
					MainFrame.getInstance().openJob(procJob.getJobID(),
							procJob.getJobName());
					// Opening a job also closes the dialog, which hides the alert button through
					// windowClosed.
					closeDlgAction.actionPerformed(null);
				}
			}
		});
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Runs after any dispose: Close, Escape, the window frame, or Open job.
				MainFrame.getInstance().setShowAlertButton(false);
			}
		});
	}

	private JPanel createHeaderPane() {
		return new JtpParamViewHeaderPane(param.getString("alert.alertInfoDltTil",
				"Alert"), ResourceLoader
				.getImageIcon("/images/framework/warning_big.png"));
	}

	/**
	 * Reloads only while visible, because setVisible(true) reloads anyway before showing.
	 */
	public void refreshRunInfoID() {
		minRunInfoID = checkThread.getLastRunInfoID();
		if (isVisible()) {
			refreshErrorProcessTable();
		}
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			// The table is reloaded before super.setVisible so the first paint already shows
			// current data, and the dialog is re-centred on each show.
			refreshErrorProcessTable();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(b);
	}

	public void refreshErrorProcessTable() {
		Vector<ProcessUnit> processData = getErrorProcessInfos();
		tableModel.setData(processData);
		// The rows are replaced, so any old selection would point at unrelated data.
		errProcessTable.clearSelection();
		tablePane.doLayout();
	}

	/**
	 * get the information of processes with errors or warnings matching the alert filter
	 *
	 */
	private Vector<ProcessUnit> getErrorProcessInfos() {
		// Refreshes the process monitor's user table before any ProcessUnit rows are built.
		ProcessMonitor.getInstance().refreshUserTable();
		Vector<ProcessUnit> data = new Vector<ProcessUnit>();

		// filter by the conditions
		ProcessErrorAlertConfig config = ProcessErrorAlertConfig.getSharedInstance();
		String jobIDstr = config.getJobIDStr();
		String jtpIDstr = config.getJtpIDStr();
		String userIDstr = config.getUserIDStr();

		// Same substitutions as the check thread's filter, so the list and the alert agree. When
		// no job workplace is visible the list is empty.
		if ("OpenedJob".equals(jobIDstr)) {
			JobDesktop desktop = JobDesktop.getJobDesktop();
			if ((desktop == null) || (desktop.getJobWorkplace().isVisible() == false)) {
				return data;
			}
			jobIDstr = String.valueOf(desktop.getCurJobID());
		}
		if ("CurrentUser".equals(userIDstr)) {
			userIDstr = String.valueOf(SystemParam.getInstance()
					.getCurrentUserID());
		}

		boolean includeWarningMsg = !config.isIgnoreWarningMessage();

		String aspx = "/elecroc/process.aspx?act=getErrorProcessInfos&runInfoID=" + minRunInfoID
				+ "&includeWarning=" + (includeWarningMsg ? "true" : "false")
				+ "&jobIDs=" + jobIDstr
				+ "&jtpIDs=" + jtpIDstr
				+ "&userIDs=" + userIDstr;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			AccessURL au = new AccessURL();
			String strRet = au.readUrl(url.toString());
			int result = au.getAccessResult();
			// An access result of 0 means success; any other result yields an empty list.
			if (result == 0) {
				INIFileAccessor iniFile = new INIFileAccessor();
				iniFile.reload(new StringReader(strRet));

				// The text holds Number under [ProcessList] and then sections Process0 to
				// ProcessN-1. For example, Number=2 reads Process0 and Process1, and a missing
				// Number gives 0 rows.
				int count = Unit.getInteger(iniFile.get("ProcessList", "Number", "0"));
				for (int i = 0; i < count; i++) {
					LinkedHashMap<String, String> table = iniFile.getSection("Process" + i);
					data.addElement(new ProcessUnit(table));
				}
			} else {
				return new Vector<ProcessUnit>(0);
			}
		} catch (Exception exp) {
			// An exception partway through still returns the rows parsed before it.
			exp.printStackTrace();
		}
		return data;
	}
}
