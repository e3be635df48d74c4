/*
 * Modal dialog that lists the check items in a table and runs them through a CheckService. Start
 * disables both Start and Reset and calls service.check(). The dialog observes the service and
 * turns each notification into UI work queued on the Swing event thread: it shows the current
 * item, repaints the table, and re-enables Reset when the run-level finish event arrives. Close
 * and Reset both reset the service first; Reset then reloads the table from
 * service.getCheckItems().
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.DisposeAction;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.ToolTipableTableRenderer;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 检查自己在工作机上工作的功能设置的条件
 * 
 * 
 */
public class CheckDialog extends JDialog implements ActionListener, Observer {
	private static final long serialVersionUID = -5117953424924855402L;

	//系统参数静态引用
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Resolved once when the class loads, so the title uses the locale in effect at that moment.
	 */
	private static final String TITLE = param.getResourceString("check.name");
	
	//headerPane
	private JPanel headerPane;

	//contentPane
	private JPanel contentPane;

	private JPanel tablePane;
	//检查表
	private SortableTable<CheckItem> table;

	private CheckItemTableModel tableModel;
	
	private JLabel messageLabel;
	
	//controlPane按钮
	private JButton startButton = new JButton(param.getResourceString("check.start"));
	private JButton resetButton = new JButton(param.getResourceString("check.reset"));
	private JButton cancelButton = new JButton(param.getResourceString("check.close"));

	/**
	 * Set to true whenever Start is pressed, because doCheck always returns true.
	 */
	private boolean okPressed = false;

	private CheckService service;//检查后台服务

	public CheckDialog(Frame owner, CheckService service) {
		super(owner, TITLE, true);
		this.service = service;
		initDialog();
	}

	public CheckDialog(Dialog owner, CheckService service) {
		super(owner, TITLE, true);
		this.service = service;
		initDialog();
	}

	/**
	 * Components must exist before setDefaultParameters fills tableModel, and the constructors
	 * assign service before this runs, because both later steps use it.
	 */
	private void initDialog() {
		initComponents();
		setDefaultParameters();
		regListeners();
	}

	private void initComponents() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		headerPane = createHeaderpane();
		contentPane = createContentPane();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(headerPane, BorderLayout.NORTH);
		getContentPane().add(contentPane, BorderLayout.CENTER);
		getContentPane().add(createCtrlPane(), BorderLayout.SOUTH);
		
		UIUtil.setAllTransparent(getContentPane(), false);
	}

	private JPanel createHeaderpane() {
		CommonHeaderPane headerPane = new CommonHeaderPane(TITLE, ResourceLoader.getImageIcon("/images/framework/elecroc_logo_" + param.getLocale() + ".png"));
		headerPane.setBorder(BorderFactory.createEmptyBorder());
		return headerPane;
	}

	private JPanel createContentPane() {
		tableModel = new CheckItemTableModel();

		table = new SortableTable<CheckItem>(tableModel);
		// Preferred widths for the three model columns: status, item name and result.
		table.setColPreferWidth(new int[] { 40, 250, 400 });
		// Renderers are chosen by the column classes that CheckItemTableModel declares:
		// CheckStatus cells get the status renderer, and String cells get the tooltip renderer.
		table.setDefaultRenderer(CheckStatus.class, new CheckStatusTableRenderer());
		table.setDefaultRenderer(String.class, new ToolTipableTableRenderer());
				
		tablePane = ECTablePane.createTablePane(table);
		
		messageLabel = new JLabel();
		
		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		contentPane.add(tablePane,new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The message label sits in row 1 with zero vertical weight, so the table in row 0 takes
		// all the extra height.
		contentPane.add(messageLabel,new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

		return contentPane;
	}
	
	private JPanel createCtrlPane() {
		ECButtonUI ec = ECButtonUI.getDefaultButtonUI();
		ec.installButtonUI(startButton);
		ec.installButtonUI(resetButton);
		ec.installButtonUI(cancelButton);
		
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(startButton);
		ctrlPane.add(resetButton);
		ctrlPane.add(cancelButton);
		
		// Start is the only button routed to this dialog's own actionPerformed; Close and Reset
		// get their listeners in regListeners.
		startButton.addActionListener(this);

		return ctrlPane;
	}

	/**
	 * 显示窗口
	 */
	public void showMe() {
		pack();
		// Widens the packed dialog by 200 pixels and keeps the packed height.
		setSize(getSize().width + 200, getSize().height);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	
	private void regListeners() {
		// Registering here is what connects service progress to update(); without it the table
		// would not refresh during a run.
		service.addObserver(this);//观察者注册
		
		// The Close action resets the service before DisposeAction's own handling runs.
		DisposeAction disposeAction = new DisposeAction() {
			public void actionPerformed(ActionEvent e) {
				CheckDialog.this.service.reset();
				super.actionPerformed(e);
			}
		};
		cancelButton.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);
		
		// Reset clears the service state first, then reloads the items into the table and
		// re-enables both buttons.
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CheckDialog.this.service.reset();
				reset();
			}
		});
	}

	private void reset() {
		messageLabel.setText("");
		startButton.setEnabled(true);
		resetButton.setEnabled(true);

		setDefaultParameters();//重置默认参数
		
		contentPane.repaint();
	}

	private void setDefaultParameters() {
		// Replaces the table rows with whatever list the service returns at this moment.
		tableModel.setData(service.getCheckItems());
	}

	public List<CheckItem> getCheckItemList() {
		return tableModel.getData();
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Start stays disabled until reset() runs, while Reset is re-enabled by the run-level finish
	 * event in update.
	 */
	public void actionPerformed(ActionEvent e) {
		startButton.setEnabled(false);
		resetButton.setEnabled(false);
		this.okPressed = false;

		if (doCheck()) {
			okPressed = true;
		}
	}

	private boolean doCheck() {
		// service.check() is called on the event thread; the UI hears about progress through
		// update.
		service.check();
		return true;
	}

	/**
	 * 观察者模式，观察实际检查项进行UI动态更新
	 */
	public void update(Observable o, Object arg) {
		// A null argument only repaints the table, refreshing cell states without touching the
		// label.
		if (arg == null) {// 结束重绘
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					contentPane.repaint();
				}
			});
		} else {
			// Any non-null argument is cast to CheckEvent, so a different type would throw
			// ClassCastException here.
			final CheckEvent event = (CheckEvent) arg;
			// A CHECKING event that carries an item shows that item's name followed by dots. START
			// events, and FINISH events that carry an item, change nothing here.
			if (event.getCheckItem() != null && event.getState() == CheckEvent.CHECKING) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						messageLabel.setText(event.getCheckItem().getName() + "......");
						contentPane.repaint();
					}
				});
			} 
			else
			if (event.getCheckItem() == null && event.getState() == CheckEvent.FINISH) {
				// The run-level finish event carries no item. It is the event that re-enables
				// Reset, which is the path back to a new run.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						messageLabel.setText(LocaleResource.CHECK_MSG_FINISH);
						resetButton.setEnabled(true);
						contentPane.repaint();
					}
				});
			}

		}
	}
}
